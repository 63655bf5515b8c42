// Stand-in for NEI's recipe screen: the handlers it shows, one recipe per page row.
package codechicken.nei.recipe;

import java.awt.Point;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public abstract class GuiRecipe extends GuiScreen {
    public int guiLeft, guiTop;
    public final List<TemplateRecipeHandler> currenthandlers;

    protected GuiRecipe(List<TemplateRecipeHandler> handlers) {
        this.currenthandlers = handlers;
    }

    @Override
    public void initGui() {
        guiLeft = (width - 176) / 2;
        guiTop = (height - 166) / 2;
    }

    public Point getRecipePosition(int recipe) {
        return new Point(5, 16);
    }
}
