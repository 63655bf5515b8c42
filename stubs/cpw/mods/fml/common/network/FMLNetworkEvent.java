// Stand-in for FML's network events.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.network.NetworkManager;

public class FMLNetworkEvent extends Event {
    public final NetworkManager manager;

    private FMLNetworkEvent(NetworkManager manager) {
        this.manager = manager;
    }

    /** A client connected; its channel is open and has its packet handler. */
    public static class ServerConnectionFromClientEvent extends FMLNetworkEvent {
        public ServerConnectionFromClientEvent(NetworkManager manager) {
            super(manager);
        }
    }
}
