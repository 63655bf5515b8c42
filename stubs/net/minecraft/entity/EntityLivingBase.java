// Stand-in for Minecraft's living entity.
package net.minecraft.entity;

import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }

    @Override
    public boolean canBeCollidedWith() {
        return !isDead;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    /** The unit vector the entity looks along, from its yaw and pitch. */
    public Vec3 getLookVec() {
        double yaw = Math.toRadians(rotationYaw), pitch = Math.toRadians(rotationPitch);
        return Vec3.createVectorHelper(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
