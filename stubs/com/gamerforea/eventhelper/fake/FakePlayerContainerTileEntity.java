// Stand-in for EventHelper's fake player container of a tile entity.
package com.gamerforea.eventhelper.fake;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class FakePlayerContainerTileEntity extends FakePlayerContainer {
    private final TileEntity tile;

    public FakePlayerContainerTileEntity(TileEntity tile) {
        this.tile = tile;
    }

    @Override
    protected World getWorld() {
        return tile.getWorldObj();
    }
}
