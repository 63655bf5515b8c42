/*
 * Checks that, on the started client with NEI, recipe handler classes carrying the page
 * annotations are found, described to NEI in messages, and show their recipes. Lookups go by
 * output, by ingredient and by fluid container. Recipe is a fixed RecipeBase. Press and Mixer are
 * handlers whose recipes, hover boxes, info line and bottom button give the expected texts and
 * counts. NotAHandler carries the annotation without being a handler, and the messages show it is
 * left out. The tooltip test moves one shared mouse position step by step, so its assertions
 * depend on their order.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.NEIClientUtils;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;

import cpw.mods.fml.common.event.FMLInterModComms;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ml.luxinfine.helper.jei.JEIModuleImage;
import ml.luxinfine.helper.jei.JEIModuleItem;
import ml.luxinfine.helper.jei.JEIRecipeHandler;
import ml.luxinfine.helper.recipes.InputStack;
import ml.luxinfine.helper.recipes.RecipeBase;

import net.minecraft.client.Minecraft;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J21: a caller's recipe pages on the started client, as NEI finds, registers and shows them. */
@RunWith(Launched.class)
@Launched.Client
public class RecipePagesTest {

    /**
     * A recipe with fixed parts; the fluid may be null when no fluid is needed.
     */
    public static class Recipe extends RecipeBase {
        private final FluidStack fluid;
        private final ItemStack output;
        private final List<InputStack> inputs;

        Recipe(FluidStack fluid, ItemStack output, InputStack... inputs) {
            this.fluid = fluid;
            this.output = output;
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            this.inputs = Arrays.asList(inputs);
        }

        @Override
        public List<InputStack> getInputStacks() {
            return inputs;
        }

        @Override
        public ItemStack getOutputStack() {
            return output;
        }

        @Override
        public FluidStack getInputFluid() {
            return fluid;
        }
    }

    /** A page under an item, with its own mod id; its button opens the mixer's recipes. */
    @JEIModuleItem(item = "minecraft:diamond", modID = "presses", modName = "Presses", yShift = 7)
    public static class Press extends JEIRecipeHandler<Recipe> {
        public Press() {
            // The tooltip test reads this text by placing the mouse inside the box.
            registerHoverHandler(50, 20, 20, 10, recipe -> "Takes 200 ticks");
            // "Makes 8" in the test comes from the output stack size 8 below.
            registerInfoBottom(150, 12, recipe -> "Makes " + recipe.getOutputStack().stackSize);
        }

        @Override
        public List<Recipe> getRecipes() {
            // Two diamonds make eight arrows, so a crafting lookup for an arrow finds Press with
            // one recipe.
            return Collections.singletonList(new Recipe(null, new ItemStack(Items.arrow, 8), new InputStack(Items.diamond, 2)));
        }

        @Override
        public RecipeBottom getRecipeBottom() {
            // The button names Mixer by its class name; the test shows that clicking it opens
            // Mixer's two recipes.
            return createBottom(Mixer.class.getName(), 80, 40, 20, 10);
        }
    }

    /** A page shown under an image, in a mod with no id. */
    @JEIModuleImage(imageResource = "helper:textures/gui/icons.png", imageX = 0, imageY = 0, imageWidth = 16, imageHeight = 16)
    public static class Mixer extends JEIRecipeHandler<Recipe> {
        public Mixer() {
            // With these arguments the message sent to NEI reports height 45 and width 120.
            super(5, 11, 120, 40);
        }

        @Override
        public List<Recipe> getRecipes() {
            // Both recipes use arrows, so an arrow usage lookup lists Mixer 2. Only the first
            // needs 1000 mB of water, so a water bucket, as a container of that fluid, finds just
            // one recipe.
            return Arrays.asList(new Recipe(new FluidStack(FluidRegistry.WATER, 1000), new ItemStack(Items.minecart), new InputStack(Items.arrow)),
                    new Recipe(null, new ItemStack(Items.skull), new InputStack(Items.arrow, 4)));
        }
    }

