// Stand-in for NEI's crafting recipe screen: opening it asks every registered handler for the
// recipes of an output id and shows those that have some.
package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiCraftingRecipe extends GuiRecipe {
    public static final List<TemplateRecipeHandler> craftinghandlers = new ArrayList<>();

    private GuiCraftingRecipe(List<TemplateRecipeHandler> handlers) {
        super(handlers);
    }

    public static boolean openRecipeGui(String outputId, Object... results) {
        List<TemplateRecipeHandler> handlers = new ArrayList<>();
        for (TemplateRecipeHandler handler : craftinghandlers) {
            TemplateRecipeHandler found = handler.getRecipeHandler(outputId, results);
            if (found.numRecipes() > 0) handlers.add(found);
        }
        if (handlers.isEmpty()) return false;
        Minecraft.getMinecraft().displayGuiScreen(new GuiCraftingRecipe(handlers));
        return true;
    }
}
