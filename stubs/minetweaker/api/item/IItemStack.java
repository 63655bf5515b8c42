// Stand-in for the MineTweaker API's item stack; getInternal is the game's stack.
package minetweaker.api.item;

public interface IItemStack extends IIngredient {
    Object getInternal();
}
