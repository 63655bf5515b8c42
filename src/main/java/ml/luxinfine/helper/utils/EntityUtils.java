/*
 * Server-side helpers for entities. They remove an entity from its world and chunk, test whether
 * its bounding box overlaps a block, and get or set the owner of projectiles, primed TNT and owned
 * mobs. getOwner and setOwner test the entity's type in turn and stop at the first match, each
 * branch using that type's own owner field.
 */
package ml.luxinfine.helper.utils;

import java.util.Optional;

import ml.luxinfine.helper.utils.objects.Location;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.MathHelper;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class EntityUtils {

    /**
     * Removes the entity from the world, then from the entity list of the chunk at its chunkCoordX
     * and chunkCoordZ, if that chunk exists.
     */
    public static void kill(Entity entity) {
        entity.worldObj.removeEntity(entity);
        IChunkProvider provider = entity.worldObj.getChunkProvider();
        int chunkX = entity.chunkCoordX;
        int chunkZ = entity.chunkCoordZ;
        if (provider.chunkExists(chunkX, chunkZ)) {
            Chunk chunk = provider.provideChunk(chunkX, chunkZ);
            if (chunk != null) chunk.removeEntity(entity);
        }
    }

    public static boolean isEntityCollideWithBlock(Entity entity, Location targetBlock) {
        return isEntityCollideWithBlock(entity, targetBlock.getX(), targetBlock.getY(), targetBlock.getZ());
    }

    /**
     * Each side of the box moves 0.001 inward before flooring, so an edge lying exactly on a block
     * boundary doesn't count the neighbouring block. For example, minX 1.0 and maxX 2.0 give the
     * column range 1 to 1, not 1 to 2.
     */
    public static boolean isEntityCollideWithBlock(Entity entity, int x, int y, int z) {
        int xStart = MathHelper.floor_double(entity.boundingBox.minX + 0.001D);
        int yStart = MathHelper.floor_double(entity.boundingBox.minY + 0.001D);
        int zStart = MathHelper.floor_double(entity.boundingBox.minZ + 0.001D);
        int xEnd = MathHelper.floor_double(entity.boundingBox.maxX - 0.001D);
        int yEnd = MathHelper.floor_double(entity.boundingBox.maxY - 0.001D);
        int zEnd = MathHelper.floor_double(entity.boundingBox.maxZ - 0.001D);
        return NumberUtils.inRange(x, xStart, xEnd) && NumberUtils.inRange(y, yStart, yEnd) && NumberUtils.inRange(z, zStart, zEnd);
    }

    /**
     * A type that matches more than one check takes the first branch; other types, or a null owner
     * field, give empty.
     */
    public static Optional<Entity> getOwner(Entity entity) {
        if (entity instanceof EntityArrow) return Optional.ofNullable(((EntityArrow) entity).shootingEntity);
        if (entity instanceof EntityFireball) return Optional.ofNullable(((EntityFireball) entity).shootingEntity);
        if (entity instanceof EntityFishHook) return Optional.ofNullable(((EntityFishHook) entity).field_146042_b);
        if (entity instanceof EntityThrowable) return Optional.ofNullable(((EntityThrowable) entity).thrower);
        if (entity instanceof IEntityOwnable) return Optional.ofNullable(((IEntityOwnable) entity).getOwner());
        if (entity instanceof EntityTNTPrimed) return Optional.ofNullable(((EntityTNTPrimed) entity).getTntPlacedBy());
        return Optional.empty();
    }

    /**
     * An owner of the wrong kind for the entity's field, such as a non-living entity for a
     * fireball, leaves the entity unchanged; types not listed are ignored.
     */
    public static void setOwner(Entity entity, Entity owner) {
        if (entity instanceof EntityArrow) {
            ((EntityArrow) entity).shootingEntity = owner;
            return;
        }
        if (entity instanceof EntityFireball) {
            if (owner instanceof EntityLivingBase) {
                ((EntityFireball) entity).shootingEntity = (EntityLivingBase) owner;
            }
            return;
        }
        if (entity instanceof EntityFishHook) {
            if (owner instanceof EntityPlayer) {
                ((EntityFishHook) entity).field_146042_b = (EntityPlayer) owner;
            }
            return;
        }
        if (entity instanceof EntityThrowable) {
            if (owner instanceof EntityLivingBase) {
                ((EntityThrowable) entity).thrower = (EntityLivingBase) owner;
            }
            return;
        }
        if (entity instanceof EntityTNTPrimed) {
            if (owner instanceof EntityLivingBase) {
                ((EntityTNTPrimed) entity).tntPlacedBy = (EntityLivingBase) owner;
            }
            return;
        }
        // Tameable entities get the owner's persistent ID as a string rather than the entity, so
        // owner must be non-null here.
        if (entity instanceof EntityTameable) {
            ((EntityTameable) entity).func_152115_b(owner.getPersistentID().toString());
        }
    }
}
