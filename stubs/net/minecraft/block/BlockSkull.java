// Stand-in for Minecraft's skull block: a wither skeleton skull on soul sand turns into a wither.
package net.minecraft.block;

import net.minecraft.entity.boss.EntityWither;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.World;

public class BlockSkull extends Block implements ITileEntityProvider {
    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntitySkull();
    }

    public void func_149965_a(World world, int x, int y, int z, TileEntitySkull skull) {
        // Vanilla needs three wither skulls on four soul sand in a T; here one skull suffices.
        if (skull.func_145904_a() != 1 || world.isRemote || world.getBlock(x, y - 1, z) != Blocks.soul_sand) return;
        world.setBlockToAir(x, y, z);
        world.setBlockToAir(x, y - 1, z);
        EntityWither wither = new EntityWither(world);
        wither.setPosition(x + 0.5D, y - 1.45D, z + 0.5D);
        world.spawnEntityInWorld(wither);
    }
}
