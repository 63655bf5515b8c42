// Stand-in for Forge's cache of the names of players who have joined.
package net.minecraftforge.common;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class UsernameCache {
    private static final Map<UUID, String> MAP = new HashMap<>();

    public static void setUsername(UUID uuid, String username) {
        MAP.put(uuid, username);
    }

    public static Map<UUID, String> getMap() {
        return ImmutableMap.copyOf(MAP);
    }
}
