// Stand-in for Forge's fake player: a server player with no connection.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.ItemInWorldManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

/**
 * Forge's also makes it invulnerable and refuses commands; this stub only ignores chat.
 */
public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, GameProfile profile) {
        super(MinecraftServer.getServer(), world, profile, new ItemInWorldManager(world));
    }

    @Override
    public void addChatMessage(IChatComponent component) {}
}
