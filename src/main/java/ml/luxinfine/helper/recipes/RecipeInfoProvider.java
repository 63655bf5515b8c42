package ml.luxinfine.helper.recipes;

/**
 * Gives one tooltip line about a recipe.
 */
@FunctionalInterface
public interface RecipeInfoProvider<Recipe> {
    String getInfo(Recipe recipe);
}
