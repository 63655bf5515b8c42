// Stand-in for Minecraft's server world of one dimension.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    private final MinecraftServer mcServer;

    public WorldServer(MinecraftServer server, int dimension, MapStorage mapStorage) {
        super(new WorldProvider(dimension), mapStorage);
        this.mcServer = server;
    }

    public MinecraftServer func_73046_m() {
        return mcServer;
    }
}
