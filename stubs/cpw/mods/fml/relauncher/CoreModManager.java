// Stand-in for FML's coremod manager: holds the game folder and whether the run is deobfuscated.
package cpw.mods.fml.relauncher;

import java.io.File;

public class CoreModManager {
    private static File mcDir = new File(".").getAbsoluteFile();
    private static boolean deobfuscatedEnvironment = true;
}
