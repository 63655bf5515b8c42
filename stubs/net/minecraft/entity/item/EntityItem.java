// Stand-in for Minecraft's dropped item entity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack item;

    /**
     * Unlike Minecraft's, sets no random yaw or motion.
     */
    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        super(world);
        setPosition(x, y, z);
        this.item = item;
    }

    public ItemStack getEntityItem() {
        return item;
    }
}
