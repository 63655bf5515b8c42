/*
 * FML coremod entry point for 1.7.10 that names the class transformers the loader should register.
 * The list is filled inside Invoke.client and Invoke.server blocks: the first adds the player list
 * transformer, the second the seven gameplay hooks.
 */
package ml.luxinfine.helper.asm;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.ArrayList;
import java.util.Map;

import ru.justagod.cutter.invoke.Invoke;

/**
 * Packages listed here are excluded from transformation, so the utility classes the transformers
 * rely on load untouched.
 */
@IFMLLoadingPlugin.TransformerExclusions({ "ml.luxinfine.helper.utils.", "ml.luxinfine.helper.utils.objects.", "org.apache.", "com.google.common.cache." })
@IFMLLoadingPlugin.MCVersion("1.7.10")
public class LuxinfineHelperASM implements IFMLLoadingPlugin {

    public String[] getASMTransformerClass() {
        ArrayList<String> classes = new ArrayList<>();

        Invoke.client(() -> classes.add(PlayerListHook.class.getName()));

        Invoke.server(() -> {
            classes.add(ModsListenerHook.class.getName());
            classes.add(DispenserTileHook.class.getName());
            classes.add(BlockTNTHook.class.getName());
            classes.add(FireballExplosionHook.class.getName());
            classes.add(EntityHopperHandler.class.getName());
            classes.add(WitherHook.class.getName());
            classes.add(SnowmanHook.class.getName());
        });

        // Fully qualified class names, so the launcher can load each transformer by name.
        return classes.toArray(new String[0]);
    }

    @Override
    public String getModContainerClass() {
        // Null here, as in the two getters below, means no mod container, setup class or access
        // transformer is supplied.
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {}

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
