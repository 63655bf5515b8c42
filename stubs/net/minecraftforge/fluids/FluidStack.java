// Stand-in for Forge's fluid stack: a fluid, an amount in mB and an optional tag.
package net.minecraftforge.fluids;

import java.util.Objects;

import net.minecraft.nbt.NBTTagCompound;

public class FluidStack {
    public int fluidID;
    public int amount;
    public NBTTagCompound tag;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid.getID(), amount);
    }

    public FluidStack(int fluidID, int amount) {
        this.fluidID = fluidID;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluidID, amount);
        if (stack.tag != null) this.tag = (NBTTagCompound) stack.tag.copy();
    }

    public static FluidStack loadFluidStackFromNBT(NBTTagCompound nbt) {
        if (nbt == null || !FluidRegistry.isFluidRegistered(nbt.getString("FluidName"))) return null;
        FluidStack stack = new FluidStack(FluidRegistry.getFluid(nbt.getString("FluidName")), nbt.getInteger("Amount"));
        if (nbt.hasKey("Tag")) stack.tag = nbt.getCompoundTag("Tag");
        return stack;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.setString("FluidName", getFluid().getName());
        nbt.setInteger("Amount", amount);
        if (tag != null) nbt.setTag("Tag", tag);
        return nbt;
    }

    public Fluid getFluid() {
        return FluidRegistry.getFluid(fluidID);
    }

    public int getFluidID() {
        return fluidID;
    }

    public FluidStack copy() {
        return new FluidStack(this, amount);
    }

    public boolean isFluidEqual(FluidStack other) {
        return other != null && fluidID == other.fluidID && Objects.equals(tag, other.tag);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FluidStack && isFluidEqual((FluidStack) other);
    }

    @Override
    public int hashCode() {
        return fluidID;
    }

    @Override
    public String toString() {
        return amount + "mB " + getFluid().getName();
    }
}
