// Stand-in for Minecraft's tameable animal: its owner is kept as the owner's UUID string.
package net.minecraft.entity.passive;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public abstract class EntityTameable extends EntityLiving implements IEntityOwnable {
    /**
     * Kept in a plain field, unlike Minecraft, which stores the owner's UUID string in the
     * entity's data watcher.
     */
    private String ownerUUID = "";

    public EntityTameable(World world) {
        super(world);
    }

    @Override
    public String func_152113_b() {
        return ownerUUID;
    }

    public void func_152115_b(String owner) {
        this.ownerUUID = owner;
    }

    @Override
    public Entity getOwner() {
        if (worldObj == null) return null;
        for (EntityPlayer player : worldObj.playerEntities)
            if (player.getPersistentID().toString().equals(ownerUUID)) return player;
        return null;
    }
}
