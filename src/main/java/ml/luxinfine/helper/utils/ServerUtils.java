/*
 * Wraps access to the running MinecraftServer in Optionals, treating the server as absent until
 * its configuration manager also exists, and builds the running check and the overworld lookup on
 * that.
 */
package ml.luxinfine.helper.utils;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class ServerUtils {

    public static Optional<MinecraftServer> getServer() {
        return MinecraftServer.getServer() != null && MinecraftServer.getServer().getConfigurationManager() != null ? Optional.of(MinecraftServer.getServer()) : Optional.empty();
    }

    public static boolean isLoaded() {
        return getServer().map(MinecraftServer::isServerRunning).orElse(false);
    }

    /**
     * @return Main world overworld
     */
    public static Optional<World> getWorld() {
        Optional<MinecraftServer> server = getServer();
        if(!server.isPresent())
            return Optional.empty();
        MinecraftServer s = server.get();
        // Checks that at least one world server exists before asking the server for its entity
        // world; a null result becomes an empty Optional.
        return s.worldServers.length >= 1 ? Optional.ofNullable(s.getEntityWorld()) : Optional.empty();
    }
}
