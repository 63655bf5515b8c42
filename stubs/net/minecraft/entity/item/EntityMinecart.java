// Stand-in for Minecraft's minecart; createMinecart makes one of the given type (5 is the hopper).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityMinecart extends Entity {
    public EntityMinecart(World world) {
        super(world);
    }

    public static EntityMinecart createMinecart(World world, double x, double y, double z, int type) {
        EntityMinecart cart = type == 5 ? new EntityMinecartHopper(world) : new EntityMinecartEmpty(world);
        cart.setPosition(x, y, z);
        return cart;
    }

    public abstract int getMinecartType();

    @Override
    public boolean canBeCollidedWith() {
        return !isDead;
    }
}
