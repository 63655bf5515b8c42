// Stand-in for FML's launch handler: the side that the launcher started (a test may switch it).
package cpw.mods.fml.relauncher;

import net.minecraft.launchwrapper.Launch;

public class FMLLaunchHandler {
    public static Side side() {
        return Side.valueOf(Launch.side);
    }
}
