// Stand-in for Minecraft's screen; hovering text is kept as it would be drawn.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public Minecraft mc = Minecraft.getMinecraft();
    /**
     * Fixed here; vanilla sets both from the scaled window on opening.
     */
    public int width = 427, height = 240;
    protected FontRenderer fontRendererObj = mc.fontRenderer;
    public List<String> hoveringText;
    public int hoveringX, hoveringY;

    public void initGui() {}

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {}

    protected void drawHoveringText(List<String> text, int x, int y, FontRenderer font) {
        this.hoveringText = text;
        this.hoveringX = x;
        this.hoveringY = y;
    }
}
