// Stand-in for Minecraft's world: blocks and their tiles by position, entities (spawning posts
// EntityJoinWorldEvent), explosions, saved data, chunks and ticking.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ExplosionEvent;

public abstract class World implements IBlockAccess {
    public final WorldProvider provider;
    public final Random rand = new Random();
    public boolean isRemote;
    public final List<Entity> loadedEntityList = new ArrayList<>();
    public final List<EntityPlayer> playerEntities = new ArrayList<>();
    public final List<TileEntity> loadedTileEntityList = new ArrayList<>();
    public MapStorage mapStorage;
    public MapStorage perWorldStorage = new MapStorage(new HashMap<>());
    public boolean captureBlockSnapshots;
    public final List<int[]> capturedBlockSnapshots = new ArrayList<>();
    private final Map<Long, Block> blocks = new HashMap<>();
    private final Map<Long, Integer> metadata = new HashMap<>();
    private final Map<Long, TileEntity> tiles = new HashMap<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final IChunkProvider chunkProvider = new IChunkProvider() {
        @Override
        public boolean chunkExists(int x, int z) {
            return chunks.containsKey(key(x, 0, z));
        }

        @Override
        public Chunk provideChunk(int x, int z) {
            return chunks.computeIfAbsent(key(x, 0, z), k -> new Chunk(World.this, x, z));
        }
    };

