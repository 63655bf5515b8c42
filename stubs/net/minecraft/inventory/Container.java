// Stand-in for Minecraft's container: its slots' inventory and the players using it.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

public abstract class Container {
    private static int nextWindowId = 1;
    public int windowId = nextWindowId++;
    protected List<ICrafting> crafters = new ArrayList<>();

    public void addCraftingToCrafters(ICrafting crafter) {
        if (!crafters.contains(crafter)) {
            crafters.add(crafter);
            detectAndSendChanges();
        }
    }

    /** Called every tick while the container is open. */
    public void detectAndSendChanges() {}

    public void onContainerClosed(EntityPlayer player) {
        if (player instanceof ICrafting) crafters.remove(player);
    }

    public abstract boolean canInteractWith(EntityPlayer player);
}
