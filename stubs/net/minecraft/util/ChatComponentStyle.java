// Stand-in for Minecraft's chat component base: style and siblings, siblings inherit the style.
package net.minecraft.util;

import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent {
    protected List<IChatComponent> siblings = new ArrayList<>();
    private ChatStyle style;

    @Override
    public IChatComponent appendSibling(IChatComponent component) {
        component.getChatStyle().setParentStyle(getChatStyle());
        siblings.add(component);
        return this;
    }

    @Override
    public List<IChatComponent> getSiblings() {
        return siblings;
    }

    @Override
    public IChatComponent appendText(String text) {
        return appendSibling(new ChatComponentText(text));
    }

    @Override
    public IChatComponent setChatStyle(ChatStyle style) {
        this.style = style;
        for (IChatComponent sibling : siblings) sibling.getChatStyle().setParentStyle(getChatStyle());
        return this;
    }

    @Override
    public ChatStyle getChatStyle() {
        if (style == null) {
            style = new ChatStyle();
            for (IChatComponent sibling : siblings) sibling.getChatStyle().setParentStyle(style);
        }
        return style;
    }

    @Override
    public Iterator<IChatComponent> iterator() {
        return Iterators.concat(Iterators.forArray(new IChatComponent[] {this}), createDeepCopyIterator(siblings));
    }

    @Override
    public String getUnformattedText() {
        StringBuilder builder = new StringBuilder();
        for (IChatComponent component : this) builder.append(component.getUnformattedTextForChat());
        return builder.toString();
    }

    @Override
    public String getFormattedText() {
        StringBuilder builder = new StringBuilder();
        for (IChatComponent component : this) {
            ChatStyle part = component.getChatStyle();
            if (part.getColor() != null) builder.append(part.getColor());
            if (part.getBold()) builder.append(EnumChatFormatting.BOLD);
            if (part.getItalic()) builder.append(EnumChatFormatting.ITALIC);
            if (part.getUnderlined()) builder.append(EnumChatFormatting.UNDERLINE);
            if (part.getObfuscated()) builder.append(EnumChatFormatting.OBFUSCATED);
            if (part.getStrikethrough()) builder.append(EnumChatFormatting.STRIKETHROUGH);
            builder.append(component.getUnformattedTextForChat()).append(EnumChatFormatting.RESET);
        }
        return builder.toString();
    }

    /** Every component with its nested siblings, depth first, each copied with its resolved style. */
    public static Iterator<IChatComponent> createDeepCopyIterator(Iterable<IChatComponent> components) {
        Iterator<IChatComponent> all = Iterators.concat(Iterators.transform(components.iterator(), IChatComponent::iterator));
        return Iterators.transform(all, component -> {
            IChatComponent copy = component.createCopy();
            copy.setChatStyle(copy.getChatStyle().createDeepCopy());
            return copy;
        });
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChatComponentStyle && siblings.equals(((ChatComponentStyle) other).siblings)
                && getChatStyle().equals(((ChatComponentStyle) other).getChatStyle());
    }

    @Override
    public int hashCode() {
        // The hash covers only the siblings; Minecraft's ChatComponentStyle also mixes in the
        // style.
        return siblings.hashCode();
    }
}
