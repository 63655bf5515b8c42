// Stand-in for the Minecraft client: its player, texture manager, font and current screen.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.EntityPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public EntityPlayer thePlayer;
    public final TextureManager renderEngine = new TextureManager();
    public final FontRenderer fontRenderer = new FontRenderer();
    public GuiScreen currentScreen;

    public static Minecraft getMinecraft() {
        return INSTANCE;
    }

    public void displayGuiScreen(GuiScreen screen) {
        this.currentScreen = screen;
        // Vanilla also closes the old screen and sizes the new one before initGui.
        if (screen != null) screen.initGui();
    }
}
