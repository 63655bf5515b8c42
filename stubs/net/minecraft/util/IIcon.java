// Stand-in for Minecraft's texture atlas icon: its corners on the atlas.
package net.minecraft.util;

public interface IIcon {
    float getMinU();

    float getMaxU();

    float getMinV();

    float getMaxV();
}
