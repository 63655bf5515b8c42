/*
 * Helpers for item stacks: comparing two stacks by item and, optionally, damage and NBT; saving
 * and loading a stack with its size stored as an int under "Count"; and spilling a stack into the
 * world as item entities no larger than the maximum stack size.
 */
package ml.luxinfine.helper.utils;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

public class ItemUtils {
    public static boolean isItemEqual(ItemStack a, ItemStack b, boolean matchDamage, boolean matchNBT) {
        // Either stack being null gives false. Stack sizes are never compared.
        return a != null && b != null && a.getItem() == b.getItem() && (!matchNBT || ItemStack.areItemStackTagsEqual(a, b)) && (!matchDamage || a.getItemDamage() == b.getItemDamage());
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static NBTTagCompound writeItemToNBT(ItemStack stack, NBTTagCompound tags) {
        if (stack != null) {
            stack.writeToNBT(tags);
            // Replaces the byte "Count" that vanilla writes with an int, so sizes above a byte's
            // range survive the round trip.
            tags.setInteger("Count", stack.stackSize);
        }
        return tags;
    }

    public static ItemStack readItemFromNBT(NBTTagCompound data) {
        ItemStack result = ItemStack.loadItemStackFromNBT(data);
        // Reads the size back as an int, pairing with writeItemToNBT.
        if(result != null) result.stackSize = data.getInteger("Count");
        return result;
    }

    @GradleSideOnly(GradleSide.SERVER)
    public static void dropItem(ItemStack itemStack, World world, int x, int y, int z) {
        if (itemStack != null && itemStack.stackSize > 0) {
            // Splits the stack into pieces no larger than its maximum size. For example, 150 items
            // with a maximum of 64 drop as 64, 64 and 22.
            while (itemStack.stackSize > 0) {
                // Each offset lies between 0.1 and 0.9, which keeps the spawn point inside the
                // block.
                float dX = (world.rand.nextFloat() * 0.8F) + 0.1F;
                float dY = (world.rand.nextFloat() * 0.8F) + 0.1F;
                float dZ = (world.rand.nextFloat() * 0.8F) + 0.1F;
                ItemStack item = itemStack.copy();
                item.stackSize = Math.min(itemStack.stackSize, itemStack.getMaxStackSize());
                // This takes from the caller's stack, so it is left with a size of 0 when the loop
                // ends.
                itemStack.stackSize -= item.stackSize;
                EntityItem entityItem = new EntityItem(world, x + dX, y + dY, z + dZ, item);
                if (item.hasTagCompound()) {
                    entityItem.getEntityItem().setTagCompound(item.getTagCompound());
                }
                float factor = 0.05F;
                entityItem.motionX = (world.rand.nextGaussian() * factor);
                // The 0.2 added to Y gives each drop a small upward push on top of the random
                // spread.
                entityItem.motionY = (world.rand.nextGaussian() * factor) + 0.2F;
                entityItem.motionZ = (world.rand.nextGaussian() * factor);
                world.spawnEntityInWorld(entityItem);
            }
        }
    }
}
