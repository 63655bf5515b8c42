/*
 * Client-only drawing helpers that emit textured quads through the shared Tessellator.
 * drawTextureScaled draws a region of whatever texture is already bound, under a scaled GL matrix,
 * while renderGuiTank binds the block atlas itself and tiles a fluid icon upward from the bottom
 * of a box. Both end in addQuad, which adds the four vertices of one quad.
 */
package ml.luxinfine.helper.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

/**
 * Drawing helpers in screen coordinates. Textures are 256x256.
 */
@GradleSideOnly(GradleSide.CLIENT)
public class GuiUtils {

    public static final ResourceLocation ICONS = new ResourceLocation("helper", "textures/gui/icons.png");

    /**
     * Draws a region of the bound texture at x, y, scaled. With scale 0.125 a 64x64 region takes
     * 8x8 pixels.
     */
    public static void drawTextureScaled(int x, int y, int u, int v, int width, int height, float scale) {
        // The push and pop keep the scale from leaking into later drawing. Dividing x and y by the
        // scale keeps the corner at x, y on screen: with scale 0.5 and x 10 the quad is drawn at
        // 20, which the matrix maps back to 10.
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1);
        drawQuad(x / scale, y / scale, width, height, u / 256F, v / 256F, (u + width) / 256F, (v + height) / 256F);
        GL11.glPopMatrix();
    }

    public static void renderGuiTank(int x, int y, int width, int height, int capacity, FluidStack fluid) {
        if (fluid != null) renderGuiTank(x, y, width, height, capacity, fluid.getFluid(), fluid.amount);
    }

    /**
     * Fills the box from the bottom with the fluid's icon, tiled by 16 pixels, in proportion to
     * amount over capacity. Half full in a box 52 high fills the lower 26.
     */
    public static void renderGuiTank(int x, int y, int width, int height, int capacity, Fluid fluid, int amount) {
        // A capacity of zero or less would divide by zero below, and an empty or icon-less fluid
        // has nothing to draw.
        if (fluid == null || fluid.getIcon() == null || amount <= 0 || capacity <= 0) return;
        IIcon icon = fluid.getIcon();
        // Widened to long so that amount times height cannot overflow an int, and capped so an
        // overfull tank stays inside the box: 9000 of 4000 in a box 52 high gives 117, cut to 52.
        int filled = (int) Math.min(height, (long) amount * height / capacity);
        Minecraft.getMinecraft().renderEngine.bindTexture(TextureMap.locationBlocksTexture);
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();
        // Rows and columns step by 16 and the last ones are cut short, so 26 filled rows become a
        // 16-high tile and a 10-high tile.
        for (int dy = 0; dy < filled; dy += 16) {
            for (int dx = 0; dx < width; dx += 16) {
                int tileWidth = Math.min(16, width - dx);
                int tileHeight = Math.min(16, filled - dy);
                // A cut tile takes the left part and the bottom part of the icon, so the texture
                // is cropped rather than squeezed, and its lower edge meets the bottom of the box.
                float maxU = icon.getMinU() + (icon.getMaxU() - icon.getMinU()) * tileWidth / 16F;
                float minV = icon.getMaxV() - (icon.getMaxV() - icon.getMinV()) * tileHeight / 16F;
                addQuad(tessellator, x + dx, y + height - dy - tileHeight, tileWidth, tileHeight, icon.getMinU(), minV, maxU, icon.getMaxV());
            }
        }
        tessellator.draw();
    }

    private static void drawQuad(float x, float y, float width, float height, float minU, float minV, float maxU, float maxV) {
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();
        addQuad(tessellator, x, y, width, height, minU, minV, maxU, maxV);
        tessellator.draw();
    }

    private static void addQuad(Tessellator tessellator, float x, float y, float width, float height, float minU, float minV, float maxU, float maxV) {
        // Vertices go bottom-left, bottom-right, top-right, top-left, with V growing downward, so
        // maxV belongs to the bottom edge.
        tessellator.addVertexWithUV(x, y + height, 0, minU, maxV);
        tessellator.addVertexWithUV(x + width, y + height, 0, maxU, maxV);
        tessellator.addVertexWithUV(x + width, y, 0, maxU, minV);
        tessellator.addVertexWithUV(x, y, 0, minU, minV);
    }
}
