// Stand-in for Minecraft's chat formatting codes ("§c" and the like).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public enum EnumChatFormatting {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true), RESET('r');

    /** Code character to formatting, in both cases. */
    public static final Map<Character, EnumChatFormatting> formattingCodeMapping = new HashMap<>();
    private final char formattingCode;
    private final boolean fancyStyling;

    static {
        for (EnumChatFormatting format : values()) {
            formattingCodeMapping.put(format.formattingCode, format);
            formattingCodeMapping.put(Character.toUpperCase(format.formattingCode), format);
        }
    }

    EnumChatFormatting(char code) {
        this(code, false);
    }

    EnumChatFormatting(char code, boolean fancy) {
        this.formattingCode = code;
        this.fancyStyling = fancy;
    }

    public char getFormattingCode() {
        return formattingCode;
    }

    public boolean isColor() {
        return !fancyStyling && this != RESET;
    }

    public String getFriendlyName() {
        return name().toLowerCase();
    }

    public static EnumChatFormatting getValueByName(String name) {
        // An unknown name throws IllegalArgumentException here, while Minecraft's returns null.
        return name == null ? null : valueOf(name.toUpperCase());
    }

    @Override
    public String toString() {
        return "\u00a7" + formattingCode;
    }
}
