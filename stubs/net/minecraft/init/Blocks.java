// Stand-in for Minecraft's block list.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.BlockPumpkin;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.BlockSkull;
import net.minecraft.block.BlockTNT;

public class Blocks {
    public static final Block air = Block.register("minecraft:air", new Block());
    /**
     * Stone, soul sand and snow are plain blocks here, lacking Minecraft's own block classes.
     */
    public static final Block stone = Block.register("minecraft:stone", new Block());
    public static final Block tnt = Block.register("minecraft:tnt", new BlockTNT());
    public static final Block dispenser = Block.register("minecraft:dispenser", new BlockDispenser());
    public static final Block rail = Block.register("minecraft:rail", new BlockRailBase());
    public static final Block soul_sand = Block.register("minecraft:soul_sand", new Block());
    public static final Block snow = Block.register("minecraft:snow", new Block());
    public static final Block pumpkin = Block.register("minecraft:pumpkin", new BlockPumpkin());
    public static final Block skull = Block.register("minecraft:skull", new BlockSkull());
}
