package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import minetweaker.api.item.IItemStack;
import minetweaker.api.item.IngredientStack;
import minetweaker.api.oredict.IOreDictEntry;

import ml.luxinfine.helper.containers.Tank;
import ml.luxinfine.helper.recipes.InputStack;
import ml.luxinfine.helper.recipes.RecipeBase;
import ml.luxinfine.helper.utils.FluidUtils;
import ml.luxinfine.helper.utils.ItemUtils;
import ml.luxinfine.helper.utils.MTUtils;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J19: a caller's machine moving fluids between its tank and item containers, its items and recipes. */
@RunWith(Launched.class)
public class FluidsItemsRecipesTest {

    /** A caller's machine with one tank of 4000 mB. */
    public static class Still extends TileEntity implements IFluidHandler {
        final Tank tank = new Tank("water", 4000, this);

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            return tank.fill(resource, doFill);
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            return tank.drain(maxDrain, doDrain);
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return true;
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return true;
        }
    }

    /** A caller's cell that keeps up to 1000 mB in its stack's NBT. */
    public static class Cell extends Item implements IFluidContainerItem {
        @Override
        public FluidStack getFluid(ItemStack container) {
            return container.hasTagCompound() ? FluidStack.loadFluidStackFromNBT(container.getTagCompound()) : null;
        }

        @Override
        public int getCapacity(ItemStack container) {
            return 1000;
        }

        @Override
        public int fill(ItemStack container, FluidStack resource, boolean doFill) {
            int held = getFluid(container) == null ? 0 : getFluid(container).amount;
            int filled = Math.min(1000 - held, resource.amount);
            if (doFill) container.setTagCompound(new FluidStack(resource, held + filled).writeToNBT(new NBTTagCompound()));
            return filled;
        }

        @Override
        public FluidStack drain(ItemStack container, int maxDrain, boolean doDrain) {
            FluidStack held = getFluid(container);
            int drained = Math.min(maxDrain, held.amount);
            if (doDrain) container.setTagCompound(held.amount == drained ? null : new FluidStack(held, held.amount - drained).writeToNBT(new NBTTagCompound()));
            return new FluidStack(held, drained);
        }
    }

    private static String slots(Still still, InventoryBasic inventory) {
        return still.tank.getFluidAmount() + " " + inventory.getStackInSlot(0) + " " + inventory.getStackInSlot(1);
    }

    @Test
    public void bucketsFillTheMachinesTankAndAreFilledFromIt() {
        Still still = new Still();
        InventoryBasic inventory = new InventoryBasic("still", false, 2);
        inventory.setInventorySlotContents(0, new ItemStack(Items.water_bucket));
        FluidUtils.fillTileFromItem(still, inventory, 0, inventory, 1);
        inventory.setInventorySlotContents(0, new ItemStack(Items.water_bucket));
        FluidUtils.fillTileFromItem(still, inventory, 0, inventory, 1);
        assertEquals("2000 null 2xitem.bucket@0", slots(still, inventory));
        inventory.setInventorySlotContents(0, new ItemStack(Items.water_bucket));
        inventory.setInventorySlotContents(1, new ItemStack(Items.diamond));
        FluidUtils.fillTileFromItem(still, inventory, 0, inventory, 1);
        assertEquals("2000 1xitem.bucketWater@0 1xitem.diamond@0", slots(still, inventory));

        inventory.setInventorySlotContents(0, new ItemStack(Items.bucket, 2));
        inventory.setInventorySlotContents(1, null);
        FluidUtils.drainTileToItem(still, inventory, 0, inventory, 1);
        assertEquals("1000 1xitem.bucket@0 1xitem.bucketWater@0", slots(still, inventory));
        FluidUtils.drainTileToItem(still, inventory, 0, inventory, 1);
        assertEquals("1000 1xitem.bucket@0 1xitem.bucketWater@0", slots(still, inventory));
    }

    @Test
    public void fluidContainerItemsAreDrainedInPlaceAndMoveOnceEmptyOrFull() {
        Still still = new Still();
        still.tank.setFluid(new FluidStack(FluidRegistry.WATER, 3500));
        InventoryBasic inventory = new InventoryBasic("still", false, 2);
        Cell cellItem = new Cell();
        ItemStack cell = new ItemStack(cellItem.setUnlocalizedName("cell"));
        cellItem.fill(cell, new FluidStack(FluidRegistry.WATER, 1000), true);
        inventory.setInventorySlotContents(0, cell);
        FluidUtils.fillTileFromItem(still, inventory, 0, inventory, 1);
        assertEquals("4000 1xitem.cell@0 null", slots(still, inventory));
        assertEquals(500, FluidUtils.getFluidFromItem(inventory.getStackInSlot(0)).get().amount);
        still.tank.setFluidAmount(3000);
        FluidUtils.fillTileFromItem(still, inventory, 0, inventory, 1);
        assertEquals("3500 null 1xitem.cell@0", slots(still, inventory));
        assertFalse(FluidUtils.getFluidFromItem(inventory.getStackInSlot(1)).isPresent());

        inventory.setInventorySlotContents(0, inventory.getStackInSlot(1));
        inventory.setInventorySlotContents(1, null);
        FluidUtils.drainTileToItem(still, inventory, 0, inventory, 1);
        assertEquals("2500 null 1xitem.cell@0", slots(still, inventory));
        assertEquals(1000, FluidUtils.getFluidFromItem(inventory.getStackInSlot(1)).get().amount);
    }

    @Test
    public void tanksAreSavedUnderTheirNamesAndTakeTheTypeBeforeTheAmount() {
        Tank water = new Tank("water", 1000, null), lava = new Tank("lava", 1000, null);
        water.setFluidType(FluidRegistry.WATER.getID());
        assertTrue(water.isEmpty());
        water.setFluidAmount(300);
        lava.setFluidAmount(50);
        assertTrue(lava.isEmpty());
        NBTTagCompound tag = new NBTTagCompound();
        water.writeToNBT(tag);
        lava.writeToNBT(tag);
        Tank loaded = (Tank) new Tank("water", 1000, null).readFromNBT(tag);
        assertEquals(300 + " " + FluidRegistry.WATER.getID(), loaded.getFluidAmount() + " " + loaded.getFluidID());
        Tank other = new Tank("lava", 1000, null), oil = new Tank("oil", 1000, null);
        other.setFluid(new FluidStack(FluidRegistry.LAVA, 5));
        oil.setFluid(new FluidStack(FluidRegistry.LAVA, 5));
        assertTrue(((Tank) other.readFromNBT(tag)).isEmpty());
        assertEquals(5, ((Tank) oil.readFromNBT(tag)).getFluidAmount());
        water.setFluidAmount(0);
        assertEquals(-1, water.getFluidID());
    }

    @Test
    public void itemCountsBeyondAByteSurviveNBTAndDropsAreSplitByMaxStackSize() {
        assertEquals(300, ItemUtils.readItemFromNBT(ItemUtils.writeItemToNBT(new ItemStack(Items.diamond, 300), new NBTTagCompound())).stackSize);
        assertTrue(ItemUtils.isItemEqual(new ItemStack(Items.diamond, 1, 1), new ItemStack(Items.diamond, 5, 2), false, true));
        assertFalse(ItemUtils.isItemEqual(new ItemStack(Items.diamond, 1, 1), new ItemStack(Items.diamond, 1, 2), true, false));
        ItemStack drop = new ItemStack(Items.diamond, 150);
        drop.setTagCompound(new NBTTagCompound());
        drop.getTagCompound().setString("owner", "Dropper");
        ItemUtils.dropItem(drop, Game.overworld(), 310, 64, 300);
        List<EntityItem> dropped = Game.overworld().loadedEntityList.stream().filter(entity -> entity instanceof EntityItem && (int) entity.posX == 310)
                .map(entity -> (EntityItem) entity).collect(Collectors.toList());
        dropped.forEach(Game.overworld()::removeEntity);
        assertEquals(Arrays.asList(64, 64, 22), dropped.stream().map(item -> item.getEntityItem().stackSize).collect(Collectors.toList()));
        assertTrue(dropped.stream().allMatch(item -> (int) item.posY == 64 && (int) item.posZ == 300 && "Dropper".equals(item.getEntityItem().getTagCompound().getString("owner"))));
        assertEquals(0, drop.stackSize);
    }

    @Test
    public void recipesMatchOreNamesWildcardsCountsAndTheirFluid() {
        OreDictionary.registerOre("ingotRecipesTest", new ItemStack(Items.arrow, 1, 3));
        OreDictionary.registerOre("ingotRecipesTest", new ItemStack(Items.skull, 1, OreDictionary.WILDCARD_VALUE));
        RecipeBase recipe = new RecipeBase() {
            @Override
            public List<InputStack> getInputStacks() {
                return Arrays.asList(new InputStack("ingotRecipesTest", 2), new InputStack(Items.diamond, 1, OreDictionary.WILDCARD_VALUE), new InputStack());
            }

            @Override
            public FluidStack getInputFluid() {
                return new FluidStack(FluidRegistry.WATER, 500);
            }
        };
        assertTrue(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), new ItemStack(Items.diamond, 1, 7), null)));
        assertTrue(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.skull, 3, 9), new ItemStack(Items.diamond), null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 4), new ItemStack(Items.diamond), null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 1, 3), new ItemStack(Items.diamond), null)));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), new ItemStack(Items.diamond), new ItemStack(Items.diamond))));
        assertFalse(recipe.isValidInputs(Arrays.asList(new ItemStack(Items.arrow, 2, 3), new ItemStack(Items.diamond))));
        assertEquals("[2xitem.arrow@3, 2xitem.skull@32767]", recipe.getInputStacks().get(0).getInputs().toString());
        assertTrue(recipe.isValidFluid(new FluidStack(FluidRegistry.WATER, 500)));
        assertFalse(recipe.isValidFluid(new FluidStack(FluidRegistry.WATER, 499)));
        assertFalse(recipe.isValidFluid(new FluidStack(FluidRegistry.LAVA, 500)));
        assertFalse(recipe.isValidFluid(null));
        assertTrue(new RecipeBase() {}.isValidFluid(null));
    }

    @Test
    public void mineTweakerIngredientsBecomeStacksInputsAndFluids() {
        ItemStack diamond = new ItemStack(Items.diamond, 3);
        IItemStack item = new IItemStack() {
            @Override
            public Object getInternal() {
                return diamond;
            }

            @Override
            public int getAmount() {
                return 3;
            }
        };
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
        OreDictionary.registerOre("gemMineTweakerTest", new ItemStack(Items.diamond));
        assertSame(diamond, MTUtils.toStack(item));
        assertEquals("3 true", MTUtils.toInputStack(item).getNeededCount() + " " + MTUtils.toInputStack(item).canUseStack(diamond));
        assertEquals("1 true", MTUtils.toInputStack(ore).getNeededCount() + " " + MTUtils.toInputStack(ore).canUseStack(diamond));
        assertEquals(5, MTUtils.toInputStack(new IngredientStack(ore, 5)).getNeededCount());
        assertTrue(MTUtils.toInputStack(new IngredientStack(item, 5)).isEmpty());
        FluidStack water = new FluidStack(FluidRegistry.WATER, 250);
        assertSame(water, MTUtils.toFluidStack(() -> water));
        try (Game.LogCapture log = new Game.LogCapture()) {
            assertNull(MTUtils.toStack(new IItemStack() {
                @Override
                public Object getInternal() {
                    return "not a stack";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            }));
            assertTrue(log.lines.get(0).startsWith("Not a valid item stack"));
        }
    }
}
