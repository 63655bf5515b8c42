// Stand-in for Minecraft's skull item: places a skull (damage is the skull type, 1 the wither
// skeleton), and the skull block checks for a wither.
package net.minecraft.item;

import net.minecraft.block.BlockSkull;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.World;

public class ItemSkull extends Item {
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (side == 0) return false;
        int[] at = World.offset(x, y, z, side);
        if (!world.isRemote) {
            world.setBlock(at[0], at[1], at[2], Blocks.skull, side, 2);
            TileEntitySkull skull = (TileEntitySkull) world.getTileEntity(at[0], at[1], at[2]);
            skull.func_152107_a(stack.getItemDamage());
            ((BlockSkull) Blocks.skull).func_149965_a(world, at[0], at[1], at[2], skull);
            stack.stackSize--;
        }
        return true;
    }
}
