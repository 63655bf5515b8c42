// Stand-in for Forge's ore dictionary: stacks registered under ore names.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class OreDictionary {
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;
    private static final Map<String, List<ItemStack>> ORES = new HashMap<>();

    public static void registerOre(String name, ItemStack ore) {
        ORES.computeIfAbsent(name, key -> new ArrayList<>()).add(ore.copy());
    }

    public static List<ItemStack> getOres(String name) {
        return getOres(name, true);
    }

    /** The stacks under the name; with alwaysCreateEntry false an unknown name gives an empty list. */
    public static List<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
        if (alwaysCreateEntry) return ORES.computeIfAbsent(name, key -> new ArrayList<>());
        return ORES.getOrDefault(name, new ArrayList<>());
    }
}
