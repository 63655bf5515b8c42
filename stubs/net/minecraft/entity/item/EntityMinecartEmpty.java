// Stand-in for Minecraft's riding minecart.
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartEmpty extends EntityMinecart {
    public EntityMinecartEmpty(World world) {
        super(world);
    }

    @Override
    public int getMinecartType() {
        return 0;
    }
}
