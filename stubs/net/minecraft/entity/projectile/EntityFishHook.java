// Stand-in for Minecraft's fishing hook; field_146042_b is the angler.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityFishHook extends Entity {
    public EntityPlayer field_146042_b;

    public EntityFishHook(World world) {
        super(world);
    }
}
