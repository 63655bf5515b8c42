/*
 * Base for NEI recipe handlers that show one generic recipe object per page. Subclasses supply
 * slot positions, hover tooltips, one info icon and clickable rectangles, all in the coordinates
 * of the handler's background texture. Each drawing helper and each stored stack subtracts xStart
 * and yStart, the texture origin that drawBackground places at the recipe's top-left, so callers
 * never convert coordinates themselves. Recipes enter the cache through addCacheRecipe, which
 * wraps them in CachedGenericRecipe and asks addPositionStacks for stacks. drawExtras and
 * handleTooltip later read the wrapped recipe back to hand it to onDrawElements and the info
 * providers, while mouse clicks and the recipe or usage keys open another recipe view when the
 * mouse is over a RecipeBottom.
 */
package ml.luxinfine.helper.jei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.NEIClientConfig;
import codechicken.nei.NEIClientUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.api.API;
import codechicken.nei.guihook.GuiContainerManager;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import ml.luxinfine.helper.recipes.RecipeInfoProvider;
import ml.luxinfine.helper.utils.GuiUtils;
import ml.luxinfine.helper.utils.NumberUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;

import org.lwjgl.opengl.GL11;

/**
 * Класс-обработчик рецептов для JEI
 * @apiNote При использовании классов из этого пакета необходимо учитывать что координаты указываются относительно NEI-интерфейса
 */
@SuppressWarnings("unused")
public abstract class JEIHandler<Recipe> extends TemplateRecipeHandler {

    /**
     * Hover areas in texture coordinates, each mapped to the provider whose text goes into the
     * tooltip. Rectangle compares by value, so registering the same bounds again replaces the
     * earlier provider.
     */
    private final HashMap<Rectangle, RecipeInfoProvider<Recipe>> infoProviders = new HashMap<>();
    /**
     * Position and side length of the single info icon, set together by registerInfoBottom.
     */
    private int infoXPosition, infoYPosition, infoSize;
    /**
     * Providers for the info icon. This stays null until registerInfoBottom is called, and
     * drawExtras and handleTooltip skip the icon while it is null.
     */
    private List<RecipeInfoProvider<Recipe>> providers;

    /**
     * Отступ рецепта по горизонтали и вертикали
     */
    protected final int xStart, yStart;

    /**
     * Высота и ширина вашего обработчика
     */
    protected final int height, width;
    /**
     * Filled lazily by getHandlerID.
     */
    private String handlerID;

    /**
     *
     * @param xStart Отступ рецепта по горизонтали
     * @param yStart Отступ рецепта по вертикали
     * @param handlerWidth  Ширина рецепта
     * @param handlerHeight Высота рецепта
     */
    public JEIHandler(int xStart, int yStart, int handlerWidth, int handlerHeight) {
        this.yStart = yStart;
        this.xStart = xStart;
        this.width = handlerWidth;
        this.height = handlerHeight;
    }

    /**
     * Обработчик с шириной рецепта 166
     * @param xStart Отступ рецепта по горизонтали
     * @param yStart Отступ рецепта по вертикали
     * @param handlerHeight Высота рецепта
     */
    public JEIHandler(int xStart, int yStart, int handlerHeight) {
        this(xStart, yStart, 166, handlerHeight);
    }

    /**
     * Обработчик с отступами JEI со значениями xStart - 5, yStart - 11, рецепт 166х{@link JEIHandler#height}
     * @param handlerHeight Высота рецепта
     */
    public JEIHandler(int handlerHeight) {
        this(5, 11, handlerHeight);
    }

    /**
     * Обработчик с отступами JEI со значениями xStart - 5, yStart - 11, рецепт 166х65
     */
    public JEIHandler() {
        this(65);
    }


    /**
     * Wraps one recipe for NEI's arecipes list. Its stacks are fixed when it is built and shifted
     * from texture coordinates into recipe-local ones.
     */
    private class CachedGenericRecipe extends CachedRecipe {
        private final List<PositionedStack> input = new ArrayList<>();
        private final List<PositionedStack> outputs = new ArrayList<>();

