// Stand-in for FML's pre-init event: the annotation data and the config folder.
package cpw.mods.fml.common.event;

import cpw.mods.fml.common.discovery.ASMDataTable;

import java.io.File;

public class FMLPreInitializationEvent {
    private final ASMDataTable asmData;
    private final File configDirectory;

    public FMLPreInitializationEvent(ASMDataTable asmData, File configDirectory) {
        this.asmData = asmData;
        this.configDirectory = configDirectory;
    }

    public ASMDataTable getAsmData() {
        return asmData;
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }
}
