// Stand-in for the MineTweaker API's recipe ingredient.
package minetweaker.api.item;

public interface IIngredient {
    int getAmount();
}
