// Stand-in for Minecraft's rail.
package net.minecraft.block;

public class BlockRailBase extends Block {}
