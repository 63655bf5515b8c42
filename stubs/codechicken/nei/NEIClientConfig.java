// Stand-in for NEI's client config: key bindings (gui.recipe is R, gui.usage is U), and the loading
// of every NEI*Config class on the classpath that implements IConfigureNEI.
package codechicken.nei;

import codechicken.nei.api.IConfigureNEI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NEIClientConfig {
    private static final Map<String, Integer> KEY_BINDINGS = new HashMap<>();

    static {
        // Fixed bindings that cannot be changed, unlike NEI, which reads them from its key
        // settings.
        KEY_BINDINGS.put("gui.recipe", 19);
        KEY_BINDINGS.put("gui.usage", 22);
    }

    public static int getKeyBinding(String name) {
        return KEY_BINDINGS.getOrDefault(name, -1);
    }

    /**
     * asmData is ignored and only class-path directories are walked, while NEI's class discovery
     * also reads jar files.
     */
    public static void loadConfigs(Object asmData) throws IOException, ReflectiveOperationException {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = new File(entry).toPath();
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    if (!name.startsWith("NEI") || !name.endsWith("Config.class")) continue;
                    String className = root.relativize(file).toString().replace(File.separatorChar, '.').replace(".class", "");
                    Class<?> config = Class.forName(className);
                    if (IConfigureNEI.class.isAssignableFrom(config)) {
                        IConfigureNEI instance = (IConfigureNEI) config.newInstance();
                        instance.loadConfig();
                        org.apache.logging.log4j.LogManager.getLogger("NEI").info("Loaded {} {}", instance.getName(), instance.getVersion());
                    }
                }
            }
        }
    }
}
