// Stand-in for NEI's recipe handler base: cached recipes, transfer rects, cycled ingredients, and
// lookups by id ("item" reaches the ItemStack overloads). A lookup runs on a new instance.
package codechicken.nei.recipe;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.item.ItemStack;

public abstract class TemplateRecipeHandler {
    public ArrayList<CachedRecipe> arecipes = new ArrayList<>();
    public LinkedList<RecipeTransferRect> transferRects = new LinkedList<>();
    public int cycleticks;

    public TemplateRecipeHandler() {
        loadTransferRects();
    }

    public abstract String getGuiTexture();

    public void loadTransferRects() {}

    public TemplateRecipeHandler newInstance() {
        try {
            return getClass().newInstance();
        } catch (ReflectiveOperationException error) {
            throw new RuntimeException(error);
        }
    }

    public int numRecipes() {
        return arecipes.size();
    }

    public TemplateRecipeHandler getRecipeHandler(String outputId, Object... results) {
        TemplateRecipeHandler handler = newInstance();
        handler.loadCraftingRecipes(outputId, results);
        return handler;
    }

    public TemplateRecipeHandler getUsageHandler(String inputId, Object... ingredients) {
        TemplateRecipeHandler handler = newInstance();
        handler.loadUsageRecipes(inputId, ingredients);
        return handler;
    }

    public void loadCraftingRecipes(String outputId, Object... results) {
        if (outputId.equals("item")) loadCraftingRecipes((ItemStack) results[0]);
    }

    public void loadCraftingRecipes(ItemStack result) {}

    public void loadUsageRecipes(String inputId, Object... ingredients) {
        if (inputId.equals("item")) loadUsageRecipes((ItemStack) ingredients[0]);
    }

    public void loadUsageRecipes(ItemStack ingredient) {}

    /**
     * Empty here; NEI's base binds getGuiTexture() and draws the recipe background.
     */
    public void drawBackground(int recipe) {}

    public void drawExtras(int recipe) {}

    public void drawProgressBar(int x, int y, int tx, int ty, int w, int h, float completion, int direction) {
        if (direction > 3) {
            completion = 1 - completion;
            direction %= 4;
        }
        int filled = (int) (completion * (direction % 2 == 0 ? w : h));
        switch (direction) {
            case 0: GuiDraw.drawTexturedModalRect(x, y, tx, ty, filled, h); break;
            case 1: GuiDraw.drawTexturedModalRect(x, y, tx, ty, w, filled); break;
            case 2: GuiDraw.drawTexturedModalRect(x + w - filled, y, tx + w - filled, ty, filled, h); break;
            case 3: GuiDraw.drawTexturedModalRect(x, y + h - filled, tx, ty + h - filled, w, filled); break;
        }
    }

    public List<String> handleTooltip(GuiRecipe gui, List<String> currenttip, int recipe) {
        return currenttip;
    }

    /**
     * Always false here, so clicking a transfer rect opens nothing; NEI's base opens the recipe or
     * usage screen for it.
     */
    public boolean mouseClicked(GuiRecipe gui, int button, int recipe) {
        return false;
    }

    public boolean keyTyped(GuiRecipe gui, char keyChar, int keyCode, int recipe) {
        return false;
    }

    public abstract class CachedRecipe {
        public abstract PositionedStack getResult();

        public List<PositionedStack> getIngredients() {
            return new ArrayList<>();
        }

        public List<PositionedStack> getOtherStacks() {
            return new ArrayList<>();
        }

        /** Each ingredient with alternatives shows the one of this cycle. */
        public List<PositionedStack> getCycledIngredients(int cycle, List<PositionedStack> ingredients) {
            // Every ingredient shows alternative cycle % count, so all of them advance together;
            // NEI instead picks each one pseudo-randomly from the cycle and the ingredient's
            // position.
            for (PositionedStack stack : ingredients) stack.setPermutationToRender(cycle);
            return ingredients;
        }
    }

    public static class RecipeTransferRect {
        public final Rectangle rect;
        public final String outputId;
        public final Object[] results;

        public RecipeTransferRect(Rectangle rect, String outputId, Object... results) {
            this.rect = rect;
            this.outputId = outputId;
            this.results = results;
        }
    }
}
