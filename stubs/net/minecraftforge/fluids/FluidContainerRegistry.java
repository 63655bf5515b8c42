// Stand-in for Forge's registry of filled and empty fluid containers; the water bucket is
// registered.
package net.minecraftforge.fluids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public abstract class FluidContainerRegistry {
    public static final int BUCKET_VOLUME = 1000;
    private static final List<FluidContainerData> CONTAINERS = new ArrayList<>();

    static {
        // Only the water bucket is registered here, whereas Forge also registers the lava bucket
        // and the water bottle.
        registerFluidContainer(new FluidStack(FluidRegistry.WATER, BUCKET_VOLUME), new ItemStack(Items.water_bucket), new ItemStack(Items.bucket));
    }

    /**
     * Always returns true and appends duplicates, whereas Forge returns false for a null fluid or
     * container or an already registered filled container.
     */
    public static boolean registerFluidContainer(FluidStack stack, ItemStack filledContainer, ItemStack emptyContainer) {
        CONTAINERS.add(new FluidContainerData(stack, filledContainer, emptyContainer));
        return true;
    }

    public static FluidStack getFluidForFilledItem(ItemStack container) {
        for (FluidContainerData data : CONTAINERS)
            if (container != null && data.filledContainer.isItemEqual(container)) return data.fluid.copy();
        return null;
    }

    public static int getContainerCapacity(ItemStack container) {
        FluidStack fluid = getFluidForFilledItem(container);
        return fluid == null ? 0 : fluid.amount;
    }

    public static int getContainerCapacity(FluidStack fluid, ItemStack container) {
        for (FluidContainerData data : CONTAINERS)
            if (container != null && fluid != null && data.fluid.isFluidEqual(fluid)
                    && (data.filledContainer.isItemEqual(container) || data.emptyContainer.isItemEqual(container))) return data.fluid.amount;
        return 0;
    }

    public static ItemStack fillFluidContainer(FluidStack fluid, ItemStack container) {
        for (FluidContainerData data : CONTAINERS)
            if (container != null && fluid != null && data.emptyContainer.isItemEqual(container) && data.fluid.isFluidEqual(fluid) && fluid.amount >= data.fluid.amount)
                return data.filledContainer.copy();
        return null;
    }

    public static ItemStack drainFluidContainer(ItemStack container) {
        for (FluidContainerData data : CONTAINERS)
            if (container != null && data.filledContainer.isItemEqual(container)) return data.emptyContainer.copy();
        return null;
    }

    public static boolean isContainer(ItemStack container) {
        return isEmptyContainer(container) || getFluidForFilledItem(container) != null;
    }

    public static boolean isEmptyContainer(ItemStack container) {
        for (FluidContainerData data : CONTAINERS)
            if (container != null && data.emptyContainer.isItemEqual(container)) return true;
        return false;
    }

    public static class FluidContainerData {
        public final FluidStack fluid;
        public final ItemStack filledContainer, emptyContainer;

        public FluidContainerData(FluidStack fluid, ItemStack filledContainer, ItemStack emptyContainer) {
            this.fluid = fluid;
            this.filledContainer = filledContainer;
            this.emptyContainer = emptyContainer;
        }
    }
}
