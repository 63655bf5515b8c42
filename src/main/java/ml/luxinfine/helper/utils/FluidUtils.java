/*
 * Moves fluid between item containers and IFluidHandler tiles. Two kinds of container are handled:
 * items implementing IFluidContainerItem, and items registered in FluidContainerRegistry.
 * drainFluidFromItem and fillFluidToItem work on a copy of the container stack and report the
 * leftover input stack, the produced output stack and the fluid moved, using DrainResult or
 * FillResult. fillTileFromItem and drainTileToItem apply those results to an input slot, an output
 * slot and the tile. They change nothing when the produced container cannot be placed in the
 * output slot.
 */
package ml.luxinfine.helper.utils;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

public class FluidUtils {
    public static String getFluidName(@Nullable Fluid fluid) {
        // A fluid that has a block takes the block's localized name. A null fluid gives an empty
        // string.
        return fluid == null ? "" : fluid.getBlock() != null ? fluid.getBlock().getLocalizedName() : fluid.getLocalizedName();
    }

    public static Optional<FluidStack> getFluidFromItem(@Nullable ItemStack item) {
        if(item != null && item.getItem() instanceof IFluidContainerItem){
            // Handler items report their own contents; everything else goes through the registry
            // lookup for filled items.
            return Optional.ofNullable(((IFluidContainerItem) item.getItem()).getFluid(item));
        }
        return Optional.ofNullable(FluidContainerRegistry.getFluidForFilledItem(item));
    }

    public static int getContainerCapacity(@Nullable ItemStack container) {
        if(container != null && container.getItem() instanceof IFluidContainerItem){
            return ((IFluidContainerItem) container.getItem()).getCapacity(container);
        }
        return FluidContainerRegistry.getContainerCapacity(container);
    }

