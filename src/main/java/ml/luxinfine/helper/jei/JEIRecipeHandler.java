/*
 * Specialises the generic handler for RecipeBase recipes. Subclasses list slot points in
 * registerNEISlots and supply every recipe through getRecipes, and this class fills the cache for
 * NEI's crafting and usage lookups. Slots are matched to recipe inputs and outputs by index.
 */
package ml.luxinfine.helper.jei;

import codechicken.nei.PositionedStack;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import ml.luxinfine.helper.recipes.InputStack;
import ml.luxinfine.helper.recipes.RecipeBase;
import ml.luxinfine.helper.utils.ItemUtils;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;

public abstract class JEIRecipeHandler<Recipe extends RecipeBase> extends JEIHandler<Recipe> {

    public JEIRecipeHandler(int xStart, int yStart, int handlerWidth, int handlerHeight) {
        super(xStart, yStart, handlerWidth, handlerHeight);
    }

    public JEIRecipeHandler(int xStart, int yStart, int handlerHeight) {
        super(xStart, yStart, handlerHeight);
    }

    public JEIRecipeHandler(int handlerHeight) {
        super(handlerHeight);
    }

    /**
     * Uses the parent defaults: offsets 5 and 11 with a 166 by 65 recipe.
     */
    public JEIRecipeHandler() {}


    /**
     * Регистрация координат слотов
     * @param inputs Список входящих слотов
     * @param outputs Список исходящих слотов
     */
    public void registerNEISlots(List<Point> inputs, List<Point> outputs) {

    }

    @Override
    public void addPositionStacks(List<PositionedStack> in, List<PositionedStack> out, Recipe recipe) {
        List<Point> inputs = new ArrayList<>();
        List<Point> outputs = new ArrayList<>();

        registerNEISlots(inputs, outputs);

        List<InputStack> recipeInputs = recipe.getInputStacks();
        // Pairs the i-th input with the i-th point and stops at the shorter list, so three inputs
        // with two points show only two. An empty input still uses up its point.
        for(int index = 0; index < Math.min(recipeInputs.size(), inputs.size()); index++) {
            InputStack input = recipe.getInputStacks().get(index);
            if(!input.isEmpty()) in.add(new PositionedStack(input.getInputs(), inputs.get(index).x, inputs.get(index).y));
        }

        List<ItemStack> recipeOutputs = recipe.getOutputStacks();
        for(int index = 0; index < Math.min(outputs.size(), recipeOutputs.size()); index++) {
            ItemStack output = recipe.getOutputStacks().get(index);
            if(output != null) out.add(new PositionedStack(output, outputs.get(index).x, outputs.get(index).y));
        }
    }

    public abstract List<Recipe> getRecipes();

    @Override
    public void loadCraftingRecipes(String outputId, Object... results) {
        // A request carrying this handler's own ID, as sent by a bottom from createBottom, loads
        // every recipe.
        if(outputId.equals(this.getHandlerID())) {
            for(Recipe recipe : getRecipes()) this.addCacheRecipe(recipe);
        } else super.loadCraftingRecipes(outputId, results);
    }

    @Override
    public void loadCraftingRecipes(ItemStack result) {
        for(Recipe recipe : getRecipes())
            for(ItemStack output : recipe.getOutputStacks()) {
                // A recipe with several matching outputs reaches addCacheRecipe more than once but
                // is cached only once.
                if(ItemUtils.isItemEqual(result, output, true, false)) {
                    this.addCacheRecipe(recipe);
                }
            }
    }

    @Override
    public void loadUsageRecipes(ItemStack ingredient) {
        for(Recipe recipe : getRecipes()) {
            // A filled container whose fluid matches the recipe's input fluid adds the recipe and
            // skips the item-input check.
            if(recipe.getInputFluid() != null) {
                FluidStack fluid = FluidContainerRegistry.getFluidForFilledItem(ingredient);

                if(fluid != null && fluid.getFluid() == recipe.getInputFluid().getFluid()) {
                    this.addCacheRecipe(recipe);
                    continue;
                }
            }

            // Each input that accepts the ingredient calls addCacheRecipe, and duplicates are
            // dropped there.
            for(InputStack input : recipe.getInputStacks())
                if(input.canUseStack(ingredient))
                    this.addCacheRecipe(recipe);
        }
    }
}
