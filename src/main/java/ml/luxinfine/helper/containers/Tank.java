/*
 * Named fluid tank bound to a tile entity. It treats a stack with zero or negative amount as no
 * fluid and adds id-based and Optional accessors. Its NBT form nests the standard FluidTank data
 * under the tank's name. This lets several tanks write into one compound without clashing.
 */
package ml.luxinfine.helper.containers;

import java.util.Optional;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

public class Tank extends FluidTank {

    /**
     * Used as the NBT key for this tank's nested compound.
     */
    private final String name;

    public Tank(String name, int capacity, TileEntity tile) {
        super(capacity);
        this.name = name;
        this.tile = tile;
    }

    /**
     * True also when the field still holds a stack of amount 0, because getFluid filters that out.
     */
    public boolean isEmpty() {
        return getFluid() == null;
    }

    public Optional<Fluid> getFluidType() {
        return getFluidStack().map(FluidStack::getFluid);
    }

    public Optional<FluidStack> getFluidStack() {
        return Optional.ofNullable(getFluid());
    }

    /**
     * Returns -1 for an empty tank, since fluid ids start at 0.
     */
    public int getFluidID() {
        return getFluid() == null ? -1 : getFluid().getFluidID();
    }

    /**
     * Hides drained stacks from every accessor above, although the field may still hold one with
     * amount 0.
     */
    public FluidStack getFluid() {
        return fluid != null && fluid.amount > 0 ? fluid : null;
    }

    /**
     * Keeps the current amount. For example, 500 mB of one fluid set to another id becomes 500 mB
     * of the new fluid. An empty tank gets a stack of amount 0, which still reads as empty. A
     * negative or unregistered id clears the tank.
     */
    public void setFluidType(int fluidID) {
        setFluid(fluidID >= 0 && FluidRegistry.getFluid(fluidID) != null ? new FluidStack(FluidRegistry.getFluid(fluidID), getFluidAmount()) : null);
    }

    /**
     * A positive amount only updates an existing stack. Calling setFluidType before setFluidAmount
     * is needed to fill an empty tank, because it creates the amount-0 stack this method then
     * sizes.
     */
    public void setFluidAmount(int amount) {
        if (amount > 0 && fluid != null) fluid.amount = amount;
        else fluid = null;
    }

    public String getName() {
        return name;
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        // Nests the parent's output under this tank's name instead of writing the keys directly
        // into the shared compound.
        nbt.setTag(name, super.writeToNBT(new NBTTagCompound()));
        return nbt;
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public FluidTank readFromNBT(NBTTagCompound nbt) {
        // If the key is missing, the tank keeps its current contents.
        if(nbt.hasKey(name)) super.readFromNBT(nbt.getCompoundTag(name));
        return this;
    }
}
