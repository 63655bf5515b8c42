// Stand-in for Minecraft's arrow.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    public Entity shootingEntity;

    public EntityArrow(World world) {
        super(world);
    }

    /**
     * Only sets the position; Minecraft's constructor also sizes the arrow to half a block.
     */
    public EntityArrow(World world, double x, double y, double z) {
        this(world);
        setPosition(x, y, z);
    }
}
