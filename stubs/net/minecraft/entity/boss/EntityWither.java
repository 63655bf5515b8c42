// Stand-in for Minecraft's wither (patched by the coremod to carry a fake player container).
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityWither extends EntityLiving {
    public EntityWither(World world) {
        super(world);
    }
}
