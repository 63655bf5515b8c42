// Stand-in for Minecraft's dispenser: dispensing an arrow spawns it in front, after the events
// library's DispenserEvent.EntitySpawn.
package net.minecraft.block;

import ml.luxinfine.events.blocks.DispenserEvent;

import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityDispenser;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class BlockDispenser extends Block implements ITileEntityProvider {
    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntityDispenser();
    }

    /** dispense: the metadata is the facing side. */
    public void func_149941_e(World world, int x, int y, int z) {
        TileEntityDispenser tile = (TileEntityDispenser) world.getTileEntity(x, y, z);
        // Vanilla dispenses from a random filled slot by each item's registered behaviour and
        // fires arrows with speed; this stub takes the first arrow, without motion.
        for (int slot = 0; slot < tile.getSizeInventory(); slot++) {
            ItemStack stack = tile.getStackInSlot(slot);
            if (stack == null || stack.getItem() != Items.arrow) continue;
            ForgeDirection facing = ForgeDirection.getOrientation(world.getBlockMetadata(x, y, z));
            EntityArrow arrow = new EntityArrow(world, x + 0.5D + facing.offsetX * 0.7D, y + 0.5D + facing.offsetY * 0.7D, z + 0.5D + facing.offsetZ * 0.7D);
            if (DispenserEvent.onEntitySpawn(world, x, y, z, arrow)) world.spawnEntityInWorld(arrow);
            if (--stack.stackSize <= 0) tile.setInventorySlotContents(slot, null);
            return;
        }
    }
}
