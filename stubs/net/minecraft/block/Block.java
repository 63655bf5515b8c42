// Stand-in for Minecraft's block, with the block registry by name.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.world.World;

public class Block {
    public static final Map<String, Block> blockRegistry = new LinkedHashMap<>();
    private String unlocalizedName = "";

    public static Block register(String name, Block block) {
        blockRegistry.put(name, block);
        block.unlocalizedName = name.substring(name.indexOf(':') + 1);
        Item.register(name, new ItemBlock(block));
        return block;
    }

    public String getUnlocalizedName() {
        return "tile." + unlocalizedName;
    }

    public String getLocalizedName() {
        return unlocalizedName;
    }

    /** onBlockAdded: called after the block is set in the world. */
    public void func_149726_b(World world, int x, int y, int z) {}

    @Override
    public String toString() {
        return "Block{" + unlocalizedName + "}";
    }
}
