// Stand-in for FML's language registry: reads assets/<domain>/lang/<lang>.lang files from the
// classpath on first use of a language.
package cpw.mods.fml.common.registry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LanguageRegistry {
    private static final LanguageRegistry INSTANCE = new LanguageRegistry();
    private final Map<String, Properties> languages = new HashMap<>();

    public static LanguageRegistry instance() {
        return INSTANCE;
    }

    public String getStringLocalization(String key, String lang) {
        // Missing keys give an empty string, as in FML, but FML's registry holds only added
        // strings and reads no lang files.
        return languages.computeIfAbsent(lang, this::load).getProperty(key, "");
    }

    public void addStringLocalization(String key, String lang, String value) {
        languages.computeIfAbsent(lang, this::load).setProperty(key, value);
    }

    private Properties load(String lang) {
        Properties strings = new Properties();
        try {
            ClassLoader loader = LanguageRegistry.class.getClassLoader();
            Enumeration<URL> assets = loader.getResources("assets");
            while (assets.hasMoreElements()) {
                URL url = assets.nextElement();
                // Only assets folders on disk are read; lang files inside jars are skipped.
                if (!"file".equals(url.getProtocol())) continue;
                java.io.File root = new java.io.File(url.toURI());
                java.io.File[] domains = root.listFiles();
                if (domains == null) continue;
                for (java.io.File domain : domains) {
                    java.io.File file = new java.io.File(domain, "lang/" + lang + ".lang");
                    if (!file.isFile()) continue;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            int equals = line.indexOf('=');
                            if (!line.startsWith("#") && equals > 0) strings.setProperty(line.substring(0, equals), line.substring(equals + 1));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException error) {
            throw new RuntimeException("Cannot read the lang files of " + lang, error);
        }
        return strings;
    }
}
