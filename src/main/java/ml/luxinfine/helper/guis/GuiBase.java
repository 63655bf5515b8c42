/*
 * Draws a container screen: a background texture the size of the screen, then an optional subclass
 * layer added through drawBackgroundGui. Texture, tank, progress-bar and hover helpers take
 * coordinates relative to the screen's top-left corner and add guiLeft/guiTop before drawing. Text
 * helpers pass their coordinates to the font renderer unshifted. The centred and right-aligned
 * text variants compute a start x from the string width and then call drawText.
 */
package ml.luxinfine.helper.guis;

import java.util.Collections;
import java.util.List;

import ml.luxinfine.helper.containers.ContainerBase;
import ml.luxinfine.helper.utils.GuiUtils;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.CLIENT)
public abstract class GuiBase<Tile extends TileEntity> extends GuiContainer {

    private final ContainerBase<Tile> container;

    public GuiBase(ContainerBase<Tile> container) {
        super(container);
        this.container = container;
    }

    public abstract ResourceLocation getTexture();

    protected void drawBackgroundGui(int mouseX, int mouseY, float pt) {}

    public ContainerBase<Tile> getContainer() {
        return container;
    }

    public Tile getTile() {
        return container.getTileEntity();
    }

    @Override
    protected void drawGuiContainerBackgroundLayer(float pt, int mouseX, int mouseY) {
        // Resets the colour to opaque white so colour left over from earlier drawing does not tint
        // the background.
        GL11.glColor4f(1, 1, 1, 1);
        bindTexture(getTexture());
        // The override below adds guiLeft/guiTop, so (0, 0) here is the screen's own corner.
        drawTexturedModalRect(0, 0, 0, 0, this.xSize, this.ySize);
        // Runs after the background so the subclass draws on top of it.
        drawBackgroundGui(mouseX, mouseY, pt);
    }

    protected void bindTexture(ResourceLocation texture) {
        this.mc.renderEngine.bindTexture(texture);
    }

    @Override
    public void drawTexturedModalRect(int guiX, int guiY, int textureX, int textureY, int width, int height) {
        // Only the screen position is shifted; texture coordinates are used as given. Every
        // texture draw in this class, including drawProgressBar, passes through here.
        super.drawTexturedModalRect(this.guiLeft + guiX, this.guiTop + guiY, textureX, textureY, width, height);
    }

    public void drawGuiTank(int guiX, int guiY, int width, int height, int capacity, FluidStack fluid) {
        GuiUtils.renderGuiTank(this.guiLeft + guiX, this.guiTop + guiY, width, height, capacity, fluid);
    }

    public void drawText(String text, int guiX, int guiY, int HEXColor) {
        drawText(text, guiX, guiY, HEXColor, false);
    }

    public void drawText(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        if (shadow) this.fontRendererObj.drawStringWithShadow(text, guiX, guiY, HEXColor);
        else this.fontRendererObj.drawString(text, guiX, guiY, HEXColor);
    }

    public void drawTextC(String text, int guiX, int guiY, int HEXColor) {
        drawTextC(text, guiX, guiY, HEXColor, false);
    }

    public void drawTextC(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        // guiX is treated as a span starting at 0, not as the centre: with guiX 176 and a text
        // width of 40, x = 88 - 20 = 68.
        drawText(text, guiX / 2 - getTextWidth(text) / 2, guiY, HEXColor, shadow);
    }

    public void drawTextC(String text, int guiY, int HEXColor) {
        drawTextC(text, guiY, HEXColor, false);
    }

    public void drawTextC(String text, int guiY, int HEXColor, boolean shadow) {
        // Centres the text across the full screen width xSize.
        drawTextC(text, this.xSize, guiY, HEXColor, shadow);
    }

    public void drawTextR(String text, int guiX, int guiY, int HEXColor) {
        drawTextR(text, guiX, guiY, HEXColor, false);
    }

    public void drawTextR(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        // The text ends at guiX: with guiX 100 and a width of 30, drawing starts at 70.
        drawText(text, guiX - getTextWidth(text), guiY, HEXColor, shadow);
    }

    public int getTextWidth(String text) {
        return this.fontRendererObj.getStringWidth(text);
    }

    /**
     * Directions 0 to 3 fill from the left, top, right and bottom edges. Values above 3 invert
     * completion and then wrap with %4, so 6 draws an inverted fill from the right. Negative
     * values match no case and draw nothing.
     */
    public void drawProgressBar(int x, int y, int textureX, int textureY, int width, int height, double completion, int direction) {
        // Clamps completion to [0, 1], so values out of range draw an empty or full bar.
        completion = Math.max(0, Math.min(completion, 1));
        if (direction > 3) {
            completion = 1 - completion;
            direction %= 4;
        }
        // Even directions are horizontal and scale by width, odd ones by height; for example 0.5
        // of width 24 gives 12. The cast truncates toward zero.
        int filled = (int) (completion * (direction % 2 == 0 ? width : height));
        switch (direction) {
            case 0:
                drawTexturedModalRect(x, y, textureX, textureY, filled, height);
                break;
            case 1:
                drawTexturedModalRect(x, y, textureX, textureY, width, filled);
                break;
            case 2:
                // Screen x and texture x both move by width - filled, so the right-hand part of
                // the bar texture shows. With width 24 and filled 6, both start 18 pixels in.
                drawTexturedModalRect(x + width - filled, y, textureX + width - filled, textureY, filled, height);
                break;
            case 3:
                drawTexturedModalRect(x, y + height - filled, textureX, textureY + height - filled, width, filled);
                break;
        }
    }

    public void drawHoverText(String text, int guiX, int guiY, int width, int height, int mouseX, int mouseY) {
        drawHoverText(Collections.singletonList(text), guiX, guiY, width, height, mouseX, mouseY);
    }

    /**
     * mouseX/mouseY are absolute, so the box is shifted before the hit test. The test is
     * half-open, so the right and bottom edges lie outside. The tooltip position is converted back
     * to screen-relative coordinates.
     */
    public void drawHoverText(List<String> text, int guiX, int guiY, int width, int height, int mouseX, int mouseY) {
        int boxX = this.guiLeft + guiX;
        int boxY = this.guiTop + guiY;
        if (mouseX >= boxX && mouseX < boxX + width && mouseY >= boxY && mouseY < boxY + height)
            drawHoveringText(text, mouseX - this.guiLeft, mouseY - this.guiTop, fontRendererObj);
    }
}
