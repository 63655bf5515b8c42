/*
 * Converts MineTweaker ingredient, item and liquid wrappers into the helper's ItemStack,
 * InputStack and FluidStack forms. Anything that cannot be converted gives an empty InputStack
 * instead of an error. For an IngredientStack, a private field is read by reflection to get the
 * wrapped ingredient.
 */
package ml.luxinfine.helper.utils;

import java.lang.reflect.Field;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import minetweaker.MineTweakerAPI;
import minetweaker.api.item.IIngredient;
import minetweaker.api.item.IItemStack;
import minetweaker.api.item.IngredientStack;
import minetweaker.api.liquid.ILiquidStack;
import minetweaker.api.minecraft.MineTweakerMC;
import minetweaker.api.oredict.IOreDictEntry;

import ml.luxinfine.helper.recipes.InputStack;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class MTUtils {
    @Nullable
    public static ItemStack toStack(IItemStack item) {
        if (item == null) return null;
        Object internal = item.getInternal();
        if (internal instanceof ItemStack) {
            return (ItemStack) internal;
        }
        // A wrapper whose internal object is not an ItemStack is logged as an error and gives
        // null.
        MineTweakerAPI.getLogger().logError("Not a valid item stack: " + item);
        return null;
    }

    @Nonnull
    public static InputStack toInputStack(IIngredient ingredient) {
        if(ingredient instanceof IOreDictEntry) return new InputStack(((IOreDictEntry) ingredient).getName(), ingredient.getAmount());
        if(ingredient instanceof IItemStack) return new InputStack(toStack((IItemStack) ingredient));
        // Only an IngredientStack that wraps an ore dictionary entry is converted, keeping the
        // outer amount; other wrapped kinds give an empty InputStack.
        if(ingredient instanceof IngredientStack)
            try {
                Field f = IngredientStack.class.getDeclaredField("ingredient");
                f.setAccessible(true);
                IIngredient value = (IIngredient) f.get(ingredient);
                return value instanceof IOreDictEntry ? new InputStack(((IOreDictEntry)value).getName(), ingredient.getAmount()) : new InputStack();
            } catch (Exception e) { }
        return new InputStack();
    }

    public static FluidStack toFluidStack(ILiquidStack iStack) {
        return MineTweakerMC.getLiquidStack(iStack);
    }
}
