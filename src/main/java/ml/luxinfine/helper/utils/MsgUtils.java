package ml.luxinfine.helper.utils;

import cpw.mods.fml.common.registry.LanguageRegistry;

import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ml.luxinfine.helper.utils.objects.MessageBuilder;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IChatComponent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class MsgUtils {

    /**
     * Matches '§' plus one format code in either case, the same set as FORMAT_CODES.
     */
    private static final Pattern FORMAT_PATTERN = Pattern.compile("(?i)§[0-9A-FK-OR]");
    private static final String FORMAT_CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    /**
     * Remove all formatting
     *
     * @param text The text to be stripped
     * @return Stripped text
     */
    public static String getTextWithoutFormatting(String text) {
        // Null passes through as null instead of throwing.
        return text == null ? null : FORMAT_PATTERN.matcher(text).replaceAll("");
    }

    /**
     * Rewrites altColorChar plus a valid code to '§' plus the lower-case code, e.g. with '&',
     * "&AHi" becomes "§aHi". An alt char before a non-code char stays as it is. Null text throws
     * NullPointerException from toCharArray.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // With '§' as the alt char nothing needs rewriting, so the input is returned as is.
        if(altColorChar == '§') return textToTranslate;
        char[] chars = textToTranslate.toCharArray();
        // Stops one short of the end so chars[i+1] stays in range, which leaves a trailing alt char
        // untouched.
        for(int i = 0; i < chars.length - 1; i++) {
            if(chars[i] == altColorChar && FORMAT_CODES.indexOf(chars[i+1]) > -1) {
                chars[i] = '§';
                chars[i+1] = Character.toLowerCase(chars[i+1]);
            }
        }
        return new String(chars);
    }

    /**
     * Get the post-language replaced string
     *
     * @param key Translation string
     * @param lang The language to use
     * @return a Optional containing the post-language replaced string
     */
    public static Optional<String> translateOptional(String key, String lang) {
        String translateMsg = LanguageRegistry.instance().getStringLocalization(key, lang);
        // An empty localization counts as missing, so en_US is tried next.
        if(translateMsg.isEmpty()) translateMsg = LanguageRegistry.instance().getStringLocalization(key, "en_US");
        return translateMsg.isEmpty() ? Optional.empty() : Optional.of(translateMsg);
    }

    /**
     * Return the processed language string
     *
     * @param key Translation string
     * @param lang The language to use
     * @return The resulting string
     */
    public static String translate(String key, String lang) {
        // Falls back to the raw key when neither language has a translation.
        return translateOptional(key, lang).orElse(key);
    }

    public static boolean canSendMessage(@Nullable ICommandSender target) {
        // Null and every sender that is not an EntityPlayer pass. Players pass only if
        // isReallyPlayer accepts them.
        return !(target instanceof EntityPlayer) || PlayerUtils.isReallyPlayer(target);
    }

    public static String translate(@Nonnull String key, @Nonnull String lang, Object... args) {
        return MessageBuilder.create().applyLang(lang).appendTranslate(key, args).toFormattedString();
    }

    /**
     * Send a message to the player. Checking for flood will not be performed
     *
     * @param target Command executor
     * @param key The key of the new message to translate
     * @param args Formating arrguments
     * @see #translate(String, String, Object...)
     */
    public static void send(@Nonnull ICommandSender target, @Nonnull String key, Object... args) {
        send(target, 0, false, key, args);
    }

    /**
     * Send a message to the player. The message will be detected as spam, so use this method only for schedulers, time-consuming processes, etc.
     *
     * @param target Command executor
     * @param interval Time in milliseconds
     * @param key The key of the new message to translate
     * @param args Formating arrguments
     * @see #send(ICommandSender, String, Object...)
     * @see #translate(String, String, Object...)
     */
    public static void send(@Nonnull ICommandSender target, long interval, @Nonnull String key, Object... args) {
        send(target, interval, false, key, args);
    }

    /**
     * If you haven't received a message from constant arguments within a period of time, send it. Don't use this method to send a message to all players!
     *
     * @param target Command executor
     * @param interval Time in milliseconds
     * @param checkArgs Whether to check arguments
     * @param key The key of the new message to translate
     * @param args Formating arrguments
     * @see #send(ICommandSender, long, String, Object...)
     */
    public static void send(@Nonnull ICommandSender target, long interval, boolean checkArgs, @Nonnull String key, Object... args) {
        send(target, interval, checkArgs, true, key, args);
    }

    /**
     * Send a message to the player, checking the arguments but not the client message.
     *
     * @param target Command executor
     * @param interval Time in milliseconds
     * @param checkArgs Whether to check arguments
     * @param serverMsg Message or formatting language
     * @param key The key of the new message to translate
     * @param args Formating arrguments
     * @see #send(ICommandSender, long, boolean, String, Object...)
     * @see #translate(String, String, Object...)
     */
    public static void send(@Nonnull ICommandSender target, long interval, boolean checkArgs, boolean serverMsg, @Nonnull String key, Object... args) {
        // The message is built only after LogUtils.canSendMsg allows it, in the target's own
        // language.
        if(LogUtils.canSendMsg(target, interval, checkArgs, key, args))
            MessageBuilder.create().applyLang(LangUtils.getLanguage(target)).toggleLinks(true).toggleSplitter(true).toggleCommands(true).appendTranslate(key, args).send(serverMsg, target);
    }

    /**
     * Just send a message the same as {@link ICommandSender#addChatMessage(IChatComponent)}, but check if command sender is fake or real player
     *
     * @param target Command executor
     * @param component Component to send
     */
    public static void send(@Nonnull ICommandSender target, @Nonnull IChatComponent component) {
        // This path skips LogUtils.canSendMsg and filters only through canSendMessage.
        if(canSendMessage(target)) target.addChatMessage(component);
    }

    /**
     * Send a message to all players
     *
     * @param serverMsg Message or formatting language
     * @param msg The key of the new message to translate
     * @param args Formating arrguments
     * @see #send(ICommandSender, String, Object...)
     */
    public static void broadcast(boolean serverMsg, @Nonnull String msg, Object... args) {
        // Each player is checked and translated separately, with interval 0 and no argument check.
        PlayerUtils.getOnlinePlayers().forEach(player -> send(player, 0, false, serverMsg, msg, args));
    }

    /**
     * Send translate message to all players
     *
     * @param msg The key of the new message to translate
     * @param args Formating arrguments
     * @see #broadcast(boolean, String, Object...)
     */
    public static void broadcast(@Nonnull String msg, Object... args) {
        broadcast(true, msg, args);
    }

    /**
     * msg goes through appendText, so it is used as literal text, not a translation key.
     */
    public static String addArgs(String msg, Object... args) {
        return MessageBuilder.create().appendText(msg, args).toFormattedString();
    }
}
