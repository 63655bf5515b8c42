/*
 * Wraps the server logger's info, warn, debug and severe levels with optional rate limiting.
 * canSendMsg keeps, for each sender, a map from a message hash to the time in milliseconds until
 * which that message is suppressed. All log calls use the server as the sender key. initCleaner
 * schedules a five-minute task that drops expired hashes and then senders whose maps are empty.
 */
package ml.luxinfine.helper.utils;

import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.hash.TIntLongHashMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class LogUtils {
    /**
     * Keyed by sender; each value maps a message hash to its suppression deadline in epoch
     * milliseconds.
     */
    private static final HashMap<ICommandSender, TIntLongHashMap> CACHE = new HashMap<>();

    private static SchedulerUtils.TimerTask task;

    public static void info(String msg, Object... args) {
        info(0, msg, args);
    }

    /**
     * time is the suppression window in milliseconds. 0 logs the message without starting a
     * window.
     */
    public static void info(long time, String msg, Object... args) {
        info(time, false, msg, args);
    }

    public static void info(long time, boolean checkArgs, String msg, Object... args) {
        if (canSendMsg(MinecraftServer.getServer(), time, checkArgs, msg, args))
            MinecraftServer.getServer().logInfo(MsgUtils.addArgs(msg, args));
    }

    public static void warn(String msg, Object... args) {
        warn(0, msg, args);
    }

    public static void warn(long time, String msg, Object... args) {
        warn(time, false, msg, args);
    }

    public static void warn(long time, boolean checkArgs, String msg, Object... args) {
        if (canSendMsg(MinecraftServer.getServer(), time, checkArgs, msg, args))
            MinecraftServer.getServer().logWarning(MsgUtils.addArgs(msg, args));
    }

    public static void debug(String msg, Object... args) {
        debug(0, msg, args);
    }

    public static void debug(long time, String msg, Object... args) {
        debug(time, false, msg, args);
    }

    public static void debug(long time, boolean checkArgs, String msg, Object... args) {
        if (canSendMsg(MinecraftServer.getServer(), time, checkArgs, msg, args))
            MinecraftServer.getServer().logDebug(MsgUtils.addArgs(msg, args));
    }

    public static void severe(String msg, Object... args) {
        severe(0, msg, args);
    }

    public static void severe(long time, String msg, Object... args) {
        severe(time, false, msg, args);
    }

    public static void severe(long time, boolean checkArgs, String msg, Object... args) {
        if (canSendMsg(MinecraftServer.getServer(), time, checkArgs, msg, args))
            MinecraftServer.getServer().logSevere(MsgUtils.addArgs(msg, args));
    }

    static boolean canSendMsg(ICommandSender target, long time, boolean checkArgs, String msg, Object... args) {
        TIntLongHashMap cacheEntry = CACHE.computeIfAbsent(target, iCommandSender -> new TIntLongHashMap());
        // With checkArgs, the same text with different arguments gets its own window; without it,
        // only the text decides.
        int hash = checkArgs ? Objects.hash(msg, Arrays.hashCode(args)) : msg.hashCode();
        // A suppressed call does not extend the window. For example, time 60000 drops repeats for
        // one minute after the last message that was sent.
        if (cacheEntry.containsKey(hash) && cacheEntry.get(hash) > System.currentTimeMillis()) return false;
        else if (time > 0)
            cacheEntry.put(hash, System.currentTimeMillis() + time);
        return true;
    }

    public static void initCleaner() {
        // Repeated calls do not schedule a second cleaner.
        if (task != null) return;
        task = SchedulerUtils.runTaskTimer(() -> {
            CACHE.values().forEach(cacheEntry -> {
                TIntArrayList toRemove = new TIntArrayList();
                // Expired hashes are collected first and removed afterwards, so the map is not
                // changed while its keys are being read.
                for (int hash : cacheEntry.keys()) {
                    if (cacheEntry.get(hash) < System.currentTimeMillis())
                        toRemove.add(hash);
                }
                for (int hash : toRemove.toArray())
                    cacheEntry.remove(hash);
            });
            // Keys are gathered into a list before removal so the key set is not changed during
            // the stream.
            CACHE.keySet().stream().filter(key -> CACHE.get(key).isEmpty()).collect(Collectors.toList()).forEach(CACHE::remove);
        }, 5, TimeUnit.MINUTES);
    }
}
