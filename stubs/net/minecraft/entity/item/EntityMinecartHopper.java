// Stand-in for Minecraft's hopper minecart (patched by the coremod to carry a fake player container).
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartHopper extends EntityMinecart {
    public EntityMinecartHopper(World world) {
        super(world);
    }

    @Override
    public int getMinecartType() {
        return 5;
    }
}
