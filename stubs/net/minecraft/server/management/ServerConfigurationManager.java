// Stand-in for Minecraft's player list: log-in over a netty EmbeddedChannel (with FML's handshake
// dispatcher and the client's mod list), log-out, respawn, ops and moving between dimensions.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.ItemInWorldManager;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.UsernameCache;

public class ServerConfigurationManager {
    private final MinecraftServer mcServer;
    public final List<EntityPlayerMP> playerEntityList = new ArrayList<>();
    private final UserListOps ops = new UserListOps();

    public ServerConfigurationManager(MinecraftServer server) {
        this.mcServer = server;
    }

    public UserListOps func_152603_m() {
        return ops;
    }

    /**
     * A client connects: its channel gets the packet handler, the connection event is posted, the
     * FML dispatcher takes the client's mod list in the handshake, and the player joins the
     * overworld at its spawn.
     */
    public EntityPlayerMP logIn(GameProfile profile, Map<String, String> clientMods) {
        NetworkManager manager = new NetworkManager();
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addFirst("packet_handler", manager);
            }
        });
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ServerConnectionFromClientEvent(manager));
        NetworkDispatcher dispatcher = new NetworkDispatcher(manager);
        channel.attr(NetworkDispatcher.FML_DISPATCHER).set(dispatcher);
        channel.pipeline().addBefore("packet_handler", "fml:packet_handler", dispatcher);
        WorldServer world = mcServer.worldServerForDimension(0);
        EntityPlayerMP player = new EntityPlayerMP(mcServer, world, profile, new ItemInWorldManager(world));
        new NetHandlerPlayServer(mcServer, manager, player);
        channel.writeInbound(new FMLHandshakeMessage.ModList(clientMods));
        player.setPosition(0.5D, 64, 0.5D);
        world.spawnEntityInWorld(player);
        playerEntityList.add(player);
        UsernameCache.setUsername(profile.getId(), profile.getName());
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void playerLoggedOut(EntityPlayerMP player) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.worldObj.removeEntity(player);
        playerEntityList.remove(player);
        player.playerNetServerHandler.netManager.closeChannel(null);
    }

    /** A new player takes over the connection of the old one, clones it and joins at the spawn. */
    public EntityPlayerMP respawnPlayer(EntityPlayerMP player, int dimension, boolean conqueredEnd) {
        player.worldObj.removeEntity(player);
        playerEntityList.remove(player);
        WorldServer world = mcServer.worldServerForDimension(dimension);
        EntityPlayerMP respawned = new EntityPlayerMP(mcServer, world, player.getGameProfile(), new ItemInWorldManager(world));
        respawned.playerNetServerHandler = player.playerNetServerHandler;
        respawned.playerNetServerHandler.playerEntity = respawned;
        respawned.clonePlayer(player, conqueredEnd);
        respawned.setPosition(0.5D, 64, 0.5D);
        world.spawnEntityInWorld(respawned);
        playerEntityList.add(respawned);
        return respawned;
    }

    /** Moves the player to the world of the dimension, keeping its position. */
    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Object teleporter) {
        WorldServer target = mcServer.worldServerForDimension(dimension);
        player.worldObj.removeEntity(player);
        player.isDead = false;
        player.dimension = dimension;
        target.spawnEntityInWorld(player);
        player.theItemInWorldManager.theWorld = target;
    }
}
