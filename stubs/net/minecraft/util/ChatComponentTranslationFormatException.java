// Stand-in for Minecraft's translation format error.
package net.minecraft.util;

/**
 * Minecraft's class also has constructors taking an index or a cause; this stub keeps only this
 * one.
 */
public class ChatComponentTranslationFormatException extends IllegalArgumentException {
    public ChatComponentTranslationFormatException(ChatComponentTranslation component, String message) {
        super(String.format("Error parsing: %s: %s", component, message));
    }
}
