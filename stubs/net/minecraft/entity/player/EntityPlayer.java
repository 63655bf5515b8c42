// Stand-in for Minecraft's player: its game profile, open container, chat and respawn clone.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    private final GameProfile field_146106_i;
    public Container openContainer;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.field_146106_i = profile;
        this.entityUniqueID = profile.getId();
    }

    public GameProfile getGameProfile() {
        return field_146106_i;
    }

    @Override
    public String getCommandSenderName() {
        return field_146106_i.getName();
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** FML's player tick events around the player's update. */
    @Override
    public void onUpdate() {
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** The respawned player takes over from the old one; Forge posts the clone, a death unless all is kept. */
    public void clonePlayer(EntityPlayer old, boolean keepEverything) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }

    public void closeScreen() {
        if (openContainer != null) openContainer.onContainerClosed(this);
        openContainer = null;
    }
}
