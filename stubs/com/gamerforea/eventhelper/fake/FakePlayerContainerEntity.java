// Stand-in for EventHelper's fake player container of an entity.
package com.gamerforea.eventhelper.fake;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class FakePlayerContainerEntity extends FakePlayerContainer {
    private final Entity entity;

    public FakePlayerContainerEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    protected World getWorld() {
        return entity.worldObj;
    }
}
