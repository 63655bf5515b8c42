// Stand-in for NEI's stack at a place in a recipe: one stack or a cycle of alternatives.
package codechicken.nei;

import java.util.List;

import net.minecraft.item.ItemStack;

public class PositionedStack {
    public int relx, rely;
    public ItemStack[] items;
    public ItemStack item;

    @SuppressWarnings("unchecked")
    public PositionedStack(Object object, int x, int y) {
        this.items = object instanceof ItemStack ? new ItemStack[] {(ItemStack) object}
                : ((List<ItemStack>) object).toArray(new ItemStack[0]);
        this.relx = x;
        this.rely = y;
        setPermutationToRender(0);
    }

    public void setPermutationToRender(int index) {
        this.item = items.length == 0 ? null : items[index % items.length];
    }
}