        public Recipe recipe;

        public CachedGenericRecipe(Recipe recipe) {
            this.recipe = recipe;

            List<PositionedStack> input = new ArrayList<>();
            List<PositionedStack> outputs = new ArrayList<>();
            // Fresh lists are filled by the subclass and then filtered, so null entries it adds
            // never reach NEI.
            addPositionStacks(input, outputs, this.recipe);

            for(PositionedStack in : input) if(in != null) {
                // Shifts the stack object in place: a slot given at texture (56, 35) with the
                // default offsets 5 and 11 ends at (51, 24) relative to the recipe.
                in.relx -= xStart;
                in.rely -= yStart;
                this.input.add(in);
            }
            for(PositionedStack out : outputs) if(out != null) {
                out.relx -= xStart;
                out.rely -= yStart;
                this.outputs.add(out);
            }
        }

        @Override
        public List<PositionedStack> getIngredients() {
            // The index cycleticks / 20 changes every 20 ticks, so ingredients with several
            // alternatives switch at that pace.
            return getCycledIngredients(cycleticks / 20, input);
        }

        @Override
        public List<PositionedStack> getOtherStacks() {
            return outputs;
        }

        @Override
        public PositionedStack getResult() {
            // There is no single result stack; outputs are shown through getOtherStacks instead.
            return null;
        }
    }

    /**
     * Registers this instance for both crafting and usage lookups. NEIConfig.loadConfig calls this
     * for each handler it collected.
     */
    public void onRegister() {
        API.registerRecipeHandler(this);
        API.registerUsageHandler(this);
    }

    @Nonnull
    public final String getHandlerID() {
        // Defaults to the fully qualified class name, so each subclass gets a distinct ID that
        // JEIRecipeHandler compares against when asked for all of this handler's recipes.
        if(handlerID == null) handlerID = this.getClass().getName();
        return handlerID;
    }

    /**
     * Вызывается при добавлении рецепта в NEI
     * @param in List слотов входящих
     * @param out List слотов исходящих
     * @param recipe Рецепт
     */
    public void addPositionStacks(List<PositionedStack> in, List<PositionedStack> out, Recipe recipe) {}

    @Override
    public String getGuiTexture() {
        return "nei:textures/gui/recipebg.png";
    }

    @Override
    public void drawBackground(int recipeIndex) {
        GL11.glColor4f(1, 1, 1, 1);
        GuiDraw.changeTexture(getGuiTexture());
        // Copies the texture region that starts at (xStart, yStart), at the handler's size, to the
        // recipe's top-left. This is why every other helper subtracts those offsets.
        GuiDraw.drawTexturedModalRect(0, 0, xStart, yStart, width, height);
    }

    @Override
    public final void drawExtras(int recipe) {
        CachedRecipe craft = arecipes.get(recipe);

        // Other cached recipe kinds get no extras.
        if(craft instanceof JEIHandler.CachedGenericRecipe) {

            if(providers != null) {
                bindTexture(GuiUtils.ICONS);
                // The icon source is a 64x64 region scaled by infoSize / 64. With the default size
                // 8 the scale is 0.125, giving an 8-pixel icon.
                GuiUtils.drawTextureScaled(infoXPosition - xStart, infoYPosition - yStart, 0,
                        0, 64, 64, infoSize / 64f);

                // Rebinds the handler texture so onDrawElements draws from it, not from the icon
                // sheet.
                bindTexture(getGuiTexture());
            }

            onDrawElements(((CachedGenericRecipe) craft).recipe);
        }
    }

    /**
     * Вызывается при принудительной перерисовки элементов в рецепте
     * @param recipe Текущий рецепт
     */
    public void onDrawElements(Recipe recipe) {}

    /**
     * Добавление рецепта в поисковый кэш
     * @param recipe Рецепт
     */
    protected void addCacheRecipe(Recipe recipe) {
        // Duplicates are checked by identity: the same recipe object matched by several outputs or
        // inputs is cached once, while an equal but distinct object is added again.
        for(CachedRecipe r : this.arecipes) if(r instanceof JEIHandler.CachedGenericRecipe) {
            if(((CachedGenericRecipe) r).recipe == recipe) return;
        }

        this.arecipes.add(new CachedGenericRecipe(recipe));
    }

