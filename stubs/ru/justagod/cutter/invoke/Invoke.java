// Stand-in for the cutter plugin's run-time part: each block runs only on the side this run is on.
package ru.justagod.cutter.invoke;

import cpw.mods.fml.relauncher.FMLLaunchHandler;

import java.util.function.Supplier;

public final class Invoke {
    public static void client(Runnable block) {
        if (FMLLaunchHandler.side().isClient()) block.run();
    }

    public static void server(Runnable block) {
        if (FMLLaunchHandler.side().isServer()) block.run();
    }

    public static <T> T serverValue(Supplier<T> block) {
        return FMLLaunchHandler.side().isServer() ? block.get() : null;
    }
}
