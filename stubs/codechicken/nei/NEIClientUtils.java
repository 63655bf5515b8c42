// Stand-in for NEI's client helpers: its strings are "nei." keys in the lang files.
package codechicken.nei;

import cpw.mods.fml.common.registry.LanguageRegistry;

public class NEIClientUtils {
    public static String translate(String key, Object... params) {
        String text = LanguageRegistry.instance().getStringLocalization("nei." + key, "en_US");
        return text.isEmpty() ? "nei." + key : String.format(text, params);
    }
}
