// Stand-in for Minecraft's block item: using it on a block places its block on that side.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    public final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (stack.stackSize == 0) return false;
        // Unlike Minecraft's, skips the replace, permission and height checks and plays no sound.
        int[] at = World.offset(x, y, z, side);
        if (placeBlockAt(stack, player, world, at[0], at[1], at[2], side, hitX, hitY, hitZ, stack.getItemDamage())) {
            stack.stackSize--;
            return true;
        }
        return false;
    }

    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        return world.setBlock(x, y, z, field_150939_a, metadata, 3);
    }

    @Override
    public String getItemStackDisplayName(ItemStack stack) {
        return field_150939_a.getLocalizedName();
    }
}