    public World(WorldProvider provider, MapStorage mapStorage) {
        this.provider = provider;
        this.mapStorage = mapStorage;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) y & 0xFFF) << 26 | (long) z & 0x3FFFFFF;
    }

    /** The block position next to x, y, z on the given side. */
    public static int[] offset(int x, int y, int z, int side) {
        switch (side) {
            case 0: return new int[] {x, y - 1, z};
            case 1: return new int[] {x, y + 1, z};
            case 2: return new int[] {x, y, z - 1};
            case 3: return new int[] {x, y, z + 1};
            case 4: return new int[] {x - 1, y, z};
            case 5: return new int[] {x + 1, y, z};
            default: return new int[] {x, y, z};
        }
    }

    @Override
    public Block getBlock(int x, int y, int z) {
        return blocks.getOrDefault(key(x, y, z), Blocks.air);
    }

    public int getBlockMetadata(int x, int y, int z) {
        return metadata.getOrDefault(key(x, y, z), 0);
    }

    public boolean isAirBlock(int x, int y, int z) {
        return getBlock(x, y, z) == Blocks.air;
    }

    public boolean setBlock(int x, int y, int z, Block block) {
        return setBlock(x, y, z, block, 0, 3);
    }

    /** Sets the block; a block that is an ITileEntityProvider gets its tile. */
    public boolean setBlock(int x, int y, int z, Block block, int meta, int flags) {
        // The flags are ignored, so neighbors and clients are never told, y has no 0 to 255 bound
        // and the result is always true; Minecraft's returns false out of height or when nothing
        // changed.
        long at = key(x, y, z);
        if (getBlock(x, y, z) != block) removeTileEntity(x, y, z);
        if (block == Blocks.air) blocks.remove(at);
        else blocks.put(at, block);
        metadata.put(at, meta);
        if (captureBlockSnapshots) capturedBlockSnapshots.add(new int[] {x, y, z});
        if (block instanceof ITileEntityProvider && getTileEntity(x, y, z) == null)
            setTileEntity(x, y, z, ((ITileEntityProvider) block).func_149915_a(this, meta));
        block.func_149726_b(this, x, y, z);
        return true;
    }

    public boolean setBlockToAir(int x, int y, int z) {
        return setBlock(x, y, z, Blocks.air, 0, 3);
    }

    @Override
    public TileEntity getTileEntity(int x, int y, int z) {
        return tiles.get(key(x, y, z));
    }

    public void setTileEntity(int x, int y, int z, TileEntity tile) {
        if (tile == null) return;
        removeTileEntity(x, y, z);
        tile.setWorldObj(this);
        tile.xCoord = x;
        tile.yCoord = y;
        tile.zCoord = z;
        tile.validate();
        tiles.put(key(x, y, z), tile);
        loadedTileEntityList.add(tile);
    }

    public void removeTileEntity(int x, int y, int z) {
        TileEntity tile = tiles.remove(key(x, y, z));
        if (tile != null) {
            tile.invalidate();
            loadedTileEntityList.remove(tile);
        }
    }

    /**
     * Does nothing here; Minecraft's passes the position to its world listeners.
     */
    public void markBlockForUpdate(int x, int y, int z) {}

    public void markBlockRangeForRenderUpdate(int x1, int y1, int z1, int x2, int y2, int z2) {}

    public IChunkProvider getChunkProvider() {
        return chunkProvider;
    }

    public Chunk getChunkFromChunkCoords(int x, int z) {
        return chunkProvider.provideChunk(x, z);
    }

    public boolean spawnEntityInWorld(Entity entity) {
        // Chunks are made on demand, so a spawn never fails for an unloaded chunk, and a cancelled
        // event also stops players, whom Minecraft adds regardless.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        entity.setWorld(this);
        entity.dimension = provider.dimensionId;
        getChunkFromChunkCoords((int) Math.floor(entity.posX / 16), (int) Math.floor(entity.posZ / 16)).addEntity(entity);
        loadedEntityList.add(entity);
        if (entity instanceof EntityPlayer) playerEntities.add((EntityPlayer) entity);
        return true;
    }

    /** spawnEntityInWorld under its runtime name. */
    public boolean func_72838_d(Entity entity) {
        return spawnEntityInWorld(entity);
    }

    public void removeEntity(Entity entity) {
        entity.setDead();
        loadedEntityList.remove(entity);
        if (entity instanceof EntityPlayer) playerEntities.remove(entity);
    }

    public Explosion newExplosion(Entity exploder, double x, double y, double z, float size, boolean flaming, boolean smoking) {
        Explosion explosion = new Explosion(this, exploder, x, y, z, size);
        explosion.isFlaming = flaming;
        explosion.isSmoking = smoking;
        // The event's cancel result is ignored and nothing is destroyed; Minecraft's runs the
        // explosion unless the event is cancelled.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion));
        return explosion;
    }

    /** newExplosion under its runtime name. */
    public Explosion func_72885_a(Entity exploder, double x, double y, double z, float size, boolean flaming, boolean smoking) {
        return newExplosion(exploder, x, y, z, size, flaming, smoking);
    }

    public List<Entity> getEntitiesWithinAABBExcludingEntity(Entity excluded, AxisAlignedBB box) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : loadedEntityList)
            if (entity != excluded && entity.boundingBox.intersectsWith(box)) result.add(entity);
        return result;
    }

    /** rayTraceBlocks: the first block on the segment from start to end, or null. */
    public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
        // Samples every 0.05 blocks, treats any non-air block as a full cube and ignores the three
        // flags, so a graze can be missed; Minecraft's walks block by block using each block's
        // shape.
        double length = start.distanceTo(end);
        for (double step = 0; step <= length; step += 0.05D) {
            double part = length == 0 ? 0 : step / length;
            Vec3 at = Vec3.createVectorHelper(start.xCoord + (end.xCoord - start.xCoord) * part, start.yCoord + (end.yCoord - start.yCoord) * part, start.zCoord + (end.zCoord - start.zCoord) * part);
            int x = (int) Math.floor(at.xCoord), y = (int) Math.floor(at.yCoord), z = (int) Math.floor(at.zCoord);
            if (!isAirBlock(x, y, z)) {
                MovingObjectPosition hit = AxisAlignedBB.getBoundingBox(x, y, z, x + 1, y + 1, z + 1).calculateIntercept(start, end);
                return new MovingObjectPosition(x, y, z, hit == null ? 1 : hit.sideHit, hit == null ? at : hit.hitVec);
            }
        }
        return null;
    }

    public WorldSavedData loadItemData(Class<? extends WorldSavedData> dataClass, String name) {
        return mapStorage.loadData(dataClass, name);
    }

    public void setItemData(String name, WorldSavedData data) {
        mapStorage.setData(name, data);
    }

    /** One world tick: entities (each remembers where it was at this tick), then tiles. */
    public void tick() {
        for (Entity entity : new ArrayList<>(loadedEntityList)) {
            if (entity.isDead) {
                removeEntity(entity);
                continue;
            }
            // Last-tick positions are set after onUpdate, so they equal the new position;
            // Minecraft's records them before onUpdate, one tick behind.
            entity.onUpdate();
            entity.lastTickPosX = entity.posX;
            entity.lastTickPosY = entity.posY;
            entity.lastTickPosZ = entity.posZ;
        }
        for (TileEntity tile : new ArrayList<>(loadedTileEntityList))
            if (!tile.isInvalid()) tile.updateEntity();
    }
}
