// Stand-in for Minecraft's minecart item: used on a rail it spawns its cart through
// World.func_72838_d.
package net.minecraft.item;

import net.minecraft.block.BlockRailBase;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemMinecart extends Item {
    public final int minecartType;

    public ItemMinecart(int type) {
        this.minecartType = type;
        this.maxStackSize = 1;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (!(world.getBlock(x, y, z) instanceof BlockRailBase)) return false;
        if (!world.isRemote) {
            // Unlike Minecraft's, gives the cart no custom name from a renamed stack.
            EntityMinecart cart = EntityMinecart.createMinecart(world, x + 0.5D, y + 0.5D, z + 0.5D, minecartType);
            world.func_72838_d(cart);
        }
        stack.stackSize--;
        return true;
    }
}
