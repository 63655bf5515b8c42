// Stand-in for Minecraft's snow golem (patched by the coremod to carry a fake player container).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntitySnowman extends EntityLiving {
    public EntitySnowman(World world) {
        super(world);
    }
}
