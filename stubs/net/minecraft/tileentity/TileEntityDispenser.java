// Stand-in for Minecraft's dispenser tile (patched by the coremod to carry a fake player
// container): nine slots.
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class TileEntityDispenser extends TileEntity implements IInventory {
    private final ItemStack[] contents = new ItemStack[9];

    @Override
    public int getSizeInventory() {
        return contents.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return contents[slot];
    }

    @Override
    public void setInventorySlotContents(int slot, ItemStack stack) {
        contents[slot] = stack;
    }
}
