// Stand-in for Minecraft's world listener.
package net.minecraft.world;

public interface IWorldAccess {
    void markBlockForUpdate(int x, int y, int z);
}
