// Stand-in for IC2's core: its platform simulates on the server side.
package ic2.core;

import cpw.mods.fml.relauncher.FMLLaunchHandler;

public class IC2 {
    public static final Platform platform = new Platform();

    public static class Platform {
        public boolean isSimulating() {
            return FMLLaunchHandler.side().isServer();
        }
    }
}
