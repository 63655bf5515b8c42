/*
 * Mod entry point wired to the three FML lifecycle events. Pre-init tries to load the NEI recipe
 * integration on the client, init registers the container sync packet and the owned tile, and
 * post-init starts the log cleaner on the server. LOGGER and NETWORK are static, so other classes
 * share one logger and one network channel, both named "helper".
 */
package ml.luxinfine.helper;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import ml.luxinfine.helper.jei.NEIConfig;
import ml.luxinfine.helper.network.ContainerSync;
import ml.luxinfine.helper.tiles.OwnedTile;
import ml.luxinfine.helper.utils.LogUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;
import ru.justagod.cutter.invoke.Invoke;

@Mod(modid = "helper", name = "LuxinfineHelper", version = "1.36")
public class LuxinfineHelper {
    public static final Logger LOGGER = LogManager.getLogger("helper");
    /**
     * Shared channel for this mod's packets. Each message registered on it needs its own
     * discriminator; ContainerSync takes 0 in onInit.
     */
    public static final SimpleNetworkWrapper NETWORK = new SimpleNetworkWrapper("helper");

    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent event) {
        // The ASM data table is passed on so NEIConfig can use the scanned annotation data.
        Invoke.client(() -> tryLoadJEI(event.getAsmData()));
    }

    @GradleSideOnly(GradleSide.CLIENT)
    private void tryLoadJEI(ASMDataTable data) {
        try {
            // Probes for an NEI class first. If it is absent, the ClassNotFoundException is
            // swallowed and NEIConfig is never touched; catching Throwable also hides any failure
            // inside onGamePreInit.
            Class.forName("codechicken.nei.recipe.HandlerInfo");
            NEIConfig.onGamePreInit(data);
        } catch (Throwable ignored) {
        }
    }

    @Mod.EventHandler
    public void onInit(FMLInitializationEvent event) {
        // ContainerSync messages use discriminator 0 and are handled on the client side by
        // CHandler.
        NETWORK.registerMessage(ContainerSync.CHandler.class, ContainerSync.class, 0, Side.CLIENT);
        // Init tile for fake people
        Invoke.server(() -> GameRegistry.registerTileEntity(OwnedTile.class, "LFHelper_ownedTile"));
    }

    @Mod.EventHandler
    @GradleSideOnly(GradleSide.SERVER)
    public void onPostInit(FMLPostInitializationEvent event) {
        // Post-init runs after every mod's init event, so the cleaner starts once loading is
        // otherwise done.
        LogUtils.initCleaner();
    }
}
