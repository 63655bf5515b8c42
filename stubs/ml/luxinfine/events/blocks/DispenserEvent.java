// Stand-in for the maker's events library: the events of a dispenser, posted on Forge's bus.
package ml.luxinfine.events.blocks;

import cpw.mods.fml.common.eventhandler.Event;

import ml.luxinfine.helper.utils.objects.Location;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public abstract class DispenserEvent extends Event {
    private final Location dispenserLocation;

    protected DispenserEvent(Location dispenserLocation) {
        this.dispenserLocation = dispenserLocation;
    }

    public Location getDispenserLocation() {
        return dispenserLocation;
    }

    /** Called by the dispenser before it spawns an entity; false when a listener cancelled it. */
    public static boolean onEntitySpawn(World world, int x, int y, int z, Entity entity) {
        return !MinecraftForge.EVENT_BUS.post(new EntitySpawn(new Location(x, y, z, world.provider.dimensionId), entity));
    }

    public static class EntitySpawn extends DispenserEvent {
        private final Entity entity;

        public EntitySpawn(Location dispenserLocation, Entity entity) {
            super(dispenserLocation);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
