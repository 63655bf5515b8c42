// Stand-in for Minecraft's tile entity: its place, life cycle and NBT. The world saves and loads
// tiles through func_145841_b / func_145839_a, which run writeToNBT / readFromNBT.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.world.World;

/**
 * Registers only the dispenser and skull ids, where Minecraft maps every vanilla tile.
 */
public class TileEntity {
    private static final Map<String, Class<? extends TileEntity>> NAME_TO_CLASS = new HashMap<>();
    private static final Map<Class<? extends TileEntity>, String> CLASS_TO_NAME = new HashMap<>();
    protected World worldObj;
    public int xCoord, yCoord, zCoord;
    protected boolean tileEntityInvalid;

    static {
        addMapping(TileEntityDispenser.class, "Trap");
        addMapping(TileEntitySkull.class, "Skull");
    }

    public static void addMapping(Class<? extends TileEntity> tileClass, String id) {
        if (NAME_TO_CLASS.containsKey(id)) throw new IllegalArgumentException("Duplicate id: " + id);
        NAME_TO_CLASS.put(id, tileClass);
        CLASS_TO_NAME.put(tileClass, id);
    }

    /** createAndLoadEntity: a new tile of the saved id, loaded from the tag. */
    public static TileEntity func_145827_c(NBTTagCompound tag) {
        Class<? extends TileEntity> tileClass = NAME_TO_CLASS.get(tag.getString("id"));
        if (tileClass == null) return null;
        try {
            TileEntity tile = tileClass.newInstance();
            tile.func_145839_a(tag);
            return tile;
        } catch (ReflectiveOperationException error) {
            // Throws here; Minecraft's loader logs the failure and returns null.
            throw new RuntimeException(error);
        }
    }

    public World getWorldObj() {
        return worldObj;
    }

    public void setWorldObj(World world) {
        this.worldObj = world;
    }

    public void readFromNBT(NBTTagCompound tag) {
        xCoord = tag.getInteger("x");
        yCoord = tag.getInteger("y");
        zCoord = tag.getInteger("z");
    }

    public void writeToNBT(NBTTagCompound tag) {
        String id = CLASS_TO_NAME.get(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping!");
        tag.setString("id", id);
        tag.setInteger("x", xCoord);
        tag.setInteger("y", yCoord);
        tag.setInteger("z", zCoord);
    }

    /** Load entry point. */
    public void func_145839_a(NBTTagCompound tag) {
        readFromNBT(tag);
    }

    /** Save entry point. */
    public void func_145841_b(NBTTagCompound tag) {
        writeToNBT(tag);
    }

    public void updateEntity() {}

    public boolean isInvalid() {
        return tileEntityInvalid;
    }

    public void invalidate() {
        tileEntityInvalid = true;
    }

    public void validate() {
        tileEntityInvalid = false;
    }

    public void onChunkUnload() {}

    /**
     * Minecraft's marks the tile's chunk as modified here.
     */
    public void markDirty() {}

    public Packet getDescriptionPacket() {
        return null;
    }

    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) {}
}
