// Stand-in for Minecraft's chunk provider.
package net.minecraft.world.chunk;

public interface IChunkProvider {
    boolean chunkExists(int x, int z);

    Chunk provideChunk(int x, int z);
}
