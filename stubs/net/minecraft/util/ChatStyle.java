// Stand-in for Minecraft's chat style: unset values fall back to the parent style.
package net.minecraft.util;

import java.util.Objects;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;

public class ChatStyle {
    private static final ChatStyle ROOT = new ChatStyle() {
        @Override
        public ChatStyle getParent() {
            return null;
        }
    };

    public ChatStyle parentStyle;
    private EnumChatFormatting color;
    private Boolean bold, italic, underlined, strikethrough, obfuscated;
    private ClickEvent chatClickEvent;
    private HoverEvent chatHoverEvent;

    public ChatStyle getParent() {
        return parentStyle == null ? ROOT : parentStyle;
    }

    public EnumChatFormatting getColor() {
        return color != null ? color : getParent() == null ? null : getParent().getColor();
    }

    public boolean getBold() {
        return bold != null ? bold : getParent() != null && getParent().getBold();
    }

    public boolean getItalic() {
        return italic != null ? italic : getParent() != null && getParent().getItalic();
    }

    public boolean getUnderlined() {
        return underlined != null ? underlined : getParent() != null && getParent().getUnderlined();
    }

    public boolean getStrikethrough() {
        return strikethrough != null ? strikethrough : getParent() != null && getParent().getStrikethrough();
    }

    public boolean getObfuscated() {
        return obfuscated != null ? obfuscated : getParent() != null && getParent().getObfuscated();
    }

    public ClickEvent getChatClickEvent() {
        return chatClickEvent != null ? chatClickEvent : getParent() == null ? null : getParent().getChatClickEvent();
    }

    public HoverEvent getChatHoverEvent() {
        return chatHoverEvent != null ? chatHoverEvent : getParent() == null ? null : getParent().getChatHoverEvent();
    }

    public boolean isEmpty() {
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null && obfuscated == null
                && chatClickEvent == null && chatHoverEvent == null;
    }

    public ChatStyle setColor(EnumChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatStyle setBold(Boolean bold) {
        this.bold = bold;
        return this;
    }

    public ChatStyle setItalic(Boolean italic) {
        this.italic = italic;
        return this;
    }

    public ChatStyle setUnderlined(Boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public ChatStyle setStrikethrough(Boolean strikethrough) {
        this.strikethrough = strikethrough;
        return this;
    }

    public ChatStyle setObfuscated(Boolean obfuscated) {
        this.obfuscated = obfuscated;
        return this;
    }

    public ChatStyle setChatClickEvent(ClickEvent event) {
        this.chatClickEvent = event;
        return this;
    }

    public ChatStyle setChatHoverEvent(HoverEvent event) {
        this.chatHoverEvent = event;
        return this;
    }

    public ChatStyle setParentStyle(ChatStyle parent) {
        this.parentStyle = parent;
        return this;
    }

    public ChatStyle createShallowCopy() {
        ChatStyle copy = new ChatStyle();
        copy.color = color;
        copy.bold = bold;
        copy.italic = italic;
        copy.underlined = underlined;
        copy.strikethrough = strikethrough;
        copy.obfuscated = obfuscated;
        copy.chatClickEvent = chatClickEvent;
        copy.chatHoverEvent = chatHoverEvent;
        copy.parentStyle = parentStyle;
        return copy;
    }

    /** A copy with every inherited value resolved, and no parent. */
    public ChatStyle createDeepCopy() {
        // A false flag comes out unset here, while Minecraft's deep copy stores false, so this
        // copy can be isEmpty and a later parent can still switch that flag on.
        ChatStyle copy = new ChatStyle();
        copy.color = getColor();
        copy.bold = getBold() ? true : null;
        copy.italic = getItalic() ? true : null;
        copy.underlined = getUnderlined() ? true : null;
        copy.strikethrough = getStrikethrough() ? true : null;
        copy.obfuscated = getObfuscated() ? true : null;
        copy.chatClickEvent = getChatClickEvent();
        copy.chatHoverEvent = getChatHoverEvent();
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChatStyle)) return false;
        ChatStyle style = (ChatStyle) other;
        return getColor() == style.getColor() && getBold() == style.getBold() && getItalic() == style.getItalic()
                && getUnderlined() == style.getUnderlined() && getStrikethrough() == style.getStrikethrough()
                && getObfuscated() == style.getObfuscated() && Objects.equals(getChatClickEvent(), style.getChatClickEvent())
                && Objects.equals(getChatHoverEvent(), style.getChatHoverEvent());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getColor(), getBold(), getItalic(), getUnderlined(), getChatClickEvent());
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", obfuscated=" + obfuscated + ", clickEvent=" + chatClickEvent + ", hoverEvent=" + chatHoverEvent + "}";
    }
}
