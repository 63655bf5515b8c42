// Stand-in for NEI's screen hooks: tooltips are shown on every screen.
package codechicken.nei.guihook;

import net.minecraft.client.gui.GuiScreen;

public class GuiContainerManager {
    public static boolean shouldShowTooltip(GuiScreen screen) {
        return screen != null;
    }
}
