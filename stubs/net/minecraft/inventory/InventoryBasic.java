// Stand-in for Minecraft's plain inventory of a fixed size.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class InventoryBasic implements IInventory {
    private final ItemStack[] stacks;

    public InventoryBasic(String name, boolean custom, int size) {
        this.stacks = new ItemStack[size];
    }

    @Override
    public int getSizeInventory() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setInventorySlotContents(int slot, ItemStack stack) {
        // Unlike Minecraft's, keeps oversized stacks and marks nothing dirty.
        stacks[slot] = stack;
    }
}
