// Stand-in for Minecraft's server-side world listener.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;

public class WorldManager implements IWorldAccess {
    private final MinecraftServer mcServer;
    public final WorldServer theWorldServer;

    public WorldManager(MinecraftServer server, WorldServer world) {
        this.mcServer = server;
        this.theWorldServer = world;
    }

    /**
     * Does nothing here, unlike Minecraft, which tells the player manager.
     */
    @Override
    public void markBlockForUpdate(int x, int y, int z) {}
}
