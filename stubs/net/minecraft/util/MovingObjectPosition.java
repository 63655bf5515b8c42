// Stand-in for Minecraft's ray trace result: a block or an entity hit.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class MovingObjectPosition {
    public MovingObjectType typeOfHit;
    public int blockX, blockY, blockZ, sideHit;
    public Vec3 hitVec;
    public Entity entityHit;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hit) {
        this.typeOfHit = MovingObjectType.BLOCK;
        this.blockX = x;
        this.blockY = y;
        this.blockZ = z;
        this.sideHit = side;
        this.hitVec = Vec3.createVectorHelper(hit.xCoord, hit.yCoord, hit.zCoord);
    }

    public MovingObjectPosition(Entity entity, Vec3 hit) {
        this.typeOfHit = MovingObjectType.ENTITY;
        this.entityHit = entity;
        this.hitVec = hit;
    }

    public MovingObjectPosition(Entity entity) {
        this(entity, Vec3.createVectorHelper(entity.posX, entity.posY, entity.posZ));
    }

    public enum MovingObjectType { MISS, BLOCK, ENTITY }
}
