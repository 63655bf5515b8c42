// Stand-in for Minecraft's string helpers.
package net.minecraft.util;

public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
