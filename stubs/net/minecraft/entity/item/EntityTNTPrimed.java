// Stand-in for Minecraft's lit TNT, which remembers who lit it.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityTNTPrimed extends Entity {
    public int fuse = 80;
    public EntityLivingBase tntPlacedBy;

    public EntityTNTPrimed(World world) {
        super(world);
    }

    /**
     * Unlike Minecraft's, gives no upward hop or random push.
     */
    public EntityTNTPrimed(World world, double x, double y, double z, EntityLivingBase igniter) {
        this(world);
        setPosition(x, y, z);
        this.tntPlacedBy = igniter;
    }

    public EntityLivingBase getTntPlacedBy() {
        return tntPlacedBy;
    }
}
