/*
 * Keeps one registered object per key in each world's own perWorldStorage, so every dimension
 * saves its own copy. getInstance loads the WorldSavedData or creates and registers it, and always
 * returns a present Optional. The key classes read, create or replace the object through it.
 * isDirty is true on the normal flag, on changes reported by an IDirtyStorageHandler, or, with the
 * change detector on, when a fresh serialization differs from lastData. setDirty(false) after a
 * save takes a new snapshot as the baseline.
 */
package ml.luxinfine.helper.storage;

import java.util.Optional;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * <b>Внутренний класс, не используйте его прямое взаимодействие!</b>
 * @see IStorageHandler
 * @see IWorldStorageHandler
 * @see IDirtyStorageHandler
 * 
 */
public final class WorldStorage<T> extends WorldSavedData {
	
	private final IWorldStorageHandler<T> handler;
	private NBTBase lastData;
	private T object;
	
	public WorldStorage(String key) {
		super(key);
		this.handler = (IWorldStorageHandler<T>) StorageManager.WORLD_RW.get(key);
	}

	@Override
	public void readFromNBT(NBTTagCompound tags) {
		// Empty tags mean nothing was written, for example after the object was removed, so the
		// object stays null on load.
		if (handler != null && !tags.hasNoTags()) {
			this.object = handler.getInstance();
			handler.readFromNBT(object, tags);
		}
		// The loaded tags become the baseline, so a newly loaded storage does not count as
		// changed.
		lastData = tags.copy();
	}

	@Override
	public void writeToNBT(NBTTagCompound tags) {
		if (handler != null && object != null) handler.writeToNBT(object, tags);
	}
	
	private NBTTagCompound getCurrentData() {
		NBTTagCompound current = new NBTTagCompound();
		writeToNBT(current);
		return current;
	}
	
	static <R> Optional<WorldStorage<R>> getInstance(World world, String key) {
		WorldStorage<R> instance = (WorldStorage<R>) world.perWorldStorage.loadData(WorldStorage.class, key);
		if (instance == null) {
			instance = new WorldStorage<>(key);
			// Without setData the new instance would be neither found again nor saved.
			world.perWorldStorage.setData(key, instance);
		}
		return Optional.of(instance);
	}
	
	@Override
	public boolean isDirty() {
		// && binds tighter than ||, so handler must be non-null before either extra check runs.
		return super.isDirty() || handler != null && (handler instanceof IDirtyStorageHandler && ((IDirtyStorageHandler<T>) handler).hasChanges() || (handler.enableChangesDetector() && !getCurrentData().equals(lastData)));
	}
	
	@Override
	public void setDirty(boolean updated) {
		super.setDirty(updated);
		if (handler instanceof IDirtyStorageHandler) ((IDirtyStorageHandler<T>) handler).markUpdate(updated);
		// Only clearing the flag updates the snapshot. markDirty passes true and keeps the old
		// one.
		if (handler != null && handler.enableChangesDetector() && !updated) lastData = getCurrentData();
	}
	
	Optional<T> getObject() {
		return Optional.ofNullable(object);
	}
	
	void setObject(T object) {
		this.object = object;
		// A replaced or removed object is saved even when the change detector is off.
		this.markDirty();
	}
	
	T newInstance() {
		return handler.getInstance();
	}

}
