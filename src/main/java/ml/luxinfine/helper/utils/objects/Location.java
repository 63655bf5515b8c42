package ml.luxinfine.helper.utils.objects;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

/**
 * Mutable block coordinates plus a dimension id. equals and hashCode use all four fields, so
 * changing one while the object is a map key or in a set breaks lookup.
 */
@GradleSideOnly(GradleSide.SERVER)
public class Location {

    private int x, y, z, dim;

    public Location(int x, int y, int z, int dim) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dim = dim;
    }

    public Location(int x, int y, int z, @Nonnull World world) {
        this(x, y, z, world.provider.dimensionId);
    }

    /**
     * DimensionManager.getWorld returns null for an unloaded dimension.
     */
    public WorldServer getWorld() {
        return DimensionManager.getWorld(dim);
    }

    public int getDim() {
        return dim;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        Location location = (Location) o;
        return dim == location.dim &&
                x == location.x &&
                y == location.y &&
                z == location.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dim, x, y, z);
    }

    @Override
    public String toString() {
        return "Location{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", dim=" + dim +
                '}';
    }
}
