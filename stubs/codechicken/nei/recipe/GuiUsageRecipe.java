// Stand-in for NEI's usage recipe screen: opening it asks every registered handler for the
// recipes using an input id and shows those that have some.
package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiUsageRecipe extends GuiRecipe {
    public static final List<TemplateRecipeHandler> usagehandlers = new ArrayList<>();

    private GuiUsageRecipe(List<TemplateRecipeHandler> handlers) {
        super(handlers);
    }

    public static boolean openRecipeGui(String inputId, Object... ingredients) {
        List<TemplateRecipeHandler> handlers = new ArrayList<>();
        for (TemplateRecipeHandler handler : usagehandlers) {
            TemplateRecipeHandler found = handler.getUsageHandler(inputId, ingredients);
            if (found.numRecipes() > 0) handlers.add(found);
        }
        if (handlers.isEmpty()) return false;
        Minecraft.getMinecraft().displayGuiScreen(new GuiUsageRecipe(handlers));
        return true;
    }
}
