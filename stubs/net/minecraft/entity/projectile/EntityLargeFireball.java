// Stand-in for Minecraft's ghast fireball: on impact it explodes through World.func_72885_a with no
// exploder (the coremod credits the shooter instead).
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class EntityLargeFireball extends EntityFireball {
    public int field_92057_e = 1;

    public EntityLargeFireball(World world) {
        super(world);
    }

    public EntityLargeFireball(World world, EntityLivingBase shooter) {
        super(world, shooter);
    }

    @Override
    public void func_70227_a(MovingObjectPosition hit) {
        if (!worldObj.isRemote) {
            worldObj.func_72885_a(null, posX, posY, posZ, (float) field_92057_e, true, true);
            setDead();
        }
    }
}
