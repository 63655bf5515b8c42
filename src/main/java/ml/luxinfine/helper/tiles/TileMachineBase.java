/*
 * Base tile that keeps a rotation value, saves it as an int in world NBT and sends it to clients
 * as a byte in the description packet. On the server, setRotation marks the tile dirty and
 * requests a block update, which leads to that packet being sent. The client applies the packet in
 * onSyncData and redraws the block. Subclasses extend getSyncData and onSyncData to carry extra
 * fields in the same compound.
 */
package ml.luxinfine.helper.tiles;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

public class TileMachineBase extends TileEntity {

    private int rotation;

    @GradleSideOnly(GradleSide.SERVER)
    public final Packet getDescriptionPacket() {
        // The payload is built by getSyncData, so subclass overrides add their fields here.
        return new S35PacketUpdateTileEntity(this.xCoord, this.yCoord, this.zCoord, 1, this.getSyncData(new NBTTagCompound()));
    }

    @GradleSideOnly(GradleSide.SERVER)
    public NBTTagCompound getSyncData(NBTTagCompound nbtTag) {
        // The byte cast wraps values outside -128..127; for example, 200 arrives as -56.
        nbtTag.setByte("rotation", (byte) rotation);
        return nbtTag;
    }

    @GradleSideOnly(GradleSide.CLIENT)
    public final void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) {
        this.onSyncData(packet.func_148857_g());
    }

    @GradleSideOnly(GradleSide.CLIENT)
    public void onSyncData(NBTTagCompound nbtTag) {
        this.rotation = nbtTag.getByte("rotation");
        // Redraws only this block so the new rotation shows.
        worldObj.markBlockRangeForRenderUpdate(xCoord, yCoord, zCoord, xCoord, yCoord, zCoord);
    }

    public int getRotation() {
        return rotation;
    }
    
	@GradleSideOnly(GradleSide.SERVER)
    public void setRotation(int rotation) {
        this.rotation = rotation;
        this.markDirty();
        worldObj.markBlockForUpdate(xCoord, yCoord, zCoord);
    }

    @GradleSideOnly(GradleSide.SERVER)
    @Override
    public void readFromNBT(NBTTagCompound tagCompound) {
        super.readFromNBT(tagCompound);
        this.rotation = tagCompound.getInteger("rotation");
    }

    @GradleSideOnly(GradleSide.SERVER)
    @Override
    public void writeToNBT(NBTTagCompound tagCompound) {
        super.writeToNBT(tagCompound);
        tagCompound.setInteger("rotation", rotation);
    }
}