    @Override
    public void loadTransferRects() {
        // Adds whatever getRecipeBottoms returns; this class's click and tooltip code uses only
        // RecipeBottom entries.
        transferRects.addAll(getRecipeBottoms());
    }

    /**
     * Переопределяемый метод, который должен возвращать список кнопок
     * @return Кнопки NEI
     * @see TemplateRecipeHandler#loadTransferRects()
     */
    public Set<RecipeBottom> getRecipeBottoms() {
        Set<RecipeBottom> bottoms = new HashSet<>();

        RecipeBottom b;
        // A null single bottom leaves the set empty, so a handler without a button has no transfer
        // rectangles.
        if((b = getRecipeBottom()) != null) bottoms.add(b);
        return bottoms;
    }

    /**
     * Отрисовка прогресс бара, заполнение ограничивается диапазоном от 0 до 1
     * @param completion Доля заполнения
     */
    @Override
    public void drawProgressBar(int x, int y, int tx, int ty, int w, int h, float completion, int direction) {
        // Converts texture coordinates to recipe-local ones and clamps completion, so 1.4 becomes
        // 1 and -0.2 becomes 0.
        super.drawProgressBar(
                x - xStart,
                y - yStart,
                tx, ty, w, h,
                Math.max(0, Math.min(completion, 1)),
                direction);
    }

    /**
     * Отрисовка заполненного прогресс бара
     * @param direction Направление заполнения
     */
    public void drawProgressBar(int x, int y, int tx, int ty, int w, int h, int direction) {
        // Passes w or h as the completion, which the clamp turns into 1 for any size of at least
        // 1, so the bar is drawn full. Even directions take w and odd ones take h.
        drawProgressBar(x, y, tx, ty, w, h, direction % 2 == 0 ? w : h, direction);
    }

    /**
     * Переопределяемый метод для единственной кнопки рецепта
     * @return Кнопка с координатами кликабельного квадрата
     */
    public RecipeBottom getRecipeBottom() {
        return null;
    }

    /**
     * Регистрация квадрата в котором будет подсказка при наведении
     * @param provider Обработчик
     */
    public void registerHoverHandler(int xStart, int yStart, int width, int height, RecipeInfoProvider<Recipe> provider)
    {
        // Coordinates are in texture space, the same frame that handleTooltip converts the mouse
        // into.
        infoProviders.put(new Rectangle(xStart, yStart, width, height), provider);
    }

    /**
     * Регистрация информационной кнопки
     * @param providers Обработчики
     */
    public void registerInfoBottom(int x, int y, int bottomSize, List<RecipeInfoProvider<Recipe>> providers) {
        // Only one info icon exists; a later call overwrites the earlier position, size and
        // providers.
        infoXPosition = x;
        infoYPosition = y;
        infoSize = bottomSize;
        this.providers = providers;
    }

    public void registerInfoBottom(int x, int y, int bottomSize, RecipeInfoProvider<Recipe> provider) {
        registerInfoBottom(x, y, bottomSize, Collections.singletonList(provider));
    }

    public void registerInfoBottom(int x, int y, List<RecipeInfoProvider<Recipe>> providers) {
        // The default icon size is 8 pixels.
        registerInfoBottom(x, y, 8, providers);
    }

    public void registerInfoBottom(int x, int y, RecipeInfoProvider<Recipe> provider) {
        registerInfoBottom(x, y, Collections.singletonList(provider));
    }

    public void drawTexturedModalRect(int guiX, int guiY, int textureX, int textureY, int w, int h) {
        GuiDraw.drawTexturedModalRect(guiX - xStart, guiY - yStart, textureX, textureY, w, h);
    }

    public void drawString(String text, int guiX, int guiY, int HEXColor) {
        drawString(text, guiX, guiY, HEXColor, false);
    }