    @JEIModuleItem(item = "minecraft:arrow")
    public static class NotAHandler {}

    /** The handlers on the recipe screen with their recipe counts, or "none". */
    private static String open(boolean opened) {
        // The cast comes before the flag check; when nothing opened, the flag alone gives "none".
        GuiRecipe gui = (GuiRecipe) Minecraft.getMinecraft().currentScreen;
        return !opened ? "none" : gui.currenthandlers.stream().map(handler -> handler.getClass().getSimpleName() + " " + handler.numRecipes()).collect(Collectors.joining(", "));
    }

    private static String tip(GuiRecipe gui, int moveX, int moveY) {
        // The move adds to the current position, so successive calls accumulate offsets; the
        // tooltip is asked of the first handler for recipe 0.
        GuiDraw.mousePosition.translate(moveX, moveY);
        return gui.currenthandlers.get(0).handleTooltip(gui, new ArrayList<>(), 0).toString();
    }

    @Test
    public void handlersFoundAtPreInitAreSentToNEIRegisteredAndLoadRecipesByOutputIngredientAndFluidContainer() {
        List<String> info = new ArrayList<>();
        for (FMLInterModComms.IMCMessage message : FMLInterModComms.fetchRuntimeMessages("NotEnoughItems")) {
            NBTTagCompound node = message.getNBTValue();
            // The text after the last '$' is the nested class name, and only one of itemName and
            // imageResource is set, so joining them shows whichever one the handler has.
            info.add(String.join(" ", message.key, node.getString("handler").replaceAll(".*\\$", ""), node.getString("modId"), node.getString("modName"),
                    node.getString("itemName") + node.getString("imageResource"), node.getInteger("handlerHeight") + "x" + node.getInteger("handlerWidth")));
        }
        // Press has its own mod id and name, and Mixer, which has none, gets "Unknown" for both.
        assertEquals("[registerHandlerInfo Press presses Presses minecraft:diamond 72x166, registerHandlerInfo Mixer Unknown Unknown helper:textures/gui/icons.png 45x120]",
                info.toString());
        assertEquals("Press 1", open(GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.arrow))));
        // No handler makes a bucket, so openRecipeGui returns false.
        assertEquals("none", open(GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.bucket))));
        assertEquals("Mixer 2", open(GuiUsageRecipe.openRecipeGui("item", new ItemStack(Items.arrow))));
        assertEquals("Mixer 1", open(GuiUsageRecipe.openRecipeGui("item", new ItemStack(Items.water_bucket))));
    }

    @Test
    public void tooltipsComeFromHoverBoxesTheInfoButtonAndButtonsAndAClickOpensAllRecipesOfTheHandlerItNames() {
        GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.arrow));
        GuiRecipe gui = (GuiRecipe) Minecraft.getMinecraft().currentScreen;
        // From (0, 5) relative to the top-left corner, the moves below reach (55, 30), (155, 20),
        // (155, 60) and then (85, 50).
        GuiDraw.mousePosition = new Point(gui.guiLeft, gui.guiTop + 5);
        assertEquals("[Takes 200 ticks]", tip(gui, 55, 25));
        assertEquals("[Makes 8]", tip(gui, 100, -10));
        assertEquals("[]", tip(gui, 0, 40));
        // At (155, 60) nothing is hit, so the click is not handled.
        assertFalse(gui.currenthandlers.get(0).mouseClicked(gui, 0, 0));
        // At (85, 50) the mouse is over the bottom button, which shows NEI's own recipe tooltip.
        assertEquals("[" + NEIClientUtils.translate("recipe.tooltip") + "]", tip(gui, -70, -10));
        assertEquals("Mixer 2", open(gui.currenthandlers.get(0).mouseClicked(gui, 0, 0)));
    }
}
