// Stand-in for Minecraft's translated chat component; its own text is the key translated in
// en_US with the arguments filled in.
package net.minecraft.util;

import cpw.mods.fml.common.registry.LanguageRegistry;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatComponentTranslation extends ChatComponentStyle {
    /** Group 1 is an optional 1-based index, group 2 the conversion. */
    public static final Pattern stringVariablePattern = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] formatArgs;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
        for (Object arg : args)
            if (arg instanceof IChatComponent) ((IChatComponent) arg).getChatStyle().setParentStyle(getChatStyle());
    }

    public String getKey() {
        return key;
    }

    public Object[] getFormatArgs() {
        return formatArgs;
    }

    @Override
    public String getUnformattedTextForChat() {
        // Always translates in en_US and falls back to the key on an empty result; Minecraft's
        // uses the current language with its own fallback.
        String format = LanguageRegistry.instance().getStringLocalization(key, "en_US");
        if (format.isEmpty()) format = key;
        Matcher matcher = stringVariablePattern.matcher(format);
        StringBuilder builder = new StringBuilder();
        int position = 0, next = 0;
        while (matcher.find()) {
            builder.append(format, position, matcher.start());
            if ("%".equals(matcher.group(2))) builder.append('%');
            else {
                // Any letter is taken as an argument here, where Minecraft's accepts only %s and
                // %% and throws on other conversions.
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index < 0 || index >= formatArgs.length) throw new ChatComponentTranslationFormatException(this, "Invalid index " + index);
                Object arg = formatArgs[index];
                builder.append(arg instanceof IChatComponent ? ((IChatComponent) arg).getUnformattedText() : String.valueOf(arg));
            }
            position = matcher.end();
        }
        return builder.append(format.substring(position)).toString();
    }

    @Override
    public IChatComponent createCopy() {
        ChatComponentTranslation copy = new ChatComponentTranslation(key, formatArgs.clone());
        copy.setChatStyle(getChatStyle().createShallowCopy());
        for (IChatComponent sibling : getSiblings()) copy.appendSibling(sibling.createCopy());
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChatComponentTranslation && key.equals(((ChatComponentTranslation) other).key)
                && Arrays.equals(formatArgs, ((ChatComponentTranslation) other).formatArgs) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "TranslatableComponent{key='" + key + "', args=" + Arrays.toString(formatArgs) + ", siblings=" + siblings + "}";
    }
}
