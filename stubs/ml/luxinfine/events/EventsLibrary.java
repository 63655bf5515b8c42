// Stand-in for the maker's events library mod: at pre-init it registers an instance of every
// @EventListener class on both event buses.
package ml.luxinfine.events;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.discovery.ASMDataTable;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.lang.reflect.Constructor;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;

@Mod(modid = "luxinfineevents", name = "LuxinfineEvents", version = "1.0")
public class EventsLibrary {
    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent event) throws Exception {
        for (ASMDataTable.ASMData data : event.getAsmData().getAll(EventListener.class.getName())) {
            Constructor<?> constructor = Class.forName(data.getClassName()).getDeclaredConstructor();
            constructor.setAccessible(true);
            Object listener = constructor.newInstance();
            MinecraftForge.EVENT_BUS.register(listener);
            FMLCommonHandler.instance().bus().register(listener);
            LogManager.getLogger("LuxinfineEvents").info("Registered event listener {}", data.getClassName());
        }
    }
}
