// Stand-in for Minecraft's vector.
package net.minecraft.util;

public class Vec3 {
    public double xCoord, yCoord, zCoord;

    protected Vec3(double x, double y, double z) {
        // Keeps -0.0 as given; Minecraft's constructor turns it into 0.0.
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    public static Vec3 createVectorHelper(double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    public Vec3 addVector(double x, double y, double z) {
        return new Vec3(xCoord + x, yCoord + y, zCoord + z);
    }

    public double distanceTo(Vec3 other) {
        double x = other.xCoord - xCoord, y = other.yCoord - yCoord, z = other.zCoord - zCoord;
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public String toString() {
        return "(" + xCoord + ", " + yCoord + ", " + zCoord + ")";
    }
}
