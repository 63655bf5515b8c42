// Stand-in for EventHelper's helpers: one fake player per world and profile.
package com.gamerforea.eventhelper.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;

public class FastUtils {
    private static final Map<String, FakePlayer> FAKES = new HashMap<>();

    public static FakePlayer getFake(World world, GameProfile profile) {
        String key = Objects.hashCode(world) + ":" + profile.getId() + ":" + profile.getName();
        return FAKES.computeIfAbsent(key, k -> new FakePlayer((WorldServer) world, profile));
    }
}
