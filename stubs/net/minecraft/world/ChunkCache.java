// Stand-in for Minecraft's cached block view of a world area.
package net.minecraft.world;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;

public class ChunkCache implements IBlockAccess {
    public final World worldObj;

    public ChunkCache(World world) {
        this.worldObj = world;
    }

    @Override
    public Block getBlock(int x, int y, int z) {
        // Reads the live world at any position, unlike Minecraft's bounded chunk region.
        return worldObj.getBlock(x, y, z);
    }

    @Override
    public TileEntity getTileEntity(int x, int y, int z) {
        return worldObj.getTileEntity(x, y, z);
    }
}
