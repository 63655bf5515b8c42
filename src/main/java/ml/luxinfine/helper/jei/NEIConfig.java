/*
 * Finds handler classes annotated with JEIModuleItem or JEIModuleImage during pre-init, builds one
 * instance of each and sends its layout to NotEnoughItems as an inter-mod NBT message. The
 * instances are kept in a static list that loadConfig later registers with NEI, so onGamePreInit
 * has to run before NEI calls loadConfig, or no handler is registered. Both passes share the same
 * keys and fallbacks and differ only in the item or image fields.
 */
package ml.luxinfine.helper.jei;

import codechicken.nei.api.IConfigureNEI;

import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.event.FMLInterModComms;

import java.util.ArrayList;
import java.util.List;

import ml.luxinfine.helper.LuxinfineHelper;

import net.minecraft.nbt.NBTTagCompound;

public class NEIConfig implements IConfigureNEI {

    /**
     * Filled in onGamePreInit and read in loadConfig.
     */
    private static final List<JEIHandler<?>> handlers = new ArrayList<>();

    public static void onGamePreInit(ASMDataTable asm) {
        for(ASMDataTable.ASMData data : asm.getAll(JEIModuleItem.class.getName())) {
            try {
                // Needs an accessible no-argument constructor; a class without one lands in the
                // catch block and is skipped with a warning.
                Object obj = Class.forName(data.getClassName()).newInstance();
                if(obj instanceof JEIHandler) {
                    JEIHandler<?> handler = (JEIHandler<?>) obj;
                    // Takes the first mod declared in the same source as the class, or null when
                    // there is none.
                    ModContainer mod = data.getCandidate().getContainedMods().size() > 0 ?
                            data.getCandidate().getContainedMods().get(0) : null;
                    JEIModuleItem annotation = obj.getClass().getDeclaredAnnotation(JEIModuleItem.class);

                    NBTTagCompound node = new NBTTagCompound();
                    node.setString("handler", data.getClassName());
                    // The mod ID falls back from the annotation to the found mod, then to
                    // "Unknown".
                    node.setString("modId", !annotation.modID().isEmpty() ? annotation.modID() : mod != null ? mod.getModId() : "Unknown");
                    node.setString("modName", !annotation.modID().isEmpty() ? annotation.modName() : mod != null ? mod.getName() : "Unknown");
                    node.setString("itemName", annotation.item());
                    // Optional keys are written only when non-empty, so the receiver sees them as
                    // absent otherwise.
                    if(!annotation.itemNBT().isEmpty()) node.setString("nbtInfo", annotation.itemNBT());
                    node.setBoolean("modRequired", annotation.modRequired());
                    node.setInteger("yShift", annotation.yShift());
                    // The height sent includes the shift: the default 65 plus the default 5 gives
                    // 70.
                    node.setInteger("handlerHeight", handler.height + annotation.yShift());
                    node.setInteger("handlerWidth", handler.width);
                    node.setInteger("maxRecipesPerPage", annotation.maxRecipesPerPage());
                    if(!annotation.excludedModID().isEmpty()) node.setString("excludedModId", annotation.excludedModID());

                    FMLInterModComms.sendMessage("NotEnoughItems", "registerHandlerInfo", node);
                    handlers.add(handler);
                } else LuxinfineHelper.LOGGER.warn("Cannot load {} JEI config: class must be extends JEIHandler!", data.getClassName());
            } catch(Exception error) {
                // A failure in one class is logged, and the loop goes on with the next.
                LuxinfineHelper.LOGGER.warn("Cannot load {} JEI config!", data.getClassName());
                error.printStackTrace();
            }
        }

        // Repeats the same steps as above, with the image fields in place of the item and NBT.
        for(ASMDataTable.ASMData data : asm.getAll(JEIModuleImage.class.getName())) {
            try {
                Object obj = Class.forName(data.getClassName()).newInstance();
                if(obj instanceof JEIHandler) {
                    JEIHandler<?> handler = (JEIHandler<?>) obj;
                    ModContainer mod = data.getCandidate().getContainedMods().size() > 0 ?
                            data.getCandidate().getContainedMods().get(0) : null;
                    JEIModuleImage annotation = obj.getClass().getDeclaredAnnotation(JEIModuleImage.class);

                    NBTTagCompound node = new NBTTagCompound();
                    node.setString("handler", data.getClassName());
                    node.setString("modId", !annotation.modID().isEmpty() ? annotation.modID() : mod != null ? mod.getModId() : "Unknown");
                    node.setString("modName", !annotation.modID().isEmpty() ? annotation.modName() : mod != null ? mod.getName() : "Unknown");
                    node.setString("imageResource", annotation.imageResource());
                    node.setInteger("imageX", annotation.imageX());
                    node.setInteger("imageY", annotation.imageY());
                    node.setInteger("imageWidth", annotation.imageWidth());
                    node.setInteger("imageHeight", annotation.imageHeight());
                    node.setBoolean("modRequired", annotation.modRequired());
                    node.setInteger("yShift", annotation.yShift());
                    node.setInteger("handlerHeight", handler.height + annotation.yShift());
                    node.setInteger("handlerWidth", handler.width);
                    node.setInteger("maxRecipesPerPage", annotation.maxRecipesPerPage());
                    if(!annotation.excludedModID().isEmpty()) node.setString("excludedModId", annotation.excludedModID());

                    FMLInterModComms.sendMessage("NotEnoughItems", "registerHandlerInfo", node);
                    handlers.add(handler);
                } else LuxinfineHelper.LOGGER.warn("Cannot load {} JEI config: class must be extends JEIHandler!", data.getClassName());
            } catch(Exception error) {
                LuxinfineHelper.LOGGER.warn("Cannot load {} JEI config!", data.getClassName());
                error.printStackTrace();
            }
        }
    }

    @Override
    public void loadConfig() {
        // Registers each collected handler for crafting and usage lookups.
        handlers.forEach(JEIHandler::onRegister);
    }

    @Override
    public String getName() {
        return "LuxinfineHelper";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }
}
