package ml.luxinfine.helper.storage;

import java.util.Optional;

import javax.annotation.Nullable;

public final class GlobalStorageKey<T> {

	private final String key;

	GlobalStorageKey(String key) {
		this.key = key;
	}
	
	/**
	 * Returns optional of existence data in the world storage
	 */
	public Optional<T> get() {
		// Returns empty when ServerUtils.getWorld() gives no world.
		return GlobalStorage.<T>getInstance(key).flatMap(GlobalStorage::getObject);
	}
	
	/**
	 * Returns object in the world storage or creates a new instance
	 */
	public T getOrCreate() {
		Optional<GlobalStorage<T>> manager = GlobalStorage.<T>getInstance(key);
		if (manager.isPresent()) {
			GlobalStorage<T> instance = manager.get();
			Optional<T> obj = instance.getObject();
			if (obj.isPresent()) return obj.get();
			else {
				T result = instance.newInstance();
				instance.setObject(result);
				return result;
			}
		} else {
			// Unlike get and set, which quietly do nothing without a world, this throws.
			throw new IllegalStateException("Accessing the world storage before the server is loaded is not supported");
		}
	}
	
	/**
	 * Force update data in the world storage
	 */
	public void update() {
		// Use this after editing the object in place when change detection is off.
		GlobalStorage.<T>getInstance(key).ifPresent(GlobalStorage::markDirty);
	}
	
	/**
	 * Creates, replace or delete existence data in the world storage
	 */
	public void set(@Nullable T object) {
		// Does nothing when there is no world.
		GlobalStorage.<T>getInstance(key).ifPresent(storage -> storage.setObject(object));
	}
	
	/**
	 * Delete existence data in the world storage
	 */
	public void remove() {
		this.set(null);
	}
	
}
