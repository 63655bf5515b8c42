// Stand-in for Minecraft's TNT block; func_150114_a lights it with the given igniter (null when
// set off by redstone).
package net.minecraft.block;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.world.World;

public class BlockTNT extends Block {
    public void func_150114_a(World world, int x, int y, int z, int meta, EntityLivingBase igniter) {
        if (!world.isRemote && (meta & 1) == 1) {
            world.spawnEntityInWorld(new EntityTNTPrimed(world, x + 0.5F, y + 0.5F, z + 0.5F, igniter));
            world.setBlockToAir(x, y, z);
        }
    }
}
