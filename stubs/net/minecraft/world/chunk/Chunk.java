// Stand-in for Minecraft's chunk: its position and the entities in it.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class Chunk {
    public final World worldObj;
    public final int xPosition, zPosition;
    public final List<Entity> entityList = new ArrayList<>();

    public Chunk(World world, int x, int z) {
        this.worldObj = world;
        this.xPosition = x;
        this.zPosition = z;
    }

    /**
     * Minecraft also sets chunkCoordY and addedToChunk, filing entities per vertical section.
     */
    public void addEntity(Entity entity) {
        entity.chunkCoordX = xPosition;
        entity.chunkCoordZ = zPosition;
        entityList.add(entity);
    }

    public void removeEntity(Entity entity) {
        entityList.remove(entity);
    }
}
