/*
 * Keeps one registered object per key in the world's item data storage, reached through
 * ServerUtils.getWorld. getInstance loads the WorldSavedData or creates and registers it. The key
 * classes then read, create or replace the object through it. Besides the normal dirty flag,
 * isDirty reports changes from an IDirtyStorageHandler or, with the change detector on, any
 * difference between a fresh serialization and lastData. After a save clears the flag,
 * setDirty(false) records the current data as the new baseline.
 */
package ml.luxinfine.helper.storage;

import java.util.Optional;

import ml.luxinfine.helper.utils.ServerUtils;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

/**
 * <b>Внутренний класс, не используйте его прямое взаимодействие!</b>
 * @see IStorageHandler
 * @see IWorldStorageHandler
 * @see IDirtyStorageHandler
 * 
 */
public final class GlobalStorage<T> extends WorldSavedData {
	
	private final IWorldStorageHandler<T> handler;
	private NBTBase lastData;
	private T object;
	
	public GlobalStorage(String key) {
		super(key);
		this.handler = (IWorldStorageHandler<T>) StorageManager.GLOBAL_RW.get(key);
	}

	@Override
	public void readFromNBT(NBTTagCompound tags) {
		// Removed data is saved as empty tags and stays removed when loaded.
		if (handler != null && !tags.hasNoTags()) {
			object = handler.getInstance();
			handler.readFromNBT(object, tags);
		}
		// lastData is the baseline for the change detector, so a freshly loaded storage starts out
		// clean.
		lastData = tags.copy();
	}

	@Override
	public void writeToNBT(NBTTagCompound tags) {
		if (handler != null && object != null) handler.writeToNBT(object, tags);
	}
	
	private NBTTagCompound getCurrentData() {
		NBTTagCompound current = new NBTTagCompound();
		// A new compound is used so the comparison sees only what the handler writes now.
		writeToNBT(current);
		return current;
	}
	
	static <R> Optional<GlobalStorage<R>> getInstance(String key) {
		// With no world the Optional is empty: getOrCreate then throws, and get, set and update do
		// nothing.
		return ServerUtils.getWorld().map(world -> {
			GlobalStorage<R> instance = (GlobalStorage<R>) world.loadItemData(GlobalStorage.class, key);
			if (instance == null) {
				instance = new GlobalStorage<>(key);
				// Registering the new instance lets later lookups return it and lets the save
				// cycle write it.
				world.setItemData(key, instance);
			}
			return instance;
		});
	}
	
	@Override
	public boolean isDirty() {
		// && binds tighter than ||. With the detector on, changing a field that the writer saves
		// makes the compounds differ, and the data is saved without markDirty.
		return super.isDirty() || handler != null && ((handler instanceof IDirtyStorageHandler && ((IDirtyStorageHandler<T>) handler).hasChanges()) || (handler.enableChangesDetector() && !getCurrentData().equals(lastData)));
	}
	
	@Override
	public void setDirty(boolean updated) {
		super.setDirty(updated);
		if (handler instanceof IDirtyStorageHandler) ((IDirtyStorageHandler<T>) handler).markUpdate(updated);
		// Only clearing the flag refreshes the baseline. markDirty passes true and leaves the old
		// snapshot in place.
		if (handler != null && handler.enableChangesDetector() && !updated) lastData = getCurrentData();
	}

	Optional<T> getObject() {
		return Optional.ofNullable(object);
	}
	
	void setObject(T object) {
		this.object = object;
		// Marking dirty makes sure a replaced or removed object is saved even when the detector is
		// off.
		this.markDirty();
	}
	
	T newInstance() {
		return handler.getInstance();
	}

}
