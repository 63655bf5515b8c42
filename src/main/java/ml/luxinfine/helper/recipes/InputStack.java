package ml.luxinfine.helper.recipes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StringUtils;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Класс, который объединяет <b>организацию использования одного или несколько
 * ItemStack в рецептах</b>
 * <ul>
 * <li>Можно указать обычный <code>ItemStack</code> или <code>OreDictionary</code>
 * <li>Класс предоставляет несколько методов для удобной работы рецептами
 * </ul>
 * <b>Использование в рецептах</b>
 * <ul>
 * <li><b>Конструктор по умолчанию</b><br>
 * Если не будет указано ничего и оставить конструктор без параметров, то наш <code>InputStack</code> - будет пустым
 * <li><b>Конструктор из предмета или блока (необязательно указывать количество и/или ItemDamage)</b><br>
 * По умолчанию количество будет <code>1</code> и ItemDamage будет <code>0</code>
 * <li><b>Конструктор из <code>String</code> (OreDictionary), создает <code>InputStack</code> из
 * списка с ItemStack</b><br>
 * Полезно, когда необходимо добавить алмазы или инготы меди, которые из разных модов и нельзя
 * все ввести в рецепт по отдельности. Важно отметить, что при сравнении учитывается
 * <code>meta</code> (<code>ItemDamage</code>) поэтому если на
 * определенный предмет в качестве идентификатора используется что-то иное,
 * то ваш предмет не будет работать с рецептами или
 * их придется перенастраивать самому.
 * </ul>
 */
public class InputStack {

	/**
	 * Only one of input and oreKey is used, and input takes priority whenever it is non-null.
	 */
	private String oreKey;
	private ItemStack input;
	private int count;

	public InputStack() {}

	public InputStack(Block block, int stackSize, int meta) {
		// If the block yields a null item, the stack stays empty, the same as with the Item
		// constructor.
		this(Item.getItemFromBlock(block), stackSize, meta);
	}

	public InputStack(Block block, int stackSize) {
		this(block, stackSize, 0);
	}

	public InputStack(Block block) {
		this(block,1,0);
	}

	public InputStack(Item item) {
		this(item,1);
	}

	public InputStack(Item item, int stackSize) {
		this(item, stackSize,0);
	}

	public InputStack(Item item, int stackSize, int meta) {
		// A null item leaves the stack empty. Unlike the ore-key count, the stack size is not
		// clamped here.
		if (item != null) {
			this.input = new ItemStack(item, stackSize, meta);
		}
	}

	public InputStack(ItemStack item) {
		if (item != null) {
			// Only item, size and damage are copied, so NBT on the given stack is dropped.
			input = new ItemStack(item.getItem(),item.stackSize,item.getItemDamage());
		}
	}

	public InputStack(String oreKey, int count) {
		this.oreKey = oreKey;
		// Negative counts become 0, so -3 gives 0.
		this.count = Math.max(0, count);
	}

	public InputStack(String oreKey) {
		this(oreKey,1);
	}
	
	public List<ItemStack> getInputs(){
		if(input!=null)return Collections.singletonList(input);
		List<ItemStack> inputs = new ArrayList<ItemStack>();
		if(StringUtils.isNullOrEmpty(oreKey))return inputs;
		// Each ore entry is copied with the requested count. A key with count 4 and two registered
		// variants gives two stacks of size 4, each keeping its own damage.
		for(ItemStack in:OreDictionary.getOres(oreKey, false))inputs.add(new ItemStack(in.getItem(),count,in.getItemDamage()));
		return inputs;
	}

	public int getNeededCount() {
		return input!=null ? input.stackSize : count;
	}

	public boolean canUseStack(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (input != null) {
			// Only item and damage are compared; size and NBT are not. A wildcard damage matches
			// any damage. Quantity is checked separately through getNeededCount.
			return input.getItem().equals(stack.getItem()) && (input.getItemDamage()==OreDictionary.WILDCARD_VALUE || input.getItemDamage() == stack.getItemDamage());
		}
		if(StringUtils.isNullOrEmpty(oreKey)) {
			return false;
		}
		List<ItemStack> inputs = OreDictionary.getOres(oreKey, false);
		for(ItemStack item:inputs) {
			if(item.getItem().equals(stack.getItem()) && (item.getItemDamage()==OreDictionary.WILDCARD_VALUE || item.getItemDamage()==stack.getItemDamage()))return true;
		}
		return false;
	}
	
	public boolean canUseBlock(Block block,int metadata) {
		if (block == null) {
			return false;
		}
		if (input != null) {
			// The block is compared through its item form, with metadata taking the place of
			// damage.
			return input.getItem().equals(Item.getItemFromBlock(block)) && (input.getItemDamage()==OreDictionary.WILDCARD_VALUE || input.getItemDamage() == metadata);
		}
		if(StringUtils.isNullOrEmpty(oreKey)) {
			return false;
		}
		List<ItemStack> inputs = OreDictionary.getOres(oreKey, false);
		for(ItemStack item:inputs) {
			if(item.getItem().equals(Item.getItemFromBlock(block)) && (item.getItemDamage()==OreDictionary.WILDCARD_VALUE || item.getItemDamage()==metadata))return true;
		}
		return false;
	}

	public boolean isEmpty() {
		// An ore key with no registered ores counts as empty, so the result depends on what is
		// registered at call time.
		return input == null && (StringUtils.isNullOrEmpty(oreKey) || OreDictionary.getOres(oreKey, false).isEmpty());
	}

	public boolean isEquals(InputStack stack) {
		if (stack == null) {
			return false;
		}
		if (StringUtils.isNullOrEmpty(oreKey)) {
			// For item stacks, size, damage and NBT must all match. An ore-based stack never
			// equals an item-based one.
			return StringUtils.isNullOrEmpty(stack.oreKey) && ItemStack.areItemStacksEqual(input,stack.input);
		} else {
			return oreKey.equals(stack.oreKey) && count == stack.count;
		}
	}

	@Override
	public String toString() {
		return isEmpty() ? "Empty" : StringUtils.isNullOrEmpty(oreKey) ? input.getDisplayName()+" * "+input.stackSize : "OreDictionary["+oreKey+"] * "+count;
	}
}
