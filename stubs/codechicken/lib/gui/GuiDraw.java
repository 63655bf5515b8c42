// Stand-in for CodeChickenLib's drawing helpers: they draw through the client's stand-in screen
// parts, and the mouse position is whatever the run sets.
package codechicken.lib.gui;

import java.awt.Point;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;

public class GuiDraw {
    public static final Gui gui = new Gui();
    public static Point mousePosition = new Point();

    public static void changeTexture(String texture) {
        Minecraft.getMinecraft().renderEngine.bindTexture(new ResourceLocation(texture));
    }

    public static void drawTexturedModalRect(int x, int y, int u, int v, int width, int height) {
        gui.drawTexturedModalRect(x, y, u, v, width, height);
    }

    public static void drawString(String text, int x, int y, int color, boolean shadow) {
        if (shadow) Minecraft.getMinecraft().fontRenderer.drawStringWithShadow(text, x, y, color);
        else Minecraft.getMinecraft().fontRenderer.drawString(text, x, y, color);
    }

    public static int getStringWidth(String text) {
        return Minecraft.getMinecraft().fontRenderer.getStringWidth(text);
    }

    /**
     * Returns a copy of the settable mousePosition here, unlike CodeChickenLib, which reads the
     * real mouse scaled to the screen.
     */
    public static Point getMousePosition() {
        return new Point(mousePosition);
    }
}
