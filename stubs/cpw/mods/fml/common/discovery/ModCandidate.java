// Stand-in for FML's mod candidate: one classpath root and the mods found in it.
package cpw.mods.fml.common.discovery;

import cpw.mods.fml.common.ModContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModCandidate {
    private final File classPathRoot;
    private final List<ModContainer> mods = new ArrayList<>();

    public ModCandidate(File classPathRoot) {
        this.classPathRoot = classPathRoot;
    }

    public File getModContainer() {
        return classPathRoot;
    }

    public List<ModContainer> getContainedMods() {
        return mods;
    }
}
