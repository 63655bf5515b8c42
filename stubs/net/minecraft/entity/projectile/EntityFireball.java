// Stand-in for Minecraft's fireball; func_70227_a is onImpact.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    public EntityLivingBase shootingEntity;

    public EntityFireball(World world) {
        super(world);
    }

    /**
     * Unlike Minecraft's, takes no acceleration and sets no heading or motion.
     */
    public EntityFireball(World world, EntityLivingBase shooter) {
        this(world);
        this.shootingEntity = shooter;
        setPosition(shooter.posX, shooter.posY, shooter.posZ);
    }

    protected abstract void func_70227_a(MovingObjectPosition hit);
}
