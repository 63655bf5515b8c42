/*
 * Identifies a chunk by its chunk-grid x and z plus a dimension id. The factories build it from
 * block coordinates, locations, tile entities, entities or chunks, and getChunk turns it back into
 * a live Chunk through Forge's DimensionManager. The factories convert block coordinates to chunk
 * coordinates, while the constructors take chunk coordinates as given. Instances are mutable
 * through chained setters and can be saved to and restored from an NBT compound.
 */
package ml.luxinfine.helper.utils.objects;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class ChunkLocation {

    /**
     * These are chunk coordinates, not block coordinates. All three take part in equals and
     * hashCode, so changing them through the setters while the object is a hash key breaks
     * lookups.
     */
    private int x, z, dim;

    public ChunkLocation(int x, int z, int dim) {
        this.dim = dim;
        this.x = x;
        this.z = z;
    }

    public ChunkLocation(int x, int z, @Nonnull World world) {
        this(x, z, world.provider.dimensionId);
    }

    /**
     * The doubles are taken as chunk coordinates and floored rather than truncated, so -0.5
     * becomes -1 instead of 0.
     */
    public ChunkLocation(double x, double z, World world) {
        this((int)Math.floor(x), (int)Math.floor(z), world.provider.dimensionId);
    }

    public ChunkLocation(double x, double z, int dim) {
        this((int)Math.floor(x), (int)Math.floor(z), dim);
    }

    /**
     * The arithmetic shift divides by 16 rounding toward negative infinity: block 17 gives chunk
     * 1, and block -1 gives chunk -1.
     */
    public static ChunkLocation create(int blockX, int blockZ, int dim) {
        return new ChunkLocation(blockX >> 4, blockZ >> 4, dim);
    }

    public static ChunkLocation create(int blockX, int blockZ, @Nonnull World world) {
        return new ChunkLocation(blockX >> 4, blockZ >> 4, world);
    }

    public static ChunkLocation create(@Nonnull Chunk chunk) {
        return new ChunkLocation(chunk.xPosition, chunk.zPosition, chunk.worldObj.provider.dimensionId);
    }

    public static ChunkLocation create(@Nonnull Location location) {
        return new ChunkLocation(location.getX() >> 4, location.getZ() >> 4, location.getDim());
    }

    public static ChunkLocation create(@Nonnull TileEntity te) {
        return new ChunkLocation(te.xCoord >> 4, te.zCoord >> 4, te.getWorldObj());
    }

    /**
     * Goes through the double constructor, which floors the quotient: posX -0.5 gives -0.03125 and
     * then chunk -1, matching the shift used for block coordinates.
     */
    public static ChunkLocation create(@Nonnull Entity e) {
        // a chunk spans 16 blocks
        return new ChunkLocation(e.posX / 16, e.posZ / 16, e.dimension);
    }

    /**
     * Requires the dimension's world to be loaded, since DimensionManager.getWorld returns null
     * for an unloaded dimension.
     */
    public Chunk getChunk() {
        return getWorld().getChunkFromChunkCoords(x, z);
    }

    public WorldServer getWorld() {
        return DimensionManager.getWorld(dim);
    }

    public int getDim() {
        return dim;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public ChunkLocation setPoint(int x, int z) {
        this.x = x;
        this.z = z;
        return this;
    }

    public ChunkLocation setDim(int dim) {
        this.dim = dim;
        return this;
    }

    public ChunkLocation setWorld(@Nonnull World world) {
        this.dim = world.provider.dimensionId;
        return this;
    }

    public ChunkLocation setX(int x) {
        this.x = x;
        return this;
    }

    public ChunkLocation setZ(int z) {
        this.z = z;
        return this;
    }

    /**
     * Missing keys read as 0, so an empty compound yields chunk 0,0 in dimension 0.
     */
    public void readFromNBT(@Nonnull NBTTagCompound tags) {
        this.x = tags.getInteger("x");
        this.z = tags.getInteger("z");
        this.dim = tags.getInteger("dim");
    }

    public void writeToNBT(@Nonnull NBTTagCompound tags) {
        tags.setInteger("x", x);
        tags.setInteger("z", z);
        tags.setInteger("dim", dim);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        ChunkLocation chunkLocation = (ChunkLocation) o;
        return dim == chunkLocation.dim &&
                x == chunkLocation.x &&
                z == chunkLocation.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dim, x, z);
    }

    @Override
    public String toString() {
        return "ChunkLocation{" +
                "x=" + x +
                ", z=" + z +
                ", dim=" + dim +
                '}';
    }
}
