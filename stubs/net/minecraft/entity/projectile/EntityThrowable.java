// Stand-in for Minecraft's thrown projectile.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/**
 * Unlike Minecraft's class, this stub has no flight, gravity or impact step; it only holds the
 * thrower.
 */
public abstract class EntityThrowable extends Entity {
    public EntityLivingBase thrower;

    public EntityThrowable(World world) {
        super(world);
    }
}
