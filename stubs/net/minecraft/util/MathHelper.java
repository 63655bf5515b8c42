// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public class MathHelper {
    public static int floor_double(double value) {
        return (int) Math.floor(value);
    }
}
