// Stand-in for the MineTweaker API's ore dictionary entry.
package minetweaker.api.oredict;

import minetweaker.api.item.IIngredient;

public interface IOreDictEntry extends IIngredient {
    String getName();
}
