// Stand-in for Minecraft's world provider: the dimension id.
package net.minecraft.world;

public class WorldProvider {
    public int dimensionId;

    public WorldProvider(int dimensionId) {
        this.dimensionId = dimensionId;
    }
}
