// Stand-in for NEI's registration API.
package codechicken.nei.api;

import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

public class API {
    public static void registerRecipeHandler(TemplateRecipeHandler handler) {
        GuiCraftingRecipe.craftinghandlers.add(handler);
    }

    public static void registerUsageHandler(TemplateRecipeHandler handler) {
        GuiUsageRecipe.usagehandlers.add(handler);
    }
}
