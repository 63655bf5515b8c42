// Stand-in for Minecraft's server-side play connection of one player.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer implements INetHandler {
    public final NetworkManager netManager;
    public EntityPlayerMP playerEntity;
    private final MinecraftServer serverController;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
        this.serverController = server;
        this.netManager = manager;
        manager.setNetHandler(this);
        this.playerEntity = player;
        player.playerNetServerHandler = this;
    }

    public void sendPacket(Packet packet) {
        netManager.scheduleOutboundPacket(packet);
    }

    /** Moves the player, as a teleport or the client's movement does. */
    public void setPlayerLocation(double x, double y, double z, float yaw, float pitch) {
        playerEntity.setLocationAndAngles(x, y, z, yaw, pitch);
    }
}
