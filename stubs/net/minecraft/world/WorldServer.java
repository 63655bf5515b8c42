// Stand-in for Minecraft's server world of one dimension.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, int dimension, MapStorage mapStorage) {
        super(new WorldProvider(dimension), mapStorage);
    }

}
