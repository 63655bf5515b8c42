// Stand-in for Minecraft's ops list; func_152700_a gives the entry of a name, or null.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;

public class UserListOps {
    private final Map<String, GameProfile> ops = new HashMap<>();

    public void func_152687_a(GameProfile profile) {
        ops.put(profile.getName().toLowerCase(), profile);
    }

    public GameProfile func_152700_a(String name) {
        return ops.get(name.toLowerCase());
    }
}
