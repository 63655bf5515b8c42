// Stand-in for Minecraft's container listener (a player using the container).
package net.minecraft.inventory;

public interface ICrafting {}
