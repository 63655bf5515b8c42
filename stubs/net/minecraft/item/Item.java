// Stand-in for Minecraft's item, with the item registry by name.
package net.minecraft.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class Item {
    public static final Map<String, Item> itemRegistry = new LinkedHashMap<>();
    private static final Map<Block, Item> BLOCK_ITEMS = new HashMap<>();
    protected int maxStackSize = 64;
    private String unlocalizedName = "";

    /**
     * Keeps names only, giving no numeric item ids as Minecraft's registry does.
     */
    public static Item register(String name, Item item) {
        itemRegistry.put(name, item);
        if (item instanceof ItemBlock) BLOCK_ITEMS.put(((ItemBlock) item).field_150939_a, item);
        return item;
    }

    public static Item getItemFromBlock(Block block) {
        return BLOCK_ITEMS.get(block);
    }

    public Item setMaxStackSize(int size) {
        this.maxStackSize = size;
        return this;
    }

    public int getItemStackLimit() {
        return maxStackSize;
    }

    public Item setUnlocalizedName(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public String getUnlocalizedName() {
        return "item." + unlocalizedName;
    }

    /**
     * Gives the bare unlocalized name, not Minecraft's translated display name.
     */
    public String getItemStackDisplayName(ItemStack stack) {
        return unlocalizedName;
    }

    /** onItemUse: right click on a block. */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        return false;
    }
}
