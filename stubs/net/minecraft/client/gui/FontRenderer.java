// Stand-in for Minecraft's font renderer: every character is 6 pixels wide; drawn strings are kept
// as "x,y:text".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final List<String> drawn = new ArrayList<>();

    public int drawString(String text, int x, int y, int color) {
        drawn.add(x + "," + y + ":" + text);
        return x + getStringWidth(text);
    }

    public int drawStringWithShadow(String text, int x, int y, int color) {
        return drawString(text, x, y, color);
    }

    public int getStringWidth(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