    public void drawString(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        GuiDraw.drawString(text, guiX - xStart, guiY - yStart, HEXColor, shadow);
    }

    public void drawStringC(String text, int guiX, int guiY, int HEXColor) {
        drawStringC(text, guiX, guiY, HEXColor, false);
    }

    public void drawStringC(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        // Centres the text on guiX / 2. With width 166 and xStart 5 the overload below passes 176,
        // so a 40-pixel string starts at 88 - 20 = 68 in texture space.
        drawString(text, guiX/2 - getStringWidth(text)/2, guiY, HEXColor, shadow);
    }

    public void drawStringC(String text, int guiY, int HEXColor) {
        drawStringC(text, guiY, HEXColor, false);
    }

    public void drawStringC(String text, int guiY, int HEXColor, boolean shadow) {
        // Centres across the handler width, which starts at xStart in texture space.
        drawStringC(text, width + 2 * xStart, guiY, HEXColor, shadow);
    }

    public void drawStringR(String text, int guiX, int guiY, int HEXColor) {
        drawStringR(text, guiX, guiY, HEXColor, false);
    }

    public void drawStringR(String text, int guiX, int guiY, int HEXColor, boolean shadow) {
        // Right-aligns the text so it ends at guiX.
        drawString(text, guiX - getStringWidth(text), guiY, HEXColor, shadow);
    }

    public int getStringWidth(String text) {
        return GuiDraw.getStringWidth(text);
    }

    public void drawFluidTank(int guiX, int guiY, int w, int h, int tankCap, Fluid fluid, int fluidAmount) {
        GuiUtils.renderGuiTank(guiX - xStart, guiY - yStart, w, h, tankCap, fluid, fluidAmount);
    }

    public void bindTexture(ResourceLocation texture) {
        Minecraft.getMinecraft().renderEngine.bindTexture(texture);
    }

    public void bindTexture(String texture) {
        bindTexture(new ResourceLocation(texture));
    }

    @Override
    public List<String> handleTooltip(GuiRecipe gui, List<String> currenttip, int recipe) {
        // Adds hover text only when NEI wants tooltips and nothing else has already filled the
        // tooltip.
        if(GuiContainerManager.shouldShowTooltip(gui) && currenttip.size() == 0) {
            Point offset = gui.getRecipePosition(recipe);
            Point pos = GuiDraw.getMousePosition();
            // Converts the screen mouse position into texture coordinates: it subtracts the GUI
            // origin and the recipe's offset on the page, then adds xStart and yStart back.
            Point relMouse = new Point(pos.x - gui.guiLeft - offset.x + xStart, pos.y - gui.guiTop - offset.y + yStart);

            CachedRecipe craft = arecipes.get(recipe);

            if(craft instanceof JEIHandler.CachedGenericRecipe) {
                Recipe craftInfo = ((CachedGenericRecipe) craft).recipe;

                // Every hover area containing the mouse contributes one line, so overlapping areas
                // add several lines.
                infoProviders.entrySet().stream().filter(entry -> entry.getKey().contains(relMouse)).forEach(entry -> currenttip.add(entry.getValue().getInfo(craftInfo)));

                // The info icon's square spans infoXPosition to infoXPosition + infoSize on each
                // axis, tested with NumberUtils.inRange.
                if(providers != null && NumberUtils.inRange(relMouse.x, infoXPosition, infoXPosition + infoSize) && NumberUtils.inRange(relMouse.y, infoYPosition, infoYPosition + infoSize))
                    providers.forEach(provider -> currenttip.add(provider.getInfo(craftInfo)));
            }

            // Shifts by the same 5 and 11 that RecipeBottom subtracts from its rectangle, keeping
            // mouse and rectangle in one frame.
            relMouse.x -= 5;
            relMouse.y -= 11;
            // The generic recipe tooltip appears over any button, whatever recipe kind is cached.
            if(transferRects.stream().anyMatch(bottom -> bottom instanceof RecipeBottom && ((RecipeBottom) bottom).rect.contains(relMouse)))
                currenttip.add(NEIClientUtils.translate("recipe.tooltip"));
        }
        return currenttip;
    }

