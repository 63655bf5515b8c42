/*
 * Static replacements that transformed game code calls instead of its own spawn or explosion
 * calls. Each one forwards to the matching World method after attaching an owner. The owner comes
 * from a fireball's shooter, from a given player, or from a skull tile. For IFakeProvider
 * entities, the owner profile is set on their fake player manager before the entity is spawned.
 */
package ml.luxinfine.helper.asm;

import ml.luxinfine.helper.utils.FakePlayerUtils;
import ml.luxinfine.helper.utils.objects.IFakeProvider;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

public final class HookHelper {

    /**
     * Takes World.newExplosion's arguments followed by the fireball. The passed source is ignored,
     * and the fireball's shootingEntity becomes the explosion source.
     */
    @GradleSideOnly(GradleSide.SERVER)
    public static Explosion fireballExplosionFix(World world, Entity nullSource, double x, double y, double z, float power, boolean doFire, boolean doExplosion, EntityLargeFireball ball) {
        return world.newExplosion(ball.shootingEntity, x, y, z, power, doFire, doExplosion);
    }

    /**
     * The profile is set before spawnEntityInWorld, so it is already in place when the entity
     * joins the world. Other entities spawn unchanged.
     */
    @GradleSideOnly(GradleSide.SERVER)
    public static boolean spawnEntityWithOwner(World world, Entity entity, EntityPlayer owner) {
        if (entity instanceof IFakeProvider) ((IFakeProvider)entity).getFakePlayerManager().setProfile(owner);
        return world.spawnEntityInWorld(entity);
    }

    /**
     * When tryGetFake finds nothing for the tile, no profile is set and the entity still spawns.
     */
    @GradleSideOnly(GradleSide.SERVER)
    public static boolean spawnWither(World world, Entity entity, TileEntitySkull tile) {
        if (entity instanceof IFakeProvider) FakePlayerUtils.tryGetFake(tile).ifPresent(fake -> ((IFakeProvider)entity).getFakePlayerManager().setProfile(fake));
        return world.spawnEntityInWorld(entity);
    }

}