    public static boolean isFluidContainer(@Nullable ItemStack stack) {
        return stack != null && (stack.getItem() instanceof IFluidContainerItem || FluidContainerRegistry.isContainer(stack));
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static DrainResult drainFluidFromItem(@Nullable ItemStack container, @Nullable Fluid fluidType, int requestAmount) {
        // Without a container or fluid type, the original stack is returned as input, with nothing
        // drained and no output.
        if(container == null || fluidType == null) return new DrainResult(container, null, null);
        // All changes happen on this copy, so the caller's stack stays untouched until the result
        // is applied.
        DrainResult result = new DrainResult(container.copy(), null, null);
        if(result.input.getItem() instanceof IFluidContainerItem){
            IFluidContainerItem fluidHandler = (IFluidContainerItem) result.input.getItem();
            FluidStack fluid = fluidHandler.getFluid(result.input);
            // A container that is empty or holds another fluid gives the unchanged copy as input
            // and no drained fluid.
            if(fluid == null || !fluid.getFluid().equals(fluidType)) return result;
            // A lone container is drained in place. It moves to output only if it ends up empty; a
            // partly drained one stays as input with output null.
            if(result.input.stackSize == 1){
                result.drainedFluid = fluidHandler.drain(result.input, requestAmount, true);
                FluidStack leftFluid = fluidHandler.getFluid(result.input);
                if(leftFluid == null || leftFluid.amount <= 0){
                    result.output = result.input;
                    result.input = null;
                    return result;
                }
            } else {
                // From a stack of several, one container is split off, drained and always put in
                // output, even if fluid remains in it. For example, a stack of 3 leaves input at 2
                // and output at 1.
                ItemStack oneContainer = result.input.copy();
                oneContainer.stackSize = 1;
                result.drainedFluid = fluidHandler.drain(oneContainer, requestAmount, true);
                result.input.stackSize--;
                result.output = oneContainer;
            }
        } else {
            FluidStack fluid = FluidContainerRegistry.getFluidForFilledItem(result.input);
            // Registry containers drain only as a whole. A 1000 mB container asked for 500 is left
            // as it is.
            if(fluid == null || fluid.amount > requestAmount || !fluid.getFluid().equals(fluidType)) return result;
            // Output is the registry's empty container, and input shrinks by one. Input at zero is
            // then reported as null by getFilledContainer.
            result.output = FluidContainerRegistry.drainFluidContainer(result.input);
            result.input.stackSize--;
            result.drainedFluid = fluid;
        }
        return result;
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static void fillTileFromItem(@Nonnull IFluidHandler fluidHandler, @Nonnull IInventory inputInv, int inputSlot, @Nonnull IInventory outputInv, int outputSlot) {
        ItemStack fluidContainer = inputInv.getStackInSlot(inputSlot);
        ItemStack outputStack = outputInv.getStackInSlot(outputSlot);
        // Nothing happens when the input slot holds no fluid or the tile refuses that fluid type.
        FluidUtils.getFluidFromItem(fluidContainer).ifPresent(fluid -> {
            if (fluidHandler.canFill(ForgeDirection.UNKNOWN, fluid.getFluid())) {
                // A simulated fill (doFill false) tells how much the tile would accept, and that
                // amount becomes the drain request.
                DrainResult drainInfo = FluidUtils.drainFluidFromItem(fluidContainer, fluid.getFluid(), fluidHandler.fill(ForgeDirection.UNKNOWN, fluid, false));
                drainInfo.getDrainedFluid().ifPresent(fluidDrained -> {
                    ItemStack stack = drainInfo.getEmptyContainer();
                    // Stack is null when the single container was only partly drained. In that
                    // case only the input slot and the tile change.
                    if (stack != null) {
                        if (outputStack == null) {
                            outputInv.setInventorySlotContents(outputSlot, stack);
                        } else {
                            // This return leaves the lambda before the input slot or the tile is
                            // touched. Since draining happened on a copy, an output slot holding
                            // another item, or one with no room, leaves everything as it was.
                            if (!ItemUtils.isItemEqual(stack, outputStack, true, true) || outputStack.stackSize + stack.stackSize > outputStack.getMaxStackSize())
                                return;
                            // The existing output stack is grown in place, without calling
                            // setInventorySlotContents.
                            outputStack.stackSize += stack.stackSize;
                        }
                    }
                    // Puts back the remaining input, which is null once the last container has
                    // been used.
                    inputInv.setInventorySlotContents(inputSlot, drainInfo.getFilledContainer());
                    // The real fill uses the amount actually drained from the item, not the
                    // simulated figure.
                    fluidHandler.fill(ForgeDirection.UNKNOWN, fluidDrained, true);
                });
            }
        });
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static FillResult fillFluidToItem(@Nullable ItemStack container, @Nullable FluidStack fluid) {
        // Mirrors drainFluidFromItem. Input is the remaining unfilled containers, output is the
        // filled one, and fluidAmount is the amount taken from the source.
        if(container == null || fluid == null) return new FillResult(container, null, 0);
        FillResult result = new FillResult(container.copy(), null, 0);
        if(result.input.getItem() instanceof IFluidContainerItem){
            IFluidContainerItem handler = (IFluidContainerItem) result.input.getItem();
            // A single container leaves input once it holds its capacity, and otherwise stays
            // there partly filled.
            if(result.input.stackSize == 1){
                // The fluid is copied so the handler cannot change the caller's FluidStack.
                result.fluidAmount = handler.fill(result.input, fluid.copy(), true);
                FluidStack heldFluid = handler.getFluid(result.input);
                if(heldFluid != null && heldFluid.amount == handler.getCapacity(result.input)){
                    result.output = result.input;
                    result.input = null;
                }
            } else {
                // One container is split from the stack and always goes to output, however much it
                // took.
                ItemStack oneContainer = result.input.copy();
                oneContainer.stackSize = 1;
                result.fluidAmount = handler.fill(oneContainer, fluid.copy(), true);
                result.input.stackSize--;
                result.output = oneContainer;
            }
        } else {
            // Registry containers are filled only when empty.
            if(FluidContainerRegistry.isEmptyContainer(container)){
                int cap = FluidContainerRegistry.getContainerCapacity(fluid, container);
                // They are filled only when the source holds at least their full capacity. A 1000
                // mB container offered 600 mB stays as input and nothing is moved.
                if(cap <= fluid.amount){
                    ItemStack filledContainer = FluidContainerRegistry.fillFluidContainer(fluid, container);
                    if(filledContainer != null){
                        result.input.stackSize--;
                        // The amount reported is the container's capacity, which is what a full
                        // registry fill takes.
                        result.fluidAmount = cap;
                        result.output = filledContainer;
                    }
                }
            }
        }
        return result;
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static void drainTileToItem(@Nonnull IFluidHandler fluidHandler, @Nonnull IInventory inputInv, int inputSlot, @Nonnull IInventory outputInv, int outputSlot) {
        ItemStack input = inputInv.getStackInSlot(inputSlot);
        ItemStack output = outputInv.getStackInSlot(outputSlot);
        // A simulated drain of Integer.MAX_VALUE shows which fluid the tile would give and how
        // much of it, without removing anything.
        FluidStack tileFluid = fluidHandler.drain(ForgeDirection.UNKNOWN, Integer.MAX_VALUE, false);
        if(tileFluid != null && fluidHandler.canDrain(ForgeDirection.UNKNOWN, tileFluid.getFluid())) {
            FillResult result = FluidUtils.fillFluidToItem(input, tileFluid);
            // A null filled container means nothing was produced, but the tile drain and input
            // update below still run.
            if(result.getFilledContainer() != null){
                if(output == null){
                    outputInv.setInventorySlotContents(outputSlot, result.getFilledContainer());
                } else {
                    // Returning here skips the drain and the input update, so a blocked output
                    // slot leaves the tile and the input untouched.
                    if(!ItemUtils.isItemEqual(result.getFilledContainer(), output, true, true) || output.stackSize + result.getFilledContainer().stackSize > output.getMaxStackSize()) return;
                    output.stackSize += result.getFilledContainer().stackSize;
                }
            }
            // Removes only what the item actually took; when nothing was filled this is 0.
            fluidHandler.drain(ForgeDirection.UNKNOWN, result.getFilledFluid(), true);
            inputInv.setInventorySlotContents(inputSlot, result.getEmptyContainer());
        }
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static class DrainResult {
        private ItemStack input, output;
        private FluidStack drainedFluid;

        DrainResult(ItemStack input, ItemStack output, FluidStack drainedFluid) {
            this.input = input;
            this.output = output;
            this.drainedFluid = drainedFluid;
        }

        @Nullable
        public ItemStack getFilledContainer() {
            // A remainder that has reached a size of zero is reported as null, so callers can
            // write the value straight into a slot.
            return input != null && input.stackSize > 0 ? input : null;
        }

        @Nullable
        public ItemStack getEmptyContainer() {
            return output != null && output.stackSize > 0 ? output : null;
        }

        public Optional<FluidStack> getDrainedFluid() {
            // A drain of zero or less counts as no drain, which stops fillTileFromItem from
            // acting.
            return drainedFluid == null || drainedFluid.amount <= 0 ? Optional.empty() : Optional.of(drainedFluid);
        }
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static class FillResult {
        private ItemStack input, output;
        private int fluidAmount;

        FillResult(ItemStack input, ItemStack output, int fluidAmount) {
            this.input = input;
            this.output = output;
            this.fluidAmount = fluidAmount;
        }

        @Nullable
        public ItemStack getFilledContainer() {
            return output != null && output.stackSize > 0 ? output : null;
        }

        @Nullable
        public ItemStack getEmptyContainer() {
            return input != null && input.stackSize > 0 ? input : null;
        }

        public int getFilledFluid() {
            return fluidAmount;
        }
    }
}
