// The start of a run, doing Forge's part: reads the coremods from -Dfml.coreMods.load, registers
// their transformers on this run's side in a launch class loader, then hands over to the stand-in
// FML Loader, which scans the classpath, constructs the @Mod classes and fires their life cycle.
// Usage: Launch [--side server|client]
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;

public class Launch {
    /** The side of this run: SERVER or CLIENT. */
    public static String side = "SERVER";
    private static final Map<String, LaunchClassLoader> STARTED = new HashMap<>();

    public static void main(String[] args) throws Exception {
        String runSide = args.length > 1 && args[0].equals("--side") ? args[1].toUpperCase() : "SERVER";
        start(runSide).loadClass("cpw.mods.fml.common.Loader").getMethod("run").invoke(null);
    }

    /** Starts the given side once per JVM and gives its class loader. */
    public static synchronized LaunchClassLoader start(String runSide) throws Exception {
        side = runSide;
        LaunchClassLoader loader = STARTED.get(runSide);
        if (loader == null) {
            Configurator.setRootLevel(Level.INFO);
            List<URL> urls = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
                urls.add(new File(entry).toURI().toURL());
            loader = new LaunchClassLoader(urls.toArray(new URL[0]));
            for (String coreMod : System.getProperty("fml.coreMods.load", "").split(",")) {
                if (coreMod.trim().isEmpty()) continue;
                Class<?> plugin = Class.forName(coreMod.trim(), true, loader);
                for (Annotation annotation : plugin.getAnnotations())
                    if (annotation.annotationType().getSimpleName().equals("TransformerExclusions"))
                        for (String exclusion : (String[]) annotation.annotationType().getMethod("value").invoke(annotation))
                            loader.addTransformerExclusion(exclusion);
                for (String transformer : (String[]) plugin.getMethod("getASMTransformerClass").invoke(plugin.newInstance())) {
                    loader.registerTransformer(transformer);
                    LogManager.getLogger("FML").info("Coremod {} registered transformer {}", coreMod.trim(), transformer);
                }
            }
            loader.loadClass("cpw.mods.fml.common.Loader").getMethod("load").invoke(null);
            STARTED.put(runSide, loader);
        }
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }
}