    @Override
    public boolean mouseClicked(GuiRecipe gui, int button, int recipe) {
        // A left click opens crafting recipes and a right click opens usages.
        switch(button) {
            case 0:
                return transferRect(gui, recipe, false);
            case 1:
                return transferRect(gui, recipe, true);
            default:
                return false;
        }
    }

    @Override
    public boolean keyTyped(GuiRecipe gui, char keyChar, int keyCode, int recipe) {
        // The key bindings mirror the mouse buttons: the recipe key opens crafting and the usage
        // key opens usages.
        if(keyCode == NEIClientConfig.getKeyBinding("gui.recipe"))
            return transferRect(gui, recipe, false);
        if(keyCode == NEIClientConfig.getKeyBinding("gui.usage"))
            return transferRect(gui, recipe, true);
        return false;
    }

    private boolean transferRect(GuiRecipe gui, int recipe, boolean usage) {
        // With no buttons there is nothing to hit, so the event is reported as unhandled.
        if(transferRects.isEmpty()) return false;

        Point offset = gui.getRecipePosition(recipe);

        Point pos = GuiDraw.getMousePosition();
        // This is the same conversion as in handleTooltip, with the 5 and 11 shift folded in.
        Point relMouse = new Point(pos.x - gui.guiLeft - offset.x + xStart - 5, pos.y - gui.guiTop - offset.y + yStart - 11);

        for(RecipeTransferRect r : transferRects) {
            // Only RecipeBottom entries are handled; the scan ends with false at the first entry
            // of any other kind.
            if(!(r instanceof RecipeBottom)) return false;
            RecipeBottom rect = (RecipeBottom) r;

            // Returns true only if the mouse is inside and NEI actually opened a view for the
            // bottom's handler ID and results. If the open is refused, the loop moves on to the
            // next bottom.
            if(rect.rect.contains(relMouse) &&
                    (usage ?
                        GuiUsageRecipe.openRecipeGui(rect.handlerID, rect.results) :
                        GuiCraftingRecipe.openRecipeGui(rect.handlerID, rect.results)))
                return true;
        }

        return false;
    }

    /**
     * Создание NEI-кнопки.
     * По свойствам является обычной {@link RecipeTransferRect} но с другими источникаими клика, автоматическим обнаружением текущего хендлера для ID
     */
    public RecipeBottom createBottom(int xStart, int yStart, int width, int height, Object... params) {
        // Uses this handler's own ID, which JEIRecipeHandler answers with every recipe it has.
        return createBottom(getHandlerID(), xStart, yStart, width, height, params);
    }

    /**
     * Создание NEI-кнопки.
     * По свойствам является обычной {@link RecipeTransferRect} но с другими источникаими клика
     * @param handlerID ID обработчика рецепта который будет открыт при клике
     * @see TemplateRecipeHandler.RecipeTransferRect#RecipeTransferRect(Rectangle rect, String rId, Object[] results)
     */
    public RecipeBottom createBottom(@Nonnull String handlerID, int xStart, int yStart, int width, int height, Object... params) {
        // The params become the results that openRecipeGui receives on a click.
        return new RecipeBottom(new Rectangle(xStart, yStart, width, height), handlerID, params);
    }


    /**
     * Transfer rectangle that keeps its own references to rectangle, ID and results so this class
     * can read them. It can be built only through createBottom, since the constructor is private.
     */
    protected static final class RecipeBottom extends RecipeTransferRect {
        private final Rectangle rect;
        private final String handlerID;
        private final Object[] results;

        private RecipeBottom(Rectangle rectangle, String handlerID, Object... results) {
            super(rectangle, handlerID, results);
            this.rect = rectangle;
            this.handlerID = handlerID;
            // Moves the Rectangle object in place by -5 and -11; handleTooltip and transferRect
            // apply the same shift to the mouse before testing it.
            this.rect.x -= 5;
            this.rect.y -= 11;
            this.results = results;
        }
    }
}
