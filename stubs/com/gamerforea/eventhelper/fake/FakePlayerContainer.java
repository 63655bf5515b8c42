// Stand-in for EventHelper's fake player container: the profile a block or entity acts for (and
// the real player who set it), saved under eventhelper_fakeName / eventhelper_fakeUUID.
package com.gamerforea.eventhelper.fake;

import com.gamerforea.eventhelper.util.FastUtils;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class FakePlayerContainer {
    private GameProfile profile;

    protected abstract World getWorld();

    public GameProfile getProfile() {
        return profile;
    }

    public void setProfile(GameProfile profile) {
        this.profile = profile;
    }

    public void setProfile(EntityPlayer player) {
        this.profile = player.getGameProfile();
    }

    public void setRealPlayer(EntityPlayer player) {
        setProfile(player);
    }

    /** The fake player with this container's profile, in the holder's world. */
    public EntityPlayer getPlayer() {
        return profile == null ? null : FastUtils.getFake(getWorld(), profile);
    }

    public void writeToNBT(NBTTagCompound tags) {
        if (profile != null) {
            tags.setString("eventhelper_fakeName", profile.getName());
            tags.setString("eventhelper_fakeUUID", profile.getId().toString());
        }
    }

    public void readFromNBT(NBTTagCompound tags) {
        String name = tags.getString("eventhelper_fakeName");
        String uuid = tags.getString("eventhelper_fakeUUID");
        if (!name.isEmpty() && !uuid.isEmpty()) profile = new GameProfile(UUID.fromString(uuid), name);
    }
}
