/*
 * Checks fluid moves between a machine's tank and item containers, tank and item saving to NBT,
 * dropped item splitting, recipe matching and MineTweaker ingredient conversion. Still wraps a
 * Tank and a two-slot inventory. Its use method puts the given stacks in the slots and runs one
 * FluidUtils transfer from slot 0 toward slot 1. It then returns the tank amount and both slots as
 * one string, so each assertion checks all three. Cell keeps its water amount in its item damage.
 * In the first test the same Still is reused, so each step starts from the tank amount and output
 * slot the step before left.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minetweaker.api.item.IngredientStack;
import minetweaker.api.oredict.IOreDictEntry;

import ml.luxinfine.helper.containers.Tank;
import ml.luxinfine.helper.recipes.InputStack;
import ml.luxinfine.helper.recipes.RecipeBase;
import ml.luxinfine.helper.utils.FluidUtils;
import ml.luxinfine.helper.utils.ItemUtils;
import ml.luxinfine.helper.utils.MTUtils;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J19: a caller's machine moves fluids between its tank and item containers; items and recipes. */
@RunWith(Launched.class)
public class FluidsItemsRecipesTest {

    /** A caller's machine: a 4000 mB tank, an input slot and an output slot. */
    public static class Still implements IFluidHandler {
        /**
         * Starts empty with room for 4000 mB; that capacity is what stops the 3500 mB tank at 4000
         * when a full cell is emptied below.
         */
        final Tank tank = new Tank("water", 4000, null);
        final InventoryBasic slots = new InventoryBasic("still", false, 2);

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            // Side is ignored here and in drain, so only the tank decides how much moves.
            return tank.fill(resource, doFill);
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            return tank.drain(maxDrain, doDrain);
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            // Every side and fluid is allowed here and in canDrain, so a refused transfer comes
            // from the tank or the slots.
            return true;
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return true;
        }

