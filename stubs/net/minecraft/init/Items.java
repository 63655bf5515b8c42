// Stand-in for Minecraft's item list.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemMinecart;
import net.minecraft.item.ItemSkull;

public class Items {
    static {
        Blocks.air.getClass();
    }

    public static final Item arrow = Item.register("minecraft:arrow", new Item().setUnlocalizedName("arrow"));
    /**
     * Both buckets are plain items here, so using them moves no water, unlike Minecraft's.
     */
    public static final Item bucket = Item.register("minecraft:bucket", new Item().setUnlocalizedName("bucket").setMaxStackSize(16));
    public static final Item water_bucket = Item.register("minecraft:water_bucket", new Item().setUnlocalizedName("bucketWater").setMaxStackSize(1));
    public static final Item diamond = Item.register("minecraft:diamond", new Item().setUnlocalizedName("diamond"));
    public static final Item skull = Item.register("minecraft:skull", new ItemSkull().setUnlocalizedName("skull"));
    public static final Item minecart = Item.register("minecraft:minecart", new ItemMinecart(0).setUnlocalizedName("minecart"));
    public static final Item hopper_minecart = Item.register("minecraft:hopper_minecart", new ItemMinecart(5).setUnlocalizedName("minecartHopper"));
}
