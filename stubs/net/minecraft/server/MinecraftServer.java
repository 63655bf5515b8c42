// Stand-in for Minecraft's server: the running instance, its worlds (the overworld at start, the
// other registered dimensions on demand), player list, commands, ticking and log.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.DimensionManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no run loop, so a caller drives it through tick(), which Minecraft's server calls itself
 * from its own thread every 50 ms.
 */
public class MinecraftServer implements ICommandSender {
    private static final Logger logger = LogManager.getLogger("Minecraft");
    private static MinecraftServer mcServer;
    public WorldServer[] worldServers = new WorldServer[0];
    private final ServerCommandManager commandManager = new ServerCommandManager();
    private final MapStorage mapStorage = new MapStorage(new HashMap<>());
    private ServerConfigurationManager serverConfigManager;
    private volatile boolean serverRunning;
    private int tickCounter;

    public MinecraftServer() {
        mcServer = this;
    }

    public static MinecraftServer getServer() {
        return mcServer;
    }

    /** Loads the overworld and opens the player list. */
    public void startServer() {
        worldServers = new WorldServer[] {new WorldServer(this, 0, mapStorage)};
        DimensionManager.setWorld(0, worldServers[0]);
        serverConfigManager = new ServerConfigurationManager(this);
        serverRunning = true;
        logger.info("Done: the stand-in server is running");
    }

    /**
     * Posts no WorldTickEvent around each world's tick, unlike Forge's server.
     */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (Integer dimension : DimensionManager.getIDs()) DimensionManager.getWorld(dimension).tick();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCounter++;
    }

    public int getTickCounter() {
        return tickCounter;
    }

    public void initiateShutdown() {
        serverRunning = false;
    }

    public boolean isServerRunning() {
        return serverRunning;
    }

    public WorldServer worldServerForDimension(int dimension) {
        WorldServer world = DimensionManager.getWorld(dimension);
        // Builds the world here for a registered dimension that has none; Forge calls
        // DimensionManager.initDimension instead.
        if (world == null && DimensionManager.isDimensionRegistered(dimension)) {
            world = new WorldServer(this, dimension, mapStorage);
            DimensionManager.setWorld(dimension, world);
        }
        return world;
    }

    public World getEntityWorld() {
        return worldServers[0];
    }

    public ServerConfigurationManager getConfigurationManager() {
        return serverConfigManager;
    }

    public ServerCommandManager getCommandManager() {
        return commandManager;
    }

    @Override
    public String getCommandSenderName() {
        return "Server";
    }

    @Override
    public void addChatMessage(IChatComponent component) {
        logger.info(component.getUnformattedText());
    }

    public void logInfo(String message) {
        logger.info(message);
    }

    public void logWarning(String message) {
        logger.warn(message);
    }

    public void logSevere(String message) {
        logger.error(message);
    }

    public void logDebug(String message) {
        logger.debug(message);
    }
}
