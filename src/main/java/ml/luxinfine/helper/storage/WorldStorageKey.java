/*
 * Typed handle to one object kept in a world's saved data under a fixed key. Each method looks up
 * the WorldStorage for the world and key. get, set and update quietly do nothing for a null world
 * or an absent storage. getOrCreate throws when the storage is absent, and otherwise builds and
 * stores a new value if none is present yet.
 */
package ml.luxinfine.helper.storage;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

public final class WorldStorageKey<T> {
    private final String key;

    WorldStorageKey(String key) {
        this.key = key;
    }

    public Optional<T> get(World world) {
        return world == null ? Optional.empty() : WorldStorage.<T>getInstance(world, key).flatMap(WorldStorage::getObject);
    }

    public T getOrCreate(@Nonnull World world) {
        Optional<WorldStorage<T>> manager = WorldStorage.getInstance(world, key);
        if (!manager.isPresent()) {
            throw new IllegalStateException("Accessing the world storage before the server is loaded is not supported");
        }
        WorldStorage<T> instance = manager.get();
        Optional<T> obj = instance.getObject();
        if (obj.isPresent()) return obj.get();
        T result = instance.newInstance();
        instance.setObject(result);
        return result;
    }

    public void update(World world) {
        if (world != null) {
            WorldStorage.getInstance(world, key).ifPresent(WorldSavedData::markDirty);
        }
    }

    public void set(World world, T object) {
        if (world != null) {
            WorldStorage.getInstance(world, key).ifPresent(storage -> storage.setObject(object));
        }
    }

    /**
     * Clearing is just set with null, so it shares set's no-ops for a null world or a missing
     * storage.
     */
    public void remove(World world) {
        set(world, null);
    }
}
