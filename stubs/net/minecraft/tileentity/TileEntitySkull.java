// Stand-in for Minecraft's skull tile; func_145904_a is the skull type (1 is the wither skeleton).
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySkull extends TileEntity {
    private int skullType;

    public void func_152107_a(int type) {
        this.skullType = type;
    }

    public int func_145904_a() {
        return skullType;
    }

    @Override
    public void writeToNBT(NBTTagCompound tag) {
        super.writeToNBT(tag);
        tag.setByte("SkullType", (byte) skullType);
    }

    @Override
    public void readFromNBT(NBTTagCompound tag) {
        super.readFromNBT(tag);
        skullType = tag.getByte("SkullType");
    }
}
