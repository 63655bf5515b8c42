// Stand-in for the maker's config library mod: at pre-init it loads every @Config class from
// config/<modid>.cfg of the mod that holds it (the mod whose package contains the class), and
// writes that file with the defaults and comments when it is missing.
package ml.luxinfine.config;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Mod(modid = "luxinfineconfig", name = "LuxinfineConfig", version = "1.0")
public class ConfigLibrary {
    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent event) throws Exception {
        for (ASMDataTable.ASMData data : event.getAsmData().getAll(Config.class.getName())) {
            ModContainer owner = null;
            for (ModContainer mod : data.getCandidate().getContainedMods())
                if (data.getClassName().startsWith(mod.getMod().getClass().getPackage().getName() + ".")) owner = mod;
            if (owner == null) continue;
            load(Class.forName(data.getClassName()), new File(event.getModConfigurationDirectory(), owner.getModId() + ".cfg"));
        }
    }

    static void load(Class<?> configClass, File file) throws IOException, IllegalAccessException {
        Map<String, Map<String, String>> values = file.isFile() ? read(file) : new HashMap<>();
        Map<String, StringBuilder> categories = new LinkedHashMap<>();
        for (Field field : configClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            ConfigInt intSetting = field.getAnnotation(ConfigInt.class);
            ConfigBoolean booleanSetting = field.getAnnotation(ConfigBoolean.class);
            if (intSetting == null && booleanSetting == null) continue;
            field.setAccessible(true);
            String category = intSetting != null ? intSetting.category() : booleanSetting.category();
            String comment = intSetting != null ? intSetting.comment() : booleanSetting.comment();
            String saved = values.getOrDefault(category, new HashMap<>()).get(field.getName());
            StringBuilder lines = categories.computeIfAbsent(category, key -> new StringBuilder());
            if (intSetting != null) {
                int value = saved == null ? field.getInt(null) : Integer.parseInt(saved.trim());
                field.setInt(null, Math.max(intSetting.min(), Math.min(intSetting.max(), value)));
                lines.append("    # ").append(comment).append(" [default: ").append(field.getInt(null));
                if (intSetting.min() != Integer.MIN_VALUE) lines.append(", min: ").append(intSetting.min());
                if (intSetting.max() != Integer.MAX_VALUE) lines.append(", max: ").append(intSetting.max());
                lines.append("]\n    I:").append(field.getName()).append('=').append(field.getInt(null)).append("\n\n");
            } else {
                if (saved != null) field.setBoolean(null, Boolean.parseBoolean(saved.trim()));
                lines.append("    # ").append(comment).append(" [default: ").append(field.getBoolean(null)).append("]\n    B:")
                        .append(field.getName()).append('=').append(field.getBoolean(null)).append("\n\n");
            }
        }
        if (!file.isFile()) {
            StringBuilder text = new StringBuilder("# Configuration file\n\n");
            categories.forEach((category, lines) -> text.append(category).append(" {\n\n").append(lines).append("}\n\n"));
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Map<String, String>> read(File file) throws IOException {
        Map<String, Map<String, String>> values = new HashMap<>();
        String category = null;
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.endsWith("{")) category = line.substring(0, line.length() - 1).trim();
            else if (line.equals("}")) category = null;
            else if (category != null && line.indexOf(':') == 1 && line.contains("="))
                values.computeIfAbsent(category, key -> new HashMap<>()).put(line.substring(2, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        }
        return values;
    }
}
