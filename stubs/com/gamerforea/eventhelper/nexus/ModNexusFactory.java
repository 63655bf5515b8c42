// Stand-in for EventHelper's per-mod factory: the mod's own fake profile and containers.
package com.gamerforea.eventhelper.nexus;

import com.gamerforea.eventhelper.fake.FakePlayerContainerEntity;
import com.gamerforea.eventhelper.fake.FakePlayerContainerTileEntity;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;

public class ModNexusFactory {
    private final GameProfile profile;

    public ModNexusFactory(String name) {
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("FakePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public GameProfile getProfile() {
        return profile;
    }

    public FakePlayerContainerTileEntity wrapFake(TileEntity tile) {
        return new FakePlayerContainerTileEntity(tile);
    }

    public FakePlayerContainerEntity wrapFake(Entity entity) {
        return new FakePlayerContainerEntity(entity);
    }
}
