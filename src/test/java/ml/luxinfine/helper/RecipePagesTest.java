package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.NEIClientConfig;
import codechicken.nei.NEIClientUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.discovery.ModCandidate;
import cpw.mods.fml.common.event.FMLInterModComms;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.luxinfine.helper.jei.JEIModuleImage;
import ml.luxinfine.helper.jei.JEIModuleItem;
import ml.luxinfine.helper.jei.JEIRecipeHandler;
import ml.luxinfine.helper.jei.NEIConfig;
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

    public static class Recipe extends RecipeBase {
        private final InputStack input;
        private final ItemStack output;
        private final FluidStack fluid;

        Recipe(InputStack input, ItemStack output, FluidStack fluid) {
            this.input = input;
            this.output = output;
            this.fluid = fluid;
        }

        @Override
        public InputStack getInputStack() {
            return input;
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

    static final Recipe ARROWS = new Recipe(new InputStack(Items.diamond, 2), new ItemStack(Items.arrow, 8), null);
    static final Recipe CART = new Recipe(new InputStack(Items.arrow), new ItemStack(Items.minecart), new FluidStack(FluidRegistry.WATER, 1000));
    static final Recipe SKULL = new Recipe(new InputStack(Items.arrow, 4), new ItemStack(Items.skull), null);

    /** A page shown under an item, with its own mod id; its button opens the mixer's recipes. */
    @JEIModuleItem(item = "minecraft:diamond", modID = "presses", modName = "Presses", yShift = 7)
    public static class Press extends JEIRecipeHandler<Recipe> {
        public Press() {
            registerHoverHandler(50, 20, 20, 10, recipe -> "Takes 200 ticks");
            registerInfoBottom(150, 12, recipe -> "Makes " + recipe.getOutputStack().stackSize);
        }

        @Override
        public List<Recipe> getRecipes() {
            return Collections.singletonList(ARROWS);
        }

        @Override
        public void registerNEISlots(List<Point> inputs, List<Point> outputs) {
            slots(inputs, outputs);
        }

        @Override
        public RecipeBottom getRecipeBottom() {
            return createBottom(Mixer.class.getName(), 80, 40, 20, 10);
        }
    }

    /** A page shown under an image, in a mod that names none. */
    @JEIModuleImage(imageResource = "helper:textures/gui/icons.png", imageX = 0, imageY = 0, imageWidth = 16, imageHeight = 16)
    public static class Mixer extends JEIRecipeHandler<Recipe> {
        public Mixer() {
            super(5, 11, 120, 40);
        }

        @Override
        public List<Recipe> getRecipes() {
            return Arrays.asList(CART, SKULL);
        }

        @Override
        public void registerNEISlots(List<Point> inputs, List<Point> outputs) {
            slots(inputs, outputs);
        }
    }

    static void slots(List<Point> inputs, List<Point> outputs) {
        inputs.add(new Point(25, 20));
        outputs.add(new Point(85, 20));
    }

    @JEIModuleItem(item = "minecraft:arrow")
    public static class NotAHandler {}

    private static TemplateRecipeHandler shown(Class<?> handler, int recipes) {
        GuiRecipe gui = (GuiRecipe) Minecraft.getMinecraft().currentScreen;
        assertEquals(1, gui.currenthandlers.size());
        TemplateRecipeHandler shown = gui.currenthandlers.get(0);
        assertEquals(handler, shown.getClass());
        assertEquals(recipes, shown.numRecipes());
        Minecraft.getMinecraft().displayGuiScreen(null);
        return shown;
    }

    private static GuiRecipe pressPageWithMouseAt(int textureX, int textureY) {
        assertTrue(GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.arrow)));
        GuiRecipe gui = (GuiRecipe) Minecraft.getMinecraft().currentScreen;
        GuiDraw.mousePosition = new Point(gui.guiLeft + textureX, gui.guiTop + textureY + 5);
        return gui;
    }

    @Test
    public void handlersFoundAtPreInitAreSentToNEIRegisteredAndShowRecipes() {
        Map<String, NBTTagCompound> info = new HashMap<>();
        for (FMLInterModComms.IMCMessage message : FMLInterModComms.fetchRuntimeMessages("NotEnoughItems"))
            if (message.key.equals("registerHandlerInfo")) info.put(message.getNBTValue().getString("handler"), message.getNBTValue());
        NBTTagCompound press = info.get(Press.class.getName()), mixer = info.get(Mixer.class.getName());
        assertEquals("presses Presses minecraft:diamond 72 166", String.join(" ", press.getString("modId"), press.getString("modName"),
                press.getString("itemName"), "" + press.getInteger("handlerHeight"), "" + press.getInteger("handlerWidth")));
        assertEquals("Unknown Unknown helper:textures/gui/icons.png 45 120", String.join(" ", mixer.getString("modId"), mixer.getString("modName"),
                mixer.getString("imageResource"), "" + mixer.getInteger("handlerHeight"), "" + mixer.getInteger("handlerWidth")));
        assertFalse(info.containsKey(NotAHandler.class.getName()));
        assertTrue(GuiCraftingRecipe.craftinghandlers.stream().anyMatch(Press.class::isInstance));
        assertTrue(GuiUsageRecipe.usagehandlers.stream().anyMatch(Mixer.class::isInstance));

        assertTrue(GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.arrow)));
        PositionedStack input = shown(Press.class, 1).arecipes.get(0).getIngredients().get(0);
        assertEquals("20,9 2xitem.diamond@0", input.relx + "," + input.rely + " " + input.item);
    }

    @Test
    public void recipesLoadByOutputIngredientFluidContainerAndHandlerId() {
        assertFalse(GuiCraftingRecipe.openRecipeGui("item", new ItemStack(Items.bucket)));
        assertTrue(GuiUsageRecipe.openRecipeGui("item", new ItemStack(Items.diamond)));
        shown(Press.class, 1);
        assertTrue(GuiUsageRecipe.openRecipeGui("item", new ItemStack(Items.arrow)));
        shown(Mixer.class, 2);
        assertTrue(GuiUsageRecipe.openRecipeGui("item", new ItemStack(Items.water_bucket)));
        assertEquals(Items.minecart, shown(Mixer.class, 1).arecipes.get(0).getOtherStacks().get(0).item.getItem());
        assertTrue(GuiCraftingRecipe.openRecipeGui(Mixer.class.getName()));
        shown(Mixer.class, 2);
    }

    @Test
    public void tooltipsComeFromHoverBoxesTheInfoButtonAndButtons() {
        GuiRecipe gui = pressPageWithMouseAt(55, 25);
        TemplateRecipeHandler press = gui.currenthandlers.get(0);
        assertEquals(Collections.singletonList("Takes 200 ticks"), press.handleTooltip(gui, new ArrayList<>(), 0));
        assertEquals(Collections.singletonList("an item"), press.handleTooltip(gui, new ArrayList<>(Collections.singletonList("an item")), 0));
        GuiDraw.mousePosition.translate(100, -10);
        assertEquals(Collections.singletonList("Makes 8"), press.handleTooltip(gui, new ArrayList<>(), 0));
        GuiDraw.mousePosition.translate(-70, 30);
        assertEquals(Collections.singletonList(NEIClientUtils.translate("recipe.tooltip")), press.handleTooltip(gui, new ArrayList<>(), 0));
        GuiDraw.mousePosition.translate(0, 20);
        assertEquals(Collections.emptyList(), press.handleTooltip(gui, new ArrayList<>(), 0));
    }

    @Test
    public void aClickOrKeyOnAButtonOpensTheRecipesOfTheHandlerItNames() {
        GuiRecipe gui = pressPageWithMouseAt(85, 45);
        assertTrue(gui.currenthandlers.get(0).mouseClicked(gui, 0, 0));
        shown(Mixer.class, 2);
        gui = pressPageWithMouseAt(85, 45);
        assertTrue(gui.currenthandlers.get(0).keyTyped(gui, 'r', NEIClientConfig.getKeyBinding("gui.recipe"), 0));
        shown(Mixer.class, 2);
        gui = pressPageWithMouseAt(85, 60);
        assertFalse(gui.currenthandlers.get(0).mouseClicked(gui, 0, 0));
    }

    @Test
    public void aClassThatIsNoHandlerIsSkippedWithAWarning() {
        ASMDataTable table = new ASMDataTable();
        table.addASMData(new ModCandidate(new File(".")), JEIModuleItem.class.getName(), NotAHandler.class.getName());
        try (Game.LogCapture log = new Game.LogCapture()) {
            NEIConfig.onGamePreInit(table);
            assertEquals(Collections.singletonList("Cannot load " + NotAHandler.class.getName() + " JEI config: class must be extends JEIHandler!"), log.lines);
        }
    }
}
