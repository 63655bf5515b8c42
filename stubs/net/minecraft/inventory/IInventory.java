// Stand-in for Minecraft's inventory.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/**
 * Minecraft's interface has many more methods, such as stack limits and markDirty; this stub keeps
 * three.
 */
public interface IInventory {
    int getSizeInventory();

    ItemStack getStackInSlot(int slot);

    void setInventorySlotContents(int slot, ItemStack stack);
}
