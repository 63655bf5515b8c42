// Stand-in for Minecraft's pumpkin: set on two snow blocks it turns into a snow golem.
package net.minecraft.block;

import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public class BlockPumpkin extends Block {
    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        if (world.getBlock(x, y - 1, z) == Blocks.snow && world.getBlock(x, y - 2, z) == Blocks.snow && !world.isRemote) {
            world.setBlockToAir(x, y, z);
            world.setBlockToAir(x, y - 1, z);
            world.setBlockToAir(x, y - 2, z);
            EntitySnowman snowman = new EntitySnowman(world);
            snowman.setPosition(x + 0.5D, y - 1.95D, z + 0.5D);
            world.spawnEntityInWorld(snowman);
        }
    }
}
