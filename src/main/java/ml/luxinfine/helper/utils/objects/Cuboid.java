/*
 * Holds two optional corner Locations of a block box, set one at a time, and reports how many
 * blocks the box spans once both corners sit in the same dimension.
 */
package ml.luxinfine.helper.utils.objects;

import java.util.Objects;

import javax.annotation.Nullable;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class Cuboid {

    private Location pos1, pos2;

    public Cuboid() {}

    public Cuboid(@Nullable Location pos1, @Nullable Location pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public Cuboid setFirst(int dim, int x, int y, int z) {
        return setFirst(new Location(x, y, z, dim));
    }

    public Cuboid setFirst(@Nullable Location location) {
        this.pos1 = location;
        return this;
    }

    public Cuboid setSecond(int dim, int x, int y, int z) {
        return setSecond(new Location(x, y, z, dim));
    }

    public Cuboid setSecond(@Nullable Location location) {
        this.pos2 = location;
        return this;
    }

    /**
     * For a valid box each axis contributes max minus min plus one, so corners (0,0,0) and
     * (2,1,-1) give 3*2*2 = 12, and the cast makes the multiplication run in long. An invalid box
     * reports 0 with no corners and 1 otherwise, for example with a single corner or with corners
     * in different dimensions.
     */
    public long getSize() {
        return isIncorrect() ? (pos1 == null && pos2 == null) ? 0 : 1 :
            (long)(Math.abs(Math.max(pos2.getX(), pos1.getX()) - Math.min(pos2.getX(), pos1.getX())) + 1) *
        (Math.abs(Math.max(pos2.getY(), pos1.getY()) - Math.min(pos2.getY(), pos1.getY())) + 1) *
        (Math.abs(Math.max(pos2.getZ(), pos1.getZ()) - Math.min(pos2.getZ(), pos1.getZ())) + 1);
    }

    public Cuboid clear() {
        return setFirst(null).setSecond(null);
    }

    /**
     * Picks the corner by flag: true sets the first, false the second.
     */
    public Cuboid set(@Nullable Location location, boolean first) {
        return first ? setFirst(location) : setSecond(location);
    }

    public Location getFirst() {
        return pos1;
    }

    public Location getSecond() {
        return pos2;
    }

    /**
     * Corners in different dimensions make the box invalid even when both are set.
     */
    public boolean isIncorrect() {
        return pos1 == null || pos2 == null || pos2.getDim() != pos1.getDim();
    }

    @Override
    public String toString() {
        return "Cuboid{" +
                "pos1=" + pos1 +
                ", pos2=" + pos2 +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        Cuboid cuboid = (Cuboid) o;
        return Objects.equals(pos1, cuboid.pos1) &&
                Objects.equals(pos2, cuboid.pos2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pos1, pos2);
    }
}
