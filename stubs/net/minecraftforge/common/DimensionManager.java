// Stand-in for Forge's dimension manager: the overworld, the nether and the end are registered,
// and their worlds are kept by id.
package net.minecraftforge.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final List<Integer> REGISTERED = Arrays.asList(0, -1, 1);
    private static final Map<Integer, WorldServer> WORLDS = new HashMap<>();

    public static boolean isDimensionRegistered(int dim) {
        return REGISTERED.contains(dim);
    }

    public static WorldServer getWorld(int dim) {
        return WORLDS.get(dim);
    }

    public static void setWorld(int dim, WorldServer world) {
        if (world == null) WORLDS.remove(dim);
        else WORLDS.put(dim, world);
    }

    public static Integer[] getIDs() {
        return WORLDS.keySet().toArray(new Integer[0]);
    }
}
