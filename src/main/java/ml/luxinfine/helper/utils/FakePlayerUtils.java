/*
 * Resolves the player that in-world actions should be credited to when the source is a location,
 * tile entity or entity rather than a real player. The public getFake methods call a matching
 * tryGetFake, and when it finds nothing they fall back to getWorldFake, which builds a fake from
 * the profile held by the shared MANAGER factory. Each tryGetFake tries the IFakeProvider
 * interface first and then looks for the name and UUID keys in the object's written NBT. The
 * entity variant also follows the entity's owner, returning a real player owner directly and
 * recursing into an owner that is not a player.
 */
package ml.luxinfine.helper.utils;

import com.gamerforea.eventhelper.fake.FakePlayerContainer;
import com.gamerforea.eventhelper.nexus.ModNexus;
import com.gamerforea.eventhelper.nexus.ModNexusFactory;
import com.gamerforea.eventhelper.nexus.NexusUtils;
import com.gamerforea.eventhelper.util.FastUtils;
import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ml.luxinfine.helper.utils.objects.IFakeProvider;
import ml.luxinfine.helper.utils.objects.Location;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@ModNexus(name = "LFHelperFake")
@GradleSideOnly(GradleSide.SERVER)
public class FakePlayerUtils {
    /**
     * Factory shared by all getWorldFake calls; its profile is the one the fallback fake is built
     * from.
     */
    public static final ModNexusFactory MANAGER = NexusUtils.getFactory();

    /**
     * Yields a profile only when both keys hold non-empty strings, so a name without a UUID gives
     * empty. UUID.fromString throws IllegalArgumentException when the stored UUID text is
     * malformed.
     */
    public static Optional<GameProfile> readProfile(NBTTagCompound nbt, String nameKey, String uuidKey) {
        String name = nbt.getString(nameKey);
        if(name.isEmpty()) return Optional.empty();
        String uuid = nbt.getString(uuidKey);
        if (uuid.isEmpty()) return Optional.empty();
        return Optional.of(new GameProfile(UUID.fromString(uuid), name));
    }

    @Nonnull
    public static EntityPlayer getFake(Location location) {
        // orElse takes a value, so the world fallback is built on every call, even when tryGetFake
        // finds a fake; a null location passes a null world to it.
        return tryGetFake(location).orElse(getWorldFake(location == null ? null : location.getWorld()));
    }

    @Nonnull
    public static EntityPlayer getFake(World world, int x, int y, int z) {
        return tryGetFake(world, x, y, z).orElse(getWorldFake(world));
    }

    @Nonnull
    public static EntityPlayer getRealOrFake(Entity entity) {
        return (entity instanceof EntityPlayer) ? (EntityPlayer) entity : getFake(entity);
    }

    @Nonnull
    public static EntityPlayer getFake(Entity entity) {
        return tryGetFake(entity).orElse(getWorldFake(entity == null ? null : entity.worldObj));
    }

    public static Optional<EntityPlayer> tryGetFake(Location location) {
        // Unlike the other overloads, a null location gives a present Optional holding the world
        // fake rather than empty.
        return location == null ? Optional.of(getWorldFake(null)) : tryGetFake(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public static Optional<EntityPlayer> tryGetFake(World w, int x, int y, int z) {
        // A null world is replaced by the server's entity world, so the block lookup still runs.
        World world = w == null ? FMLCommonHandler.instance().getMinecraftServerInstance().getEntityWorld() : w;
        TileEntity tile = world.getTileEntity(x, y, z);
        if (tile instanceof IFakeProvider) {
            FakePlayerContainer manager = ((IFakeProvider) tile).getFakePlayerManager();
            // A provider whose container has no profile gives empty, and its NBT is then not
            // checked.
            return manager.getProfile() == null ? Optional.empty() : Optional.of(manager.getPlayer());
        } else if (tile != null) {
            // Other tiles are written to a fresh compound only so the two helper keys can be read
            // back from it.
            NBTTagCompound tileTags = new NBTTagCompound();
            tile.writeToNBT(tileTags);
            // The fake is created in the world used for the lookup, which may be the substituted
            // server world.
            return readProfile(tileTags, "eventhelper_fakeName", "eventhelper_fakeUUID").map(profile -> FastUtils.getFake(world, profile));
        }
        return Optional.empty();
    }

    /**
     * @return optional фейка.
     */
    public static Optional<EntityPlayer> tryGetFake(TileEntity tile) {
        // Same order as the coordinate overload: provider first, then the tile's written NBT, with
        // a null tile giving empty.
        if (tile instanceof IFakeProvider) {
            FakePlayerContainer manager = ((IFakeProvider) tile).getFakePlayerManager();
            return manager.getProfile() == null ? Optional.empty() : Optional.of(manager.getPlayer());
        } else if (tile != null) {
            NBTTagCompound tileTags = new NBTTagCompound();
            tile.writeToNBT(tileTags);
            // The fake is placed in the tile's own world.
            return readProfile(tileTags, "eventhelper_fakeName", "eventhelper_fakeUUID").map(profile -> FastUtils.getFake(tile.getWorldObj(), profile));
        }
        return Optional.empty();
    }

    /**
     * @return optional фейка.
     */
    public static Optional<EntityPlayer> tryGetFake(Entity entity) {
        // Lookup order is provider, then owner, then the entity's own NBT. An entity with an owner
        // never has its own tags read.
        if(entity == null) return Optional.empty();
        if (entity instanceof IFakeProvider) {
            FakePlayerContainer manager = ((IFakeProvider) entity).getFakePlayerManager();
            return manager.getProfile() == null ? Optional.empty() : Optional.of(manager.getPlayer());
        }
        Optional<Entity> owner = EntityUtils.getOwner(entity);
        if (owner.isPresent()) {
            // A real player owner is returned as is, with no fake involved.
            if (owner.get() instanceof EntityPlayer) return owner.map(own -> (EntityPlayer) own);
            NBTTagCompound ownerTags = new NBTTagCompound();
            owner.get().writeToNBT(ownerTags);
            // The fake for the owner's profile is created in this entity's world, not the owner's.
            Optional<FakePlayer> fake = readProfile(ownerTags, "eventhelper_fakeName", "eventhelper_fakeUUID").map(profile -> FastUtils.getFake(entity.worldObj, profile));
            // map(p -> p) only widens Optional<FakePlayer> to Optional<EntityPlayer>. With no
            // profile in the owner's tags, the search repeats from the owner, climbing the owner
            // chain.
            return fake.isPresent() ? fake.map(p -> p) : tryGetFake(owner.get());
        }
        NBTTagCompound entityTags = new NBTTagCompound();
        entity.writeToNBT(entityTags);
        return readProfile(entityTags, "eventhelper_fakeName", "eventhelper_fakeUUID").map(profile -> FastUtils.getFake(entity.worldObj, profile));
    }

    @Nonnull
    public static EntityPlayer getWorldFake(@Nullable World world) {
        // Uses the factory's profile, so every caller gets a fake with the same identity in the
        // given world.
        return FastUtils.getFake(world, MANAGER.getProfile());
    }
}
