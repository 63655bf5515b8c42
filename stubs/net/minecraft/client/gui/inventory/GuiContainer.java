// Stand-in for Minecraft's container screen: centred on the screen, it draws its background layer.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;

public abstract class GuiContainer extends GuiScreen {
    protected int xSize = 176, ySize = 166;
    protected int guiLeft, guiTop;
    public Container inventorySlots;

    public GuiContainer(Container container) {
        this.inventorySlots = container;
    }

    @Override
    public void initGui() {
        guiLeft = (width - xSize) / 2;
        guiTop = (height - ySize) / 2;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Vanilla also draws slots, items, the foreground layer and tooltips here.
        drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);
    }

    protected abstract void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY);
}
