// Stand-in for Forge's fluid registry: fluids by name and id; water and lava are registered.
package net.minecraftforge.fluids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new HashMap<>();
    /**
     * Ids here are list positions from 0, so water is 0 and lava is 1, whereas Forge numbers
     * fluids from 1.
     */
    private static final List<String> IDS = new ArrayList<>();
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");

    static {
        registerFluid(WATER);
        registerFluid(LAVA);
    }

    public static boolean registerFluid(Fluid fluid) {
        if (FLUIDS.containsKey(fluid.getName())) return false;
        FLUIDS.put(fluid.getName(), fluid);
        IDS.add(fluid.getName());
        return true;
    }

    public static Fluid getFluid(String name) {
        return FLUIDS.get(name);
    }

    public static Fluid getFluid(int id) {
        return id >= 0 && id < IDS.size() ? FLUIDS.get(IDS.get(id)) : null;
    }

    public static int getFluidID(String name) {
        return IDS.indexOf(name);
    }

    public static boolean isFluidRegistered(String name) {
        return FLUIDS.containsKey(name);
    }
}
