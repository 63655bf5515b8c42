package ml.luxinfine.helper.recipes;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * 
 * Главный класс для рецептов: входные предметы, входная жидкость и результат.
 *
 */
public abstract class RecipeBase {
	
	/**
	 * Inputs are compared slot by slot, so the list must have the same length and order as
	 * getInputStacks().
	 */
	public boolean isValidInputs(List<ItemStack> inputs) {
		if (inputs.size() != getInputStacks().size()) {
			return false;
		}
		for (int index = 0; index < inputs.size(); index++) {
			InputStack recipeStack = getInputStacks().get(index);
			ItemStack machineStack = inputs.get(index);
			// A slot is skipped only when the recipe side is empty and the machine slot is null.
			// An empty recipe slot that holds an item fails, because canUseStack returns false.
			if (!recipeStack.isEmpty() || machineStack != null) {
				// canUseStack rejects null first, so stackSize is never read from a null stack.
				if (!recipeStack.canUseStack(machineStack) || recipeStack.getNeededCount()>machineStack.stackSize) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isValidFluid(FluidStack fluid) {
		// A null recipe fluid accepts anything, null included. Otherwise the fluid must have the
		// same id and at least the required amount. The tag is compared only when the recipe sets
		// one.
		return getInputFluid() != null ? fluid != null && fluid.getFluidID() == getInputFluid().getFluidID() && fluid.amount >= this.getInputFluid().amount && (getInputFluid().tag == null || getInputFluid().tag.equals(fluid.tag)) : true;
	}

	@Nonnull
	public List<InputStack> getInputStacks() {
		return getInputStack() != null ? Collections.singletonList(getInputStack()) : Collections.emptyList();
	}
	
	/**
	 * 
	 * Переопределяется если "Рецепт" имеет один <code>InputStack</code>.<br>
	 * @return Стандартно, выводит <code>null</code>.<br>
	 * Нужно вывести хоть что-то если используется один <code>InputStack</code>.<br>
	 * 
	 */
	@Nullable
	public InputStack getInputStack() {
		return null;
	}

	@Nonnull
	public List<ItemStack> getOutputStacks() {
		return getOutputStack() != null ? Collections.singletonList(getOutputStack()) : Collections.emptyList();
	}
	
	/**
	 * 
	 * Переопределяется если "Рецепт" имеет один <code>ItemStack</code> на выходе.<br>
	 * @return Стандартно, выводит <code>null</code>.<br>
	 * Нужно вывести хоть что-то если используется один <code>ItemStack</code>.<br>
	 * 
	 */
	@Nullable
	public ItemStack getOutputStack() {
		return null;
	}

	/**
	 * Переопределяется, если рецепт требует жидкость на входе.
	 * <ul>
	 * <li>При <code>null</code> жидкость не проверяется
	 * </ul>
	 */
	@Nullable
	public FluidStack getInputFluid() {
		return null;
	}
}
