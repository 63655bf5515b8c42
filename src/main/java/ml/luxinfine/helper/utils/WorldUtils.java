/*
 * Recovers a concrete world from the world-access interfaces, returning an empty Optional for any
 * implementation it does not recognise.
 */
package ml.luxinfine.helper.utils;

import java.util.Optional;

import net.minecraft.world.ChunkCache;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldManager;
import net.minecraft.world.WorldServer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class WorldUtils {

    public static Optional<WorldServer> extractWorld(IWorldAccess worldAccess) {
        return worldAccess instanceof WorldManager ? Optional.ofNullable(((WorldManager) worldAccess).theWorldServer) : Optional.empty();
    }

    public static Optional<World> extractWorld(IBlockAccess worldAccess) {
        // A ChunkCache yields its backing world, which may be null, and a World is returned as
        // itself; any other IBlockAccess gives empty.
        return worldAccess instanceof ChunkCache ? Optional.ofNullable(((ChunkCache)worldAccess).worldObj) : worldAccess instanceof World ? Optional.of((World)worldAccess) : Optional.empty();
    }

}
