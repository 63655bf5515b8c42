// Stand-in for Minecraft's explosion: where, how big and who caused it.
package net.minecraft.world;

import net.minecraft.entity.Entity;

/**
 * Holds values only; nothing here breaks blocks or hurts entities.
 */
public class Explosion {
    public boolean isFlaming, isSmoking = true;
    public double explosionX, explosionY, explosionZ;
    public Entity exploder;
    public float explosionSize;
    private final World worldObj;

    public Explosion(World world, Entity exploder, double x, double y, double z, float size) {
        this.worldObj = world;
        this.exploder = exploder;
        this.explosionX = x;
        this.explosionY = y;
        this.explosionZ = z;
        this.explosionSize = size;
    }

}
