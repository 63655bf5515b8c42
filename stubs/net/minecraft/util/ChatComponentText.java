// Stand-in for Minecraft's plain text chat component.
package net.minecraft.util;

public class ChatComponentText extends ChatComponentStyle {
    public String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getUnformattedTextForChat() {
        return text;
    }

    /** A copy of this component and its siblings; the copy's style is a shallow copy. */
    @Override
    public IChatComponent createCopy() {
        ChatComponentText copy = new ChatComponentText(text);
        copy.setChatStyle(getChatStyle().createShallowCopy());
        for (IChatComponent sibling : getSiblings()) copy.appendSibling(sibling.createCopy());
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChatComponentText && text.equals(((ChatComponentText) other).text) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', siblings=" + siblings + ", style=" + getChatStyle() + "}";
    }
}
