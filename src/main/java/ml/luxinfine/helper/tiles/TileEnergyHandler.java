/*
 * Abstract machine tile that holds a double energy buffer in EU and acts as an IC2 sink and source
 * as well as an RF handler. On its first server tick it registers with the IC2 energy net and
 * caches its tiers. Invalidate, chunk unload and rotation post matching unload events. RF amounts
 * are converted from EU with EnergyUtils.getRFFromEU and back by dividing by ModConfig.RFFromEU,
 * and a factor of zero or less turns off every RF path. Subclasses supply the sides, the capacity
 * and the per-transfer limits.
 */
package ml.luxinfine.helper.tiles;

import cofh.api.energy.IEnergyHandler;
import cofh.api.energy.IEnergyReceiver;

import ic2.api.energy.EnergyNet;
import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergySink;
import ic2.api.energy.tile.IEnergySource;
import ic2.api.info.Info;
import ic2.core.IC2;

import ml.luxinfine.helper.ModConfig;
import ml.luxinfine.helper.utils.EnergyUtils;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;
import ru.justagod.cutter.invoke.Invoke;

public abstract class TileEnergyHandler extends TileMachineBase implements IEnergyHandler, IEnergySink, IEnergySource {
    /**
     * Stored EU. It changes through setEnergy, except when NBT reading assigns it directly without
     * a dirty mark.
     */
    private double energy;
    /**
     * True while a load event is outstanding. Clearing it on the first unload means a second
     * invalidate or chunk unload posts nothing more.
     */
    private boolean addedToEnet;
    /**
     * Tiers returned by getSinkTier and getSourceTier, set on load and recomputed whenever the
     * truncated max input or output changes.
     */
    private int inputTier;
    private int outputTier;
    /**
     * Last truncated limits seen by getDemandedEnergy and getOfferedEnergy. They start at 0, so
     * the first call with a nonzero limit recomputes the tier.
     */
    private int inputEnergy;
    private int outputEnergy;

    @GradleSideOnly(GradleSide.SERVER)
    @Override
    public void updateEntity() {
        // The flag is set before the simulating check, so onTileLoad runs once per registration
        // even when no load event is posted.
        if (!addedToEnet) {
            this.addedToEnet = true;
            if (IC2.platform.isSimulating()) {
                MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
                this.inputTier = EnergyNet.instance.getTierFromPower(this.getMaxInput());
                this.outputTier = EnergyNet.instance.getTierFromPower(this.getMaxOutput());
            }
            this.onTileLoad();
        }
        // For each of the six sides, a connectable RF receiver is asked by simulation how much it
        // would take of all stored RF. That amount is then extracted, capped by max output, and
        // delivered for real. For example, with 5000 RF stored, a receiver taking 2000 and an
        // output cap of 1000 RF, 1000 is extracted and sent.
        if (ModConfig.RFFromEU > 0) {
            for (final ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS) {
                final int thisStorage = this.getEnergyStored(direction);
                final TileEntity otherTile = this.worldObj.getTileEntity(this.xCoord + direction.offsetX, this.yCoord + direction.offsetY, this.zCoord + direction.offsetZ);
                if (otherTile instanceof IEnergyReceiver && ((IEnergyReceiver) otherTile).canConnectEnergy(direction.getOpposite()) && this.canProvideEnergy(direction)) {
                    final IEnergyReceiver otherEnergyHandler = (IEnergyReceiver) otherTile;
                    final int neededRF = otherEnergyHandler.receiveEnergy(direction.getOpposite(), thisStorage, true);
                    otherEnergyHandler.receiveEnergy(direction.getOpposite(), this.extractEnergy(direction, neededRF, false), false);
                }
            }
        }
    }

