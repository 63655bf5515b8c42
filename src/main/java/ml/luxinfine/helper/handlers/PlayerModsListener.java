/*
 * Records the mods each client reports during the FML handshake. onJoinPacket is a static hook
 * that receives handshake messages. For a ModList message it finds the player through the
 * channel's FML dispatcher, turns the id-to-version map into ModInfo objects, stores them under
 * the player's UUID and logs them. Logout removes the entry. Both writes lock the shared map.
 */
package ml.luxinfine.helper.handlers;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.helper.utils.LogUtils;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.NetHandlerPlayServer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@EventListener
@GradleSideOnly(GradleSide.SERVER)
public class PlayerModsListener {

    /**
     * The writers here lock on this map, so outside readers need the same lock to see a consistent
     * entry.
     */
    public static final HashMap<UUID, Set<ModInfo>> PLAYER_MODS = new HashMap<>();

    public static void onJoinPacket(ChannelHandlerContext ctx, FMLHandshakeMessage msg) {
        // All other handshake messages are ignored.
        if (msg instanceof FMLHandshakeMessage.ModList) {
            EntityPlayer player =
                    ((NetHandlerPlayServer) ctx.channel().attr(NetworkDispatcher.FML_DISPATCHER).get()
                            .manager.getNetHandler()).playerEntity;
            Set<ModInfo> mods = parseMods(((FMLHandshakeMessage.ModList) msg).modList());
            // A later mod list for the same player replaces the earlier one.
            // The handshake comes on a network thread and logouts on the server thread.
            synchronized (PLAYER_MODS) { PLAYER_MODS.put(player.getPersistentID(), mods); }
            // The player name and the mod list fill the two %s placeholders. The mod list is joined
            // as "id (version)" pairs separated by commas.
            LogUtils.info("Player %s joined with mods: %s", player.getCommandSenderName(), mods.stream().map(mod -> mod.getModID() + " (" + mod.getModVersion() + ")")
                    .collect(Collectors.joining(", ")));
        }
    }

    @SubscribeEvent
    public void onLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        synchronized (PLAYER_MODS) { PLAYER_MODS.remove(event.player.getPersistentID()); }
    }

    /**
     * Produces one ModInfo per map entry. ModInfo keeps identity equality, so the set merges
     * nothing; the map keys already make the mod ids unique.
     */
    private static Set<ModInfo> parseMods(Map<String, String> modsMap) {
        return modsMap.entrySet().stream()
                .map(entry -> new ModInfo(entry.getKey(), entry.getValue()))
                .collect(Collectors.toSet());
    }

    /**
     * An immutable pair of mod id and version string, as reported by the client.
     */
    public static class ModInfo {
        private final String modID;
        private final String modVersion;

        ModInfo(String modID, String modVersion) {
            this.modID = modID;
            this.modVersion = modVersion;
        }

        public String getModID() {
            return modID;
        }

        public String getModVersion() {
            return modVersion;
        }
    }

}
