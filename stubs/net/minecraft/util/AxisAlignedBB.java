// Stand-in for Minecraft's axis-aligned box.
package net.minecraft.util;

public class AxisAlignedBB {
    public double minX, minY, minZ, maxX, maxY, maxZ;

    protected AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        setBounds(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static AxisAlignedBB getBoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AxisAlignedBB setBounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        return this;
    }

    /** Stretched by the given vector on the side it points to. */
    public AxisAlignedBB addCoord(double x, double y, double z) {
        return getBoundingBox(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ,
                x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
    }

    public AxisAlignedBB expand(double x, double y, double z) {
        return getBoundingBox(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public boolean intersectsWith(AxisAlignedBB other) {
        return other.maxX > minX && other.minX < maxX && other.maxY > minY && other.minY < maxY && other.maxZ > minZ && other.minZ < maxZ;
    }

    public boolean isVecInside(Vec3 vec) {
        return vec.xCoord > minX && vec.xCoord < maxX && vec.yCoord > minY && vec.yCoord < maxY && vec.zCoord > minZ && vec.zCoord < maxZ;
    }

    /** The first point where the segment from start to end enters the box, or null. */
    public MovingObjectPosition calculateIntercept(Vec3 start, Vec3 end) {
        // When the segment starts inside the box this returns the start point with side 0, while
        // Minecraft's returns the exit point and its face, or null if the end is inside too.
        double enter = 0, leave = 1;
        double[] from = {start.xCoord, start.yCoord, start.zCoord}, to = {end.xCoord, end.yCoord, end.zCoord};
        double[] min = {minX, minY, minZ}, max = {maxX, maxY, maxZ};
        int side = -1;
        for (int axis = 0; axis < 3; axis++) {
            double delta = to[axis] - from[axis];
            if (delta == 0) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) return null;
                continue;
            }
            double near = ((delta > 0 ? min[axis] : max[axis]) - from[axis]) / delta;
            double far = ((delta > 0 ? max[axis] : min[axis]) - from[axis]) / delta;
            if (near > enter) {
                enter = near;
                side = axis * 2 + (delta > 0 ? 0 : 1);
            }
            leave = Math.min(leave, far);
            if (enter > leave) return null;
        }
        Vec3 hit = Vec3.createVectorHelper(from[0] + (to[0] - from[0]) * enter, from[1] + (to[1] - from[1]) * enter, from[2] + (to[2] - from[2]) * enter);
        return new MovingObjectPosition(0, 0, 0, side < 0 ? 0 : new int[] {4, 5, 0, 1, 2, 3}[side], hit);
    }

    @Override
    public String toString() {
        return "box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