    /**
     * Hook run once after the first-tick registration; it is empty by default.
     */
    @GradleSideOnly(GradleSide.SERVER)
    protected void onTileLoad() {

    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void invalidate() {
        // Only a registered tile posts an unload event, and clearing the flag keeps a later
        // onChunkUnload from posting another.
        if (this.addedToEnet) {
            this.addedToEnet = false;
            if (IC2.platform.isSimulating())
                MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        }
        super.invalidate();
    }

    /**
     * Posts unload then load so the net reconnects this tile, and does nothing before the first
     * tick has registered it. This path checks Info.isIc2Available rather than isSimulating.
     */
    @GradleSideOnly(GradleSide.SERVER)
    public void refreshEnergyNet() {
        if (this.addedToEnet && Info.isIc2Available()) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
            MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
        }
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void onChunkUnload() {
        if (this.addedToEnet) {
            this.addedToEnet = false;
            if (IC2.platform.isSimulating())
                MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        }
        super.onChunkUnload();
    }

    /**
     * Demand is the free capacity capped at the truncated max input, never negative. For example,
     * capacity 10000, stored 9800 and input 512 give 200.
     */
    @Override
    public double getDemandedEnergy() {
        return Invoke.serverValue(() -> {
            int input = (int) this.getMaxInput();
            if (this.inputEnergy != input) {
                this.inputEnergy = input;
                this.inputTier = EnergyNet.instance.getTierFromPower(input);
            }
            return Math.max(0, Math.min(this.getMaxEnergy() - this.getEnergy(), input));
        });
    }

    @Override
    public int getSinkTier() {
        return Invoke.serverValue(() -> this.inputTier);
    }

    @Override
    public double injectEnergy(ForgeDirection directionFrom, double amount, double voltage) {
        return Invoke.serverValue(() -> {
            // Stores up to the current demand and returns the rest as leftover. For example, 300
            // offered against a demand of 200 stores 200 and returns 100.
            double received = Math.max(0, Math.min(amount, this.getDemandedEnergy()));
            this.addEnergy(received);
            return amount - received;
        });
    }

    @Override
    public boolean acceptsEnergyFrom(TileEntity emitter, ForgeDirection direction) {
        return this.canAcceptEnergy(direction);
    }

    @Override
    public boolean emitsEnergyTo(TileEntity receiver, ForgeDirection direction) {
        return this.canProvideEnergy(direction);
    }

    @Override
    public double getOfferedEnergy() {
        return Invoke.serverValue(() -> {
            int output = (int) this.getMaxOutput();
            if (this.outputEnergy != output) {
                this.outputEnergy = output;
                this.outputTier = EnergyNet.instance.getTierFromPower(output);
            }
            // Offers the stored energy capped at the truncated max output, or 0 when the buffer is
            // empty.
            return this.getEnergy() > 0 ? Math.min(this.getEnergy(), output) : 0;
        });
    }

    @Override
    public void drawEnergy(double amount) {
        // The amount is subtracted as given, without the clamping that useEnergy applies.
        Invoke.server(() -> this.setEnergy(this.getEnergy() - amount));
    }

    @Override
    public int getSourceTier() {
        return Invoke.serverValue(() -> this.outputTier);
    }

    @GradleSideOnly(GradleSide.SERVER)
    @Override
    public void setRotation(int rotation) {
        // A registered tile is unregistered before rotating and registered after, so the net
        // reconnects using the new sides.
        if (this.addedToEnet) MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        super.setRotation(rotation);
        if (this.addedToEnet) MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
    }

    @Override
    public boolean canConnectEnergy(ForgeDirection from) {
        // RF connections exist only while the conversion factor is positive and the side can
        // accept or provide.
        return ModConfig.RFFromEU > 0 && (this.canAcceptEnergy(from) || this.canProvideEnergy(from));
    }

    @Override
    public int receiveEnergy(final ForgeDirection from, final int maxReceive, final boolean simulate) {
        return Invoke.serverValue(() -> {
            if (ModConfig.RFFromEU > 0 && this.canAcceptEnergy(from)) {
                // Accepted RF is the smallest of free capacity in RF, max input in RF and the
                // offered amount, with each EU figure converted separately. For example, 300 free,
                // 200 input and 500 offered give 200 RF, stored as 200 divided by RFFromEU in EU.
                final int energyReceived = Math.min(EnergyUtils.getRFFromEU(this.getMaxEnergy()) - EnergyUtils.getRFFromEU(this.getEnergy()), Math.min(EnergyUtils.getRFFromEU(this.getMaxInput()), maxReceive));
                if (!simulate) {
                    this.addEnergy((double) energyReceived / ModConfig.RFFromEU);
                }
                return energyReceived;
            }
            return 0;
        });
    }

    @Override
    public int getEnergyStored(final ForgeDirection from) {
        // Reports 0 when RF is disabled, so RF neighbours see an empty buffer.
        return Invoke.serverValue(() -> ModConfig.RFFromEU <= 0 ? 0 : EnergyUtils.getRFFromEU(this.getEnergy()));
    }

    @Override
    public int getMaxEnergyStored(final ForgeDirection from) {
        return Invoke.serverValue(() -> ModConfig.RFFromEU <= 0 ? 0 : EnergyUtils.getRFFromEU(this.getMaxEnergy()));
    }

    @Override
    public int extractEnergy(ForgeDirection from, int maxExtract, boolean simulate) {
        return Invoke.serverValue(() -> {
            if (ModConfig.RFFromEU > 0 && this.canProvideEnergy(from)) {
                // Extracted RF is the smallest of stored RF, max output in RF and the request. It
                // is removed from the buffer as that amount divided by RFFromEU in EU.
                final int energyExtracted = Math.min(EnergyUtils.getRFFromEU(this.getEnergy()), Math.min(EnergyUtils.getRFFromEU(this.getMaxOutput()), maxExtract));
                if (!simulate) {
                    this.useEnergy((double) energyExtracted / ModConfig.RFFromEU);
                }
                return energyExtracted;
            }
            return 0;
        });
    }

    /**
     * Per-side gates used by IC2 acceptance and emission, by every RF method and by the push loop
     * in updateEntity.
     */
    public abstract boolean canAcceptEnergy(final ForgeDirection direction);

    public abstract boolean canProvideEnergy(final ForgeDirection direction);

    /**
     * Capacity and per-transfer limits in EU. The IC2 paths truncate the limits to int before
     * using them.
     */
    public abstract double getMaxEnergy();

    public abstract double getMaxInput();

    public abstract double getMaxOutput();

    public double getEnergy() {
        return this.energy;
    }

    /**
     * Marks the tile dirty on every change so the value is saved; no clamping happens here.
     */
    public void setEnergy(final double energy) {
        this.energy = energy;
        this.markDirty();
    }

    @GradleSideOnly(GradleSide.SERVER)
    public double addEnergy(final double energy) {
        return this.addEnergy(energy, false);
    }

    @GradleSideOnly(GradleSide.SERVER)
    public double addEnergy(final double EU, final boolean simulate) {
        // Clamps the request to zero or more and to the free capacity, and simulate only reports
        // the amount. For example, capacity 1000, stored 900 and a request of 250 give 100.
        final double energyReceived = Math.min(this.getMaxEnergy() - this.getEnergy(), Math.max(0, EU));
        if (!simulate) {
            this.setEnergy(this.getEnergy() + energyReceived);
        }
        return energyReceived;
    }

    @GradleSideOnly(GradleSide.SERVER)
    public double useEnergy(final double energy) {
        return this.useEnergy(energy, false);
    }

    @GradleSideOnly(GradleSide.SERVER)
    public double useEnergy(final double EU, final boolean simulate) {
        // Removes at most what is stored and never a negative amount. For example, 40 stored with
        // a request of 100 uses 40 and leaves 0.
        final double usedEnergy = Math.min(Math.max(0, EU), this.getEnergy());
        if (!simulate) {
            this.setEnergy(this.getEnergy() - usedEnergy);
        }
        return usedEnergy;
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void readFromNBT(final NBTTagCompound tag) {
        super.readFromNBT(tag);
        this.readEnergyFromNBT(tag);
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void writeToNBT(final NBTTagCompound tag) {
        super.writeToNBT(tag);
        this.writeEnergyToNBT(tag);
    }

    public void readEnergyFromNBT(final NBTTagCompound tag) {
        // Energy lives in a nested compound, and a missing compound leaves the current value
        // untouched.
        if (tag.hasKey("TilePowerAcceptor")) {
            NBTTagCompound machine = tag.getCompoundTag("TilePowerAcceptor");
            this.energy = machine.getDouble("energy");
        }
    }

    @GradleSideOnly(GradleSide.SERVER)
    public void writeEnergyToNBT(final NBTTagCompound tag) {
        final NBTTagCompound data = new NBTTagCompound();
        data.setDouble("energy", this.energy);
        tag.setTag("TilePowerAcceptor", data);
    }

    public int getEnergyScaled(final int scale) {
        // Maps stored energy into 0..scale with truncation, and gives 0 when the buffer is empty
        // or the capacity is not positive. For example, 750 of 1000 at scale 16 gives 12.
        return this.getEnergy() <= 0 || this.getMaxEnergy() <= 0 ? 0 : Math.min(Math.max((int) ((float) scale * (this.getEnergy() / (float) this.getMaxEnergy())), 0), scale);
    }

    public double getEnergyScaled() {
        // Raw fill fraction, stored divided by capacity, with no clamping.
        return (this.getEnergy() / this.getMaxEnergy());
    }
}