        /** Fills the tank from the input, or the input from the tank; gives what all hold. */
        String use(ItemStack input, ItemStack output, boolean intoTank) {
            slots.setInventorySlotContents(0, input);
            slots.setInventorySlotContents(1, output);
            if (intoTank) FluidUtils.fillTileFromItem(this, slots, 0, slots, 1);
            else FluidUtils.drainTileToItem(this, slots, 0, slots, 1);
            // An ItemStack prints as count, x, name, @ and damage; an empty slot prints as null.
            return tank.getFluidAmount() + " " + slots.getStackInSlot(0) + " " + slots.getStackInSlot(1);
        }
    }

    /** A caller's water cell: it holds as many mB (up to 1000) as its damage. */
    public static class Cell extends Item implements IFluidContainerItem {
        @Override
        public FluidStack getFluid(ItemStack container) {
            return new FluidStack(FluidRegistry.WATER, container.getItemDamage());
        }

        @Override
        public int getCapacity(ItemStack container) {
            return 1000;
        }

        @Override
        public int fill(ItemStack container, FluidStack resource, boolean doFill) {
            // Fill is capped by the space left: damage 200 with 1000 offered fills 800 and raises
            // the damage to 1000.
            int filled = Math.min(1000 - container.getItemDamage(), resource.amount);
            if (doFill) container.setItemDamage(container.getItemDamage() + filled);
            return filled;
        }

        @Override
        public FluidStack drain(ItemStack container, int maxDrain, boolean doDrain) {
            // Drain is capped by what is held: damage 500 with 1000 asked gives 500 and leaves
            // damage 0.
            FluidStack drained = new FluidStack(FluidRegistry.WATER, Math.min(maxDrain, container.getItemDamage()));
            if (doDrain) container.setItemDamage(container.getItemDamage() - drained.amount);
            return drained;
        }
    }

    @Test
    public void bucketsAndCellsFillTheMachinesTankAndAreFilledFromIt() {
        Still still = new Still();
        assertEquals("1000 null 1xitem.bucket@0", still.use(new ItemStack(Items.water_bucket), null, true));
        // The empty bucket from the first step is passed back as the output, so the second empty
        // bucket stacks onto it.
        assertEquals("2000 null 2xitem.bucket@0", still.use(new ItemStack(Items.water_bucket), still.slots.getStackInSlot(1), true));
        // The output slot holds a diamond, so the empty bucket has nowhere to go and nothing
        // moves: the tank stays at 2000 and the water bucket stays in the input.
        assertEquals("2000 1xitem.bucketWater@0 1xitem.diamond@0", still.use(new ItemStack(Items.water_bucket), new ItemStack(Items.diamond), true));
        // Draining with two empty buckets fills one: 1000 mB leaves the tank, one empty bucket
        // stays in the input and the filled one goes to the output.
        assertEquals("1000 1xitem.bucket@0 1xitem.bucketWater@0", still.use(new ItemStack(Items.bucket, 2), null, false));

        Item cell = new Cell().setUnlocalizedName("cell");
        still.tank.setFluidAmount(3500);
        // A full cell offers 1000 but only 500 fits, so the cell keeps 500 and, not being empty,
        // stays in the input slot.
        assertEquals("4000 1xitem.cell@500 null", still.use(new ItemStack(cell, 1, 1000), null, true));
        still.tank.setFluidAmount(3000);
        // With the tank back at 3000, the same cell gives its last 500 and, now empty, moves to
        // the output.
        assertEquals("3500 null 1xitem.cell@0", still.use(still.slots.getStackInSlot(0), null, true));
        assertEquals("2500 null 1xitem.cell@1000", still.use(still.slots.getStackInSlot(1), null, false));
        // A cell holding 200 takes 800 more, so the tank drops from 2500 to 1700.
        assertEquals("1700 null 1xitem.cell@1000", still.use(new ItemStack(cell, 1, 200), null, false));
    }

    @Test
    public void tanksAreSavedUnderTheirNamesAndTakeTheTypeBeforeTheAmount() {
        Tank water = new Tank("water", 1000, null), lava = new Tank("lava", 1000, null), loaded = new Tank("water", 1000, null);
        // Setting only the type leaves the amount at 0, so the tank still counts as empty.
        water.setFluidType(FluidRegistry.WATER.getID());
        assertTrue(water.isEmpty());
        water.setFluidAmount(300);
        lava.setFluidAmount(50);
        NBTTagCompound tag = lava.writeToNBT(water.writeToNBT(new NBTTagCompound()));
        lava.setFluid(new FluidStack(FluidRegistry.LAVA, 5));
        loaded.readFromNBT(tag);
        lava.readFromNBT(tag);
        // The lava tank got an amount but never a type, so it loads with no fluid and ID -1. The
        // water tank loads its type and its 300 mB from the same compound.
        assertEquals("300 " + FluidRegistry.WATER.getID() + " -1", loaded.getFluidAmount() + " " + loaded.getFluidID() + " " + lava.getFluidID());
    }

    @Test
    public void itemCountsBeyondAByteSurviveNBTAndDropsAreSplitByMaxStackSize() {
        // 300 does not fit in a signed byte, whose largest value is 127.
        assertEquals(300, ItemUtils.readItemFromNBT(ItemUtils.writeItemToNBT(new ItemStack(Items.diamond, 300), new NBTTagCompound())).stackSize);
        // 150 diamonds split by the maximum stack size of 64 give 64, 64 and 22.
        ItemUtils.dropItem(new ItemStack(Items.diamond, 150), Game.overworld(), 310, 64, 300);
        List<Integer> sizes = new ArrayList<>();
        // The list is copied because entities are removed while it is walked; the x position picks
        // out only this drop.
        for (Entity entity : new ArrayList<>(Game.overworld().loadedEntityList))
            if (entity instanceof EntityItem && (int) entity.posX == 310) {
                sizes.add(((EntityItem) entity).getEntityItem().stackSize);
                Game.overworld().removeEntity(entity);
            }
        assertEquals(Arrays.asList(64, 64, 22), sizes);
    }

    @Test
    public void recipesMatchOreNamesWildcardsCountsAndTheirFluid() {
        OreDictionary.registerOre("ingotRecipesTest", new ItemStack(Items.arrow, 1, 3));
        // Inputs in order: two of the ore name, one diamond of any damage, then an empty input
        // that needs an empty slot.
        RecipeBase recipe = new RecipePagesTest.Recipe(new FluidStack(FluidRegistry.WATER, 500), null, new InputStack("ingotRecipesTest", 2),
                new InputStack(Items.diamond, 1, OreDictionary.WILDCARD_VALUE), new InputStack());
        ItemStack diamond = new ItemStack(Items.diamond, 1, 7);
        // The diamond's damage 7 matches the wildcard and the null slot matches the empty input.
        assertTrue(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), diamond, null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 4), diamond, null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 1, 3), diamond, null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), diamond, diamond)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), diamond)));
        assertTrue(recipe.isValidFluid(new FluidStack(FluidRegistry.WATER, 500)));
        // 499 mB of the right fluid is refused, as is the right amount of lava below.
        assertFalse(recipe.isValidFluid(new FluidStack(FluidRegistry.WATER, 499)));
        assertFalse(recipe.isValidFluid(new FluidStack(FluidRegistry.LAVA, 500)));
    }

    @Test
    public void mineTweakerOreEntriesBecomeInputsWithTheirAmounts() {
        IOreDictEntry ore = new IOreDictEntry() {
            @Override
            public String getName() {
                return "gemMineTweakerTest";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
        // A bare entry keeps its amount 1 and a stack of it takes 5. An IngredientStack wrapped in
        // another becomes an empty input.
        assertEquals("1 5 true", MTUtils.toInputStack(ore).getNeededCount() + " " + MTUtils.toInputStack(new IngredientStack(ore, 5)).getNeededCount() + " "
                + MTUtils.toInputStack(new IngredientStack(new IngredientStack(ore, 1), 5)).isEmpty());
    }
}
