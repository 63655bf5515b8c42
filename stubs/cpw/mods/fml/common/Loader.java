// Stand-in for FML's loader, run by the launcher inside the launch class loader: scans the
// classpath folders for class annotations, constructs every @Mod and fires pre-init, init and
// post-init; then on the client NEI loads its configs, and on the server the stand-in server starts
// and ticks until "stop" is typed or input ends.
package cpw.mods.fml.common;

import codechicken.nei.NEIClientConfig;

import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.discovery.ModCandidate;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class Loader {
    private static final Logger LOGGER = LogManager.getLogger("FML");
    private static final ASMDataTable ASM_DATA = new ASMDataTable();
    private static final List<ModContainer> MODS = new ArrayList<>();

    public static ASMDataTable getASMData() {
        return ASM_DATA;
    }

    public static void load() throws Exception {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            // Only folder entries are scanned here; FML also finds mods in jars on the class path
            // and in the mods folder.
            if (root.isDirectory()) scan(new ModCandidate(root));
        }
        for (ASMDataTable.ASMData data : ASM_DATA.getAll(Mod.class.getName())) {
            ModContainer mod = new ModContainer(Class.forName(data.getClassName()));
            data.getCandidate().getContainedMods().add(mod);
            MODS.add(mod);
            LOGGER.info("Constructed mod {} ({} {})", mod.getModId(), mod.getName(), mod.getVersion());
        }
        File configDirectory = new File("config");
        // FML runs more stages than these three, among them construction, IMC and load-complete
        // events.
        for (Object event : new Object[] {new FMLPreInitializationEvent(ASM_DATA, configDirectory), new FMLInitializationEvent(), new FMLPostInitializationEvent()}) {
            for (ModContainer mod : MODS) mod.fire(event);
            LOGGER.info("{} done for {}", event.getClass().getSimpleName(), MODS.stream().map(ModContainer::getModId).collect(Collectors.joining(", ")));
        }
        if (FMLCommonHandler.instance().getSide().isClient()) NEIClientConfig.loadConfigs(ASM_DATA);
        else new MinecraftServer().startServer();
    }

    private static void scan(ModCandidate candidate) throws IOException {
        try (Stream<Path> files = Files.walk(candidate.getModContainer().toPath())) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                try (InputStream stream = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(stream);
                    String className = reader.getClassName().replace('/', '.');
                    // Only class annotations are recorded; FML's table also holds annotations on
                    // fields and methods.
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            ASM_DATA.addASMData(candidate, Type.getType(descriptor).getClassName(), className);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        }
    }

    /** Server: ticks twenty times a second until "stop" is typed or input ends. */
    public static void run() throws Exception {
        MinecraftServer server = MinecraftServer.getServer();
        if (server == null) return;
        Thread console = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
                    if (!line.trim().isEmpty()) LOGGER.info("Unknown command: {}", line.trim());
                }
            } catch (IOException ignored) {
            }
            server.initiateShutdown();
        }, "Server console");
        console.setDaemon(true);
        console.start();
        while (server.isServerRunning()) {
            server.tick();
            Thread.sleep(50);
        }
        LOGGER.info("Stopping the server after {} ticks", server.getTickCounter());
    }
}
