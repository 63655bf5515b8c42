/*
 * Builds server-side Minecraft chat messages from text with colour codes, format placeholders,
 * translation keys and existing chat components, keeping one root component per output line. Text
 * is cut into words and separators; words are checked for links and known command names, and
 * colour codes switch the active component, so later text either joins it or hangs below it and
 * stacks styles. The list of line roots and the active component are shared mutable state, so
 * styles and events must be applied before the text they affect and cleared after it. Hover
 * contents are rebuilt by a nested builder with the same language and separator. Finished lines
 * are sent as separate chat messages, turned into JSON or flattened into a §-coded string.
 */
package ml.luxinfine.helper.utils.objects;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterators;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ml.luxinfine.helper.utils.LangUtils;
import ml.luxinfine.helper.utils.LogUtils;
import ml.luxinfine.helper.utils.MsgUtils;
import ml.luxinfine.helper.utils.NumberUtils;
import ml.luxinfine.helper.utils.ServerUtils;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.util.ChatComponentStyle;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatComponentTranslationFormatException;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class MessageBuilder {

    /**
     * Matches a space, a real line break or the two characters backslash and n; each match is a
     * separator token, appended apart from the words around it.
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile(" |\n|\\\\n");
    /**
     * Used with matches() on a whole word stripped of formatting: an optional scheme of two or
     * more letters or digits before "://", then an IPv4-like address or a dotted host ending in
     * two or more letters, an optional port, then anything up to !, a quote, §, a space, a line
     * break or the end.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("((?:[a-z0-9]{2,}:\\/\\/)?(?:(?:[0-9]{1,3}\\.){3}[0-9]{1,3}|(?:[-\\w_\\.]{1,}\\.[a-z]{2,}?))(?::[0-9]{1,5})?.*?(?=[!\"§ \n]|$))", Pattern.CASE_INSENSITIVE);
    /**
     * The default equals the section sign that appendTextPart parses.
     */
    private static final char DEFAULT_SEPARATOR = '§';

    /**
     * One root per output line, the last being the line now written; the constructor adds one and
     * nothing removes any, so getLastString can always read the final element.
     */
    private final List<BuiltChatComponent> strings = new ArrayList<>();
    /**
     * Receives the next text and supplies its style; format components are attached below it so
     * they inherit its style.
     */
    private IChatComponent activeComponent;
    /**
     * Passed to translateAlternateColorCodes for each word before the § codes are parsed.
     */
    private char activeSeparator = DEFAULT_SEPARATOR;
    /**
     * enableSplit turns line breaks into new lines instead of literal text, enableLinks makes
     * URL-like words clickable and enableCommands makes "/name" words suggest that command when
     * the server knows it.
     */
    private boolean enableSplit, enableLinks, enableCommands;
    /**
     * Language used by every translation lookup, including those of nested hover builders.
     */
    private String language = "en_US";

    /**
     * Starts with one empty line whose empty text child is active, so the first text has somewhere
     * to go.
     */
    private MessageBuilder() {
        BuiltChatComponent emptyString = new BuiltChatComponent("");
        IChatComponent empty = new ChatComponentText("");
        emptyString.appendSibling(empty);
        activeComponent = empty;
        strings.add(emptyString);
    }

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    private BuiltChatComponent getLastString() {
        return this.strings.get(this.strings.size()-1);
    }

    /**
     * Looks only at colour and format flags, not at click or hover events, so RESET does nothing
     * on a component that carries only events.
     */
    private boolean hasColorStyle(ChatStyle style) {
        return style.getColor() != null || style.getItalic() || style.getUnderlined() || style.getBold() || style.getStrikethrough() || style.getObfuscated();
    }

    /**
     * Lets applyFormat skip a new component when the format is already in effect; RESET counts as
     * present only for an empty style.
     */
    private boolean hasStyle(ChatStyle style, EnumChatFormatting formatting) {
        switch (formatting) {
            case OBFUSCATED: return style.getObfuscated();
            case BOLD: return style.getBold();
            case STRIKETHROUGH: return style.getStrikethrough();
            case UNDERLINE: return style.getUnderlined();
            case ITALIC: return style.getItalic();
            case RESET: return style.isEmpty();
            default:
                return formatting.isColor() && style.getColor() == formatting;
        }
    }

    /**
     * Sets one flag or the colour on a fresh style; RESET is rejected with
     * IllegalArgumentException, which applyFormat never triggers because it handles RESET itself.
     */
    private void useStyle(ChatStyle style, EnumChatFormatting formatting) {
        switch (formatting) {
            case OBFUSCATED:
                style.setObfuscated(true);
                break;
            case BOLD:
                style.setBold(true);
                break;
            case STRIKETHROUGH:
                style.setStrikethrough(true);
                break;
            case UNDERLINE:
                style.setUnderlined(true);
                break;
            case ITALIC:
                style.setItalic(true);
                break;
            default:
                if (!formatting.isColor()) {
                    throw new IllegalArgumentException("Cant apply " + formatting + " style");
                } else {
                    style.setColor(formatting);
                }
        }
    }

    public MessageBuilder applyFormat(@Nonnull EnumChatFormatting format) {
        if (format == EnumChatFormatting.RESET) {
            // A component hung directly under the line root inherits none of the earlier styling,
            // events included; if nothing is styled, no component is added.
            if (hasColorStyle(this.activeComponent.getChatStyle())) {
                IChatComponent empty = new ChatComponentText("");
                getLastString().appendSibling(empty);
                this.activeComponent = empty;
            }
        } else {
            // Formats stack: after RED then BOLD the bold component is a child of the red one, so
            // following text is red and bold, and a repeated BOLD adds nothing.
            if (!hasStyle(this.activeComponent.getChatStyle(), format)) {
                IChatComponent empty = new ChatComponentText("");
                useStyle(empty.getChatStyle(), format);
                activeComponent.appendSibling(empty);
                this.activeComponent = empty;
            }
        }
        return this;
    }
    /**
     * Later text goes to a new line root; the style copy keeps the current colour, formats and
     * events on the new line.
     */
    public MessageBuilder nextLine() {
        BuiltChatComponent emptyString = new BuiltChatComponent("");
        IChatComponent empty = new ChatComponentText("");
        empty.setChatStyle(this.activeComponent.getChatStyle().createDeepCopy());
        emptyString.appendSibling(empty);
        this.activeComponent = empty;
        this.strings.add(emptyString);
        return this;
    }
    public MessageBuilder toggleSplitter(boolean on) {
        this.enableSplit = on;
        return this;
    }
    public MessageBuilder toggleLinks(boolean on) {
        this.enableLinks = on;
        return this;
    }
    public MessageBuilder toggleCommands(boolean on) {
        this.enableCommands = on;
        return this;
    }
    public MessageBuilder setColorSeparator(char separator) {
        this.activeSeparator = separator;
        return this;
    }

    /**
     * Writes plain text between colour codes, turning line breaks into new lines only when
     * splitting is on.
     */
    private void appendPart(String rawText){
        // With splitting on, the two characters backslash-n become real breaks; with it off, real
        // breaks become those two characters so they show as text.
        String text = this.enableSplit ? rawText.replace("\\n", "\n") : rawText.replace("\n", "\\n");
        // split drops trailing empty parts, so "a\nb\n" gives ["a","b"] and "\n" alone gives an
        // empty array; the check below adds the missing final line.
        String[] lines = this.enableSplit ? text.split("\\n") : new String[] {text};
        for (int index = 0; index < lines.length; ++index) {
            if (index != 0) nextLine();
            // Text is added to the active text component itself so a run of words stays one
            // component; other component kinds get a new text child.
            if (this.activeComponent instanceof ChatComponentText) {
                ChatComponentText activeText = (ChatComponentText) this.activeComponent;
                activeText.text = activeText.text + lines[index];
            } else {
                ChatComponentText component = new ChatComponentText(lines[index]);
                activeComponent.appendSibling(component);
                this.activeComponent = component;
            }
        }
        // For "\n" alone the loop does nothing and this call makes the one line break.
        if (this.enableSplit && text.endsWith("\n")) {
            nextLine();
        }
    }
    public MessageBuilder applyLang(@Nonnull String langKey) {
        this.language = langKey;
        return this;
    }
    /**
     * Takes the language of that sender through LangUtils.
     */
    public MessageBuilder applyLang(@Nonnull ICommandSender user) {
        this.language = LangUtils.getLanguage(user);
        return this;
    }
    /**
     * A null event clears the click; nothing changes when the active component already has an
     * equal event.
     */
    public MessageBuilder applyClickEvent(@Nullable ClickEvent event) {
        if (!chatEventEqual(activeComponent.getChatStyle().getChatClickEvent(), event)) {
            IChatComponent empty = new ChatComponentText("");
            // The copied style keeps colour and formats, so the new component can sit directly
            // under the line root with only its click changed.
            empty.setChatStyle(activeComponent.getChatStyle().createDeepCopy());
            empty.getChatStyle().setChatClickEvent(event);
            getLastString().appendSibling(empty);
            activeComponent = empty;
        }
        return this;
    }
    public MessageBuilder applyClickEvent(@Nonnull ClickEvent.Action action, @Nonnull String value) {
        return applyClickEvent(new ClickEvent(action, value));
    }

    /**
     * Null-tolerant equality: two nulls are equal, otherwise ClickEvent.equals decides.
     */
    private static boolean chatEventEqual(ClickEvent click, ClickEvent click2) {
        return (click == null && click2 == null) || (click != null && click.equals(click2));
    }
    private static boolean chatEventEqual(HoverEvent hover, HoverEvent hover2) {
        return (hover == null && hover2 == null) || (hover != null && hover.equals(hover2));
    }
    /**
     * Before storing, the hover value is rebuilt with this builder's language, links, splitting
     * and separator, so its text gets the same word, code and link handling; commands stay off in
     * it.
     */
    public MessageBuilder applyHoverEvent(@Nullable HoverEvent event) {
        if (event != null) {
            List<BuiltChatComponent> result = translateComponent(event.getValue(), create().applyLang(this.language).toggleLinks(this.enableLinks).toggleSplitter(this.enableSplit).setColorSeparator(this.activeSeparator), true).build();
            if (!result.isEmpty()) {
                IChatComponent com = result.get(0);
                // Hover text must be one component, so the rebuilt lines are joined back into the
                // first one with a line break between them.
                for (int i = 1; i < result.size(); ++i) {
                    com.appendText("\n");
                    com.appendSibling(result.get(i));
                }
                event = new HoverEvent(event.getAction(), com);
            }
        }
        // As with clicks, a null event clears the hover and an equal one adds nothing.
        if (!chatEventEqual(activeComponent.getChatStyle().getChatHoverEvent(), event)) {
            IChatComponent empty = new ChatComponentText("");
            empty.setChatStyle(activeComponent.getChatStyle().createDeepCopy());
            empty.getChatStyle().setChatHoverEvent(event);
            getLastString().appendSibling(empty);
            activeComponent = empty;
        }
        return this;
    }

    /**
     * The item is written to NBT and its string form becomes the SHOW_ITEM value.
     */
    public MessageBuilder applyHoverItemEvent(@Nonnull ItemStack item) {
        NBTTagCompound nbt = new NBTTagCompound();
        item.writeToNBT(nbt);
        return applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new ChatComponentText(nbt.toString())));
    }
    public MessageBuilder applyHoverTranslateEvent(@Nonnull String key, Object... args) {
        // Splitting is forced on and links stay off; the result is then passed through
        // applyHoverEvent, which rebuilds it once more.
        List<BuiltChatComponent> result = create().applyLang(this.language).setColorSeparator(this.activeSeparator).toggleSplitter(true).appendTranslate(key, args).build();
        if (!result.isEmpty()) {
            IChatComponent com = result.get(0);
            for (int i = 1; i < result.size(); ++i) {
                com.appendText("\n");
                com.appendSibling(result.get(i));
            }
            applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, com));
        }
        return this;
    }
    public MessageBuilder applyHoverTextEvent(@Nonnull String text, Object... args) {
        List<BuiltChatComponent> result = create().applyLang(this.language).setColorSeparator(this.activeSeparator).toggleSplitter(true).appendText(text, args).build();
        if (!result.isEmpty()) {
            IChatComponent com = result.get(0);
            for (int i = 1; i < result.size(); ++i) {
                com.appendText("\n");
                com.appendSibling(result.get(i));
            }
            applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, com));
        }
        return this;
    }
    public MessageBuilder applyHoverTextEvent(@Nonnull String text) {
        boolean splitter = this.enableSplit;
        // applyHoverEvent's nested builder copies enableSplit, so it is switched on for the call
        // and then restored; otherwise line breaks in the hover would show as backslash-n text.
        this.enableSplit = true;
        MessageBuilder result = applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ChatComponentText(text)));
        this.enableSplit = splitter;
        return result;
    }
    public MessageBuilder applyHoverTextEvent(@Nonnull String... text) {
        boolean splitter = this.enableSplit;
        this.enableSplit = true;
        // Each string becomes one line of the hover text.
        MessageBuilder result = applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ChatComponentText(Joiner.on("\n").join(text))));
        this.enableSplit = splitter;
        return result;
    }
    public MessageBuilder applyHoverAchievementEvent(@Nonnull String achievementID) {
        return applyHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ACHIEVEMENT, new ChatComponentText(achievementID)));
    }
    /** Appends text whose %s, %d, %f, %b and %c placeholders (optionally indexed, e.g. %1$s) are filled from args. */
    public MessageBuilder appendText(@Nonnull String text, Object... args) {
        return appendWithArgs(text, args);
    }
    /**
     * Appends text with its placeholders filled in order, and any error only logs a warning,
     * keeping the text appended so far.
     */
    private MessageBuilder appendWithArgs(String text, Object... args) {
        Matcher matcher = ChatComponentTranslation.stringVariablePattern.matcher(text);
        int argIndex = 0;
        int pos = 0;
        // Counts placeholders that take an argument; once it passes args.length the loop stops and
        // the rest is appended as literal text, so "%s and %s" with the single arg "x" gives "x
        // and %s".
        int iterateCount = 0;
        try {
        // With no args the first match of any kind stops the loop, so the whole text, placeholders
        // included, is appended as written.
        while(matcher.find(pos)) {
            // A "%%" pair uses no argument and so does not count toward the limit, unless there are no args.
            if ("%%".equals(matcher.group()) ? args.length == 0 : ++iterateCount > args.length) break;
            int start = matcher.start();
            int end = matcher.end();
            // Text between placeholders goes through appendText, which handles words, links and
            // colour codes.
            if (start > pos) appendText(text.substring(pos, start));
            String conversion = matcher.group(2);
            String token = text.substring(start, end);
            // "%%" becomes one percent sign and consumes no argument.
            if ("%".equals(conversion) && "%%".equals(token)) appendText("%");
            else {
                String indexText = matcher.group(1);
                int index;
                if (indexText != null) {
                    // Explicit indexes start at 1, so %2$s reads args[1] and does not advance the
                    // sequential index.
                    index = Integer.parseInt(indexText) - 1;
                } else {
                    index = argIndex;
                    ++argIndex;
                }
                // This exception and any other raised in the loop reach the catch below, which
                // logs and stops formatting.
                if (index >= args.length) {
                    throw new Exception("(MessageBuilder) Cant format " + text + Arrays.toString(args) + ": Invalid index " + index + " requested");
                }
                Object object = args[index];
                switch (conversion) {
                    case "s":
                        // Chat components are rebuilt into this builder keeping their events, and
                        // other builders are spliced in; any other value is appended as text, so
                        // codes and links in an argument are interpreted as well.
                        if (object instanceof IChatComponent) translateComponent((IChatComponent) object, this, false);
                        else if (object instanceof MessageBuilder) appendBuilder((MessageBuilder) object);
                        else appendText(object == null ? "null" : object.toString());
                        break;
                    case "d":
                        // Falls back to "0" with a warning when NumberUtils cannot read the value
                        // as a whole number.
                        Optional<String> integer = NumberUtils.toLong(object).map(String::valueOf);
                        if (integer.isPresent()) appendText(integer.get());
                        else {
                            LogUtils.warn("(MessageBuilder) Cant format " + text + ": Argument '" + (object == null ? "null" : object.toString()) + "' must be integer! (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use '0'");
                            appendText("0");
                        }
                        break;
                    case "f":
                        Optional<String> floatNumber = NumberUtils.toDouble(object).map(String::valueOf);
                        if (floatNumber.isPresent()) appendText(floatNumber.get());
                        else {
                            LogUtils.warn("(MessageBuilder) Cant format " + text + ": Argument '" + (object == null ? "null" : object.toString()) + "' must be double! (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use '0.0'");
                            appendText("0.0");
                        }
                        break;
                    case "b":
                        // Boolean objects and the strings "true" or "false" in any case are
                        // accepted; anything else, null included, gives "false".
                        if (object instanceof Boolean) appendText(object.toString());
                        else if (object == null) {
                            LogUtils.warn("(MessageBuilder) Cant format " + text + ": Argument 'null' must be boolean! (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use 'false'");
                            appendText("false");
                        } else {
                            String value = object.toString();
                            if (value.equalsIgnoreCase("true")) appendText("true");
                            else if (value.equalsIgnoreCase("false")) appendText("false");
                            else {
                                LogUtils.warn("(MessageBuilder) Cant format " + text + ": Argument '" + object.toString() + "' must be boolean! (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use 'false'" );
                                appendText("false");
                            }
                        }
                        break;
                    case "c":
                        // Accepts a Character or any value whose string form is one character
                        // long, else writes "?".
                        if (object instanceof Character) appendText(object.toString());
                        else if (object == null || object.toString().length() != 1) {
                            LogUtils.warn("(MessageBuilder) Cant format " + text + ": Argument '" + (object == null ? "null" : object.toString()) + "' must be character! (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use '?'");
                            appendText("?");
                        } else appendText(object.toString().substring(0, 1));
                        break;
                    default:
                        // Unknown conversions still print the argument's string form.
                        LogUtils.warn("(MessageBuilder) Cant format " + text + ": Unsupported format: '" + token + "' (Index=" + index + ", Args=" + Arrays.toString(args) + "). Use arg.toString()");
                        appendText(object == null ? "null" : object.toString());
                }
            }
            pos = end;
        }
        // The tail after the last placeholder handled, or the whole text when none was, is
        // appended as plain text.
        if (pos < text.length()) {
            appendText(text.substring(pos));
        }
        } catch (Exception error) {
            LogUtils.warn(error.getMessage());
        }

        return this;
    }
    /**
     * The other builder's first line is attached under the active component and inherits its
     * style; its further lines become new lines here.
     */
    public MessageBuilder appendBuilder(MessageBuilder other) {
        // The components are attached as they are, not copied, so both builders share them
        // afterwards.
        this.activeComponent.appendSibling(other.strings.get(0));
        for (int i = 1; i < other.strings.size(); ++i) {
            this.strings.add(other.strings.get(i));
        }
        // Continues where the other builder stopped, so its last style and events apply to
        // following text.
        this.activeComponent = other.activeComponent;
        return this;
    }
    /**
     * Single spaces and line breaks, real or written as backslash-n, split words, and each one is
     * appended on its own. Each word is then
     * checked for links and commands. A call with just a string binds to this overload rather than
     * the varargs one, so text already filled into placeholders is not formatted again.
     */
    public MessageBuilder appendText(@Nonnull String text) {
        Matcher matcher = SPACE_PATTERN.matcher(text);
        int border = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (border < start) {
                appendWord(text.substring(border, start));
            }
            // Separators skip appendWord, so spaces and breaks are never turned into links or
            // commands.
            appendTextPart(text.substring(start, end));
            border = end;
        }
        if (border < text.length()) {
            appendWord(text.substring(border));
        }
        return this;
    }
    private void appendWord(String word) {
        word = MsgUtils.translateAlternateColorCodes(activeSeparator,word);
        String clearWord = MsgUtils.getTextWithoutFormatting(word);
        if (this.enableLinks && URL_PATTERN.matcher(clearWord).matches()) {
            String link = clearWord;
            if (URI.create(link).getScheme() == null) {
                link = "https://" + link;
            }
            appendLink(link, word);
        } else if (this.enableCommands && clearWord.startsWith("/") && clearWord.length() >= 2 && ServerUtils.getServer().map(server -> server.getCommandManager().getCommands().get(clearWord.substring(1)) != null).orElse(false)) {
            // The click and the optional hover from the language file ({CMD} replaced by the word)
            // cover only this word and are cleared after it.
            this.applyClickEvent(ClickEvent.Action.SUGGEST_COMMAND, clearWord);
            Optional<String> hover = MsgUtils.translateOptional("helper.messages.hover.cmd_suggest", this.language);
            hover.ifPresent(text -> this.applyHoverTextEvent(text.replace("{CMD}", clearWord)));
            appendTextPart(word);
            this.applyClickEvent(null);
            if (hover.isPresent()) this.applyHoverEvent(null);
        } else {
            appendTextPart(word);
        }
    }
    /**
     * Sets an OPEN_URL click around the text and removes it afterwards, leaving any hover
     * untouched.
     */
    public MessageBuilder appendLink(String url, String text) {
        this.applyClickEvent(ClickEvent.Action.OPEN_URL, url);
        appendTextPart(MsgUtils.translateAlternateColorCodes(this.activeSeparator,text));
        this.applyClickEvent(null);
        return this;
    }
    /**
     * Walks the § codes: "a§cb" appends "a", applies RED, then appends "b"; a code without a
     * mapping entry drops both characters and a trailing lone § is ignored.
     */
    private void appendTextPart(@Nonnull String text) {
        int colorCharPos;
        for(int lastColorPos = -1; lastColorPos + 1 < text.length(); lastColorPos = colorCharPos + 1) {
            // Always §, since appendWord has already converted the custom separator.
            colorCharPos = text.indexOf('§', lastColorPos + 1);
            if (colorCharPos == -1) {
                appendPart(text.substring(lastColorPos + 1));
                break;
            }
            if (lastColorPos + 1 < colorCharPos) {
                appendPart(text.substring(lastColorPos + 1, colorCharPos));
            }
            if (colorCharPos + 1 >= text.length()) break;
            EnumChatFormatting code = (EnumChatFormatting) EnumChatFormatting.formattingCodeMapping.get(text.charAt(colorCharPos + 1));
            if (code != null) {
                applyFormat(code);
            }
        }
    }
    /**
     * The raw component becomes active, so following text is attached under it and inherits its
     * style.
     */
    public MessageBuilder appendRaw(@Nonnull IChatComponent component) {
        this.activeComponent.appendSibling(component);
        this.activeComponent = component;
        return this;
    }
    public MessageBuilder appendTranslate(@Nonnull String key, Object...args) {
        translate(this, key, args);
        return this;
    }

    /**
     * Returns a new list, but the line components inside it are the builder's own.
     */
    public List<BuiltChatComponent> build() {
        return this.strings.isEmpty() ? Collections.emptyList() : new ArrayList<>(this.strings);
    }
    /**
     * Sends the lines to the server's own sender when a server is running, otherwise does nothing.
     */
    public void sendToConsole() {
        ServerUtils.getServer().ifPresent(this::send);
    }
    /**
     * Each line is its own message; players get a chat packet carrying the flag directly, other
     * senders get addChatMessage without it.
     */
    public void send(boolean isServerMsg, ICommandSender target) {
        if (MsgUtils.canSendMessage(target)) {
            if(target instanceof EntityPlayerMP) strings.forEach(msg -> ((EntityPlayerMP) target).playerNetServerHandler.sendPacket(new S02PacketChat(msg, isServerMsg)));
            else strings.forEach(target::addChatMessage);
        }
    }
    public void send(boolean isServerMsg, ICommandSender... target) {
        for (ICommandSender user : target) send(isServerMsg, user);
    }
    public void send(ICommandSender target) {
        send(true, target);
    }
    public void send(ICommandSender... target) {
        send(true, target);
    }

    public static String getFormattingCode(ChatStyle style) {
        if (style.isEmpty()) {
            return style.parentStyle != null ? getFormattingCode(style.parentStyle) : "";
        }
        StringBuilder builder = new StringBuilder();
        if (style.getColor() != null) {
            builder.append(style.getColor());
        }
        if (style.getBold()) {
            builder.append(EnumChatFormatting.BOLD);
        }
        if (style.getItalic()) {
            builder.append(EnumChatFormatting.ITALIC);
        }
        if (style.getUnderlined()) {
            builder.append(EnumChatFormatting.UNDERLINE);
        }
        if (style.getObfuscated()) {
            builder.append(EnumChatFormatting.OBFUSCATED);
        }
        if (style.getStrikethrough()) {
            builder.append(EnumChatFormatting.STRIKETHROUGH);
        }
        return builder.toString();
    }
    /**
     * Yields the component itself followed by deep copies of all nested siblings, depth first.
     */
    public static Iterator<IChatComponent> getIterator(IChatComponent comp) {
        return Iterators.concat(Iterators.forArray(new IChatComponent[] {comp}), ChatComponentStyle.createDeepCopyIterator(comp.getSiblings()));
    }

    /**
     * Each node gets a fresh component under the line root with a copy of that node's style, so
     * node styles replace one another instead of stacking.
     */
    public static MessageBuilder translateComponent(IChatComponent component, MessageBuilder builder, boolean cleanEvents) {
        Iterator<IChatComponent> it = getIterator(component);
        while (it.hasNext()) {
            IChatComponent next = it.next();
            HoverEvent hover = next.getChatStyle().getChatHoverEvent();
            IChatComponent empty = new ChatComponentText("");
            IChatComponent sibling = new ChatComponentText("");
            sibling.setChatStyle(next.getChatStyle().createDeepCopy());
            builder.getLastString().appendSibling(empty);
            empty.appendSibling(sibling);
            builder.activeComponent = sibling;
            if (hover != null) {
                // The hover text is rebuilt recursively with splitting on and links and commands
                // off, and keeps the style of the original hover value as its parent.
                List<BuiltChatComponent> result = translateComponent(hover.getValue(), builder.language, true, false, builder.activeSeparator, cleanEvents, false).build();
                if (!result.isEmpty()) {
                    IChatComponent com = result.get(0);
                    com.getChatStyle().setParentStyle(hover.getValue().getChatStyle());
                    for (int i = 1; i < result.size(); ++i) {
                        com.appendText("\n");
                        com.appendSibling(result.get(i));
                    }
                    builder.applyHoverEvent(new HoverEvent(hover.getAction(), com));
                }
            }
            ClickEvent click = next.getChatStyle().getChatClickEvent();
            if (click != null) {
                builder.applyClickEvent(click);
            }
            // Translation nodes are looked up again in this builder's language with their original
            // args; any other node's own text goes through appendText.
            if (next instanceof ChatComponentTranslation) {
                try {
                    ChatComponentTranslation t = (ChatComponentTranslation) next;
                    translate(builder, t.getKey(), t.getFormatArgs());
                } catch (ChatComponentTranslationFormatException error) {
                    LogUtils.warn("(MessageBuilder) Cant translate chat component: %s", error.getMessage());
                }
            } else builder.appendText(next.getUnformattedTextForChat());
        }
        // With cleanEvents, a plain component is added so text appended later does not keep the
        // last node's click or hover; with false, as for %s arguments, later text keeps that
        // node's style and events.
        if (cleanEvents && (builder.activeComponent.getChatStyle().getChatHoverEvent() != null || builder.activeComponent.getChatStyle().getChatClickEvent() != null)) {
            IChatComponent empty = new ChatComponentText("");
            IChatComponent sibling = new ChatComponentText("");
            builder.getLastString().appendSibling(empty);
            empty.appendSibling(sibling);
            builder.activeComponent = sibling;
        }
        return builder;
    }
    /**
     * Same as the overload below with clickable commands left off.
     */
    @Deprecated
    public static MessageBuilder translateComponent(IChatComponent component, String langKey, boolean nextLines, boolean useLinks, char colorSeparator, boolean cleanEvents) {
        return translateComponent(component, create().applyLang(langKey).toggleSplitter(nextLines).toggleLinks(useLinks).setColorSeparator(colorSeparator), cleanEvents);
    }
    public static MessageBuilder translateComponent(IChatComponent component, String langKey, boolean nextLines, boolean useLinks, char colorSeparator, boolean cleanEvents, boolean clickableCommands) {
        return translateComponent(component, create().applyLang(langKey).toggleSplitter(nextLines).toggleLinks(useLinks).setColorSeparator(colorSeparator).toggleCommands(clickableCommands), cleanEvents);
    }
    /**
     * Looks up the key in the builder's language and fills the placeholders from args through
     * appendWithArgs.
     */
    private static void translate(MessageBuilder builder, String key, Object... args) {
        builder.appendWithArgs(MsgUtils.translate(key, builder.language), args);
    }

    /**
     * Each component's formatting codes precede its own text, and lines are joined with a line
     * break.
     */
    public String toFormattedString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size(); ++i) {
            Iterator<IChatComponent> it = MessageBuilder.getIterator(strings.get(i));
            while (it.hasNext()) {
                IChatComponent next = it.next();
                builder.append(MessageBuilder.getFormattingCode(next.getChatStyle()));
                builder.append(next.getUnformattedTextForChat());
            }
            if (i < strings.size()-1) builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * Root of one built line; only the builder and fromJson create it.
     */
    public static class BuiltChatComponent extends ChatComponentText {
        private BuiltChatComponent(String text) {
            super(text);
        }

        /**
         * Uses the library's chat serializer, so fromJson can read the result back.
         */
        public String toJson() {
            return IChatComponent.Serializer.field_150700_a.toJson(this);
        }
        public static BuiltChatComponent fromJson(String json) {
            // The serializer gives plain components, so the text, style and siblings are moved
            // onto a new root.
            IChatComponent parsed = IChatComponent.Serializer.field_150700_a.fromJson(json, IChatComponent.class);
            BuiltChatComponent component = new BuiltChatComponent(parsed.getUnformattedTextForChat());
            component.setChatStyle(parsed.getChatStyle());
            parsed.getSiblings().forEach(component::appendSibling);
            return component;
        }
    }
}
