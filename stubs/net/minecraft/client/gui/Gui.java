// Stand-in for Minecraft's GUI drawing base: textured rectangles are kept as {x, y, u, v, w, h}.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    public final List<int[]> drawnRects = new ArrayList<>();

    public void drawTexturedModalRect(int x, int y, int u, int v, int width, int height) {
        drawnRects.add(new int[] {x, y, u, v, width, height});
    }
}
