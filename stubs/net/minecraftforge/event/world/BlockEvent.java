// Stand-in for Forge's block events: breaking and placing.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class BlockEvent extends Event {
    public final int x, y, z;
    public final World world;
    public final Block block;
    public final int blockMetadata;

    public BlockEvent(int x, int y, int z, World world, Block block, int blockMetadata) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.block = block;
        this.blockMetadata = blockMetadata;
    }

    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(int x, int y, int z, World world, Block block, int blockMetadata, EntityPlayer player) {
            super(x, y, z, world, block, blockMetadata);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    public static class PlaceEvent extends BlockEvent {
        public final EntityPlayer player;

        /**
         * Forge builds this from a block snapshot and the block placed against, while here the
         * position, block and meta are passed in directly.
         */
        public PlaceEvent(World world, int x, int y, int z, Block placedBlock, int meta, EntityPlayer player) {
            super(x, y, z, world, placedBlock, meta);
            this.player = player;
        }
    }

    public static class MultiPlaceEvent extends PlaceEvent {
        public MultiPlaceEvent(World world, int x, int y, int z, Block placedBlock, int meta, EntityPlayer player) {
            super(world, x, y, z, placedBlock, meta, player);
        }
    }
}
