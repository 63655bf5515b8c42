package ml.luxinfine.helper.storage;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

/**
 * Typed handle returned by StorageManager for one entity storage key.
 */
public final class EntityStorageKey<T> {

	private final String key;

	EntityStorageKey(String key) {
		this.key = key;
	}

	/**
	 * Returns optional of existence data in the entity storage
	 * @param entity target entity object
	 */
	public Optional<T> get(Entity entity) {
		// No data is created, but the empty holder is attached to the entity on the first call.
		return entity == null ? Optional.empty() : EntityStorage.<T>getInstance(entity, key).getObject();
	}
	
	/**
	 * Returns object in the entity storage or creates a new instance
	 * @param entity target entity object
	 */
	public T getOrCreate(@Nonnull Entity entity) {
		EntityStorage<T> instance = EntityStorage.<T>getInstance(entity, key);
		Optional<T> obj = instance.getObject();
		if (obj.isPresent()) return obj.get();
		else {
			// The new object is stored, so later calls return the same instance.
			T result = instance.newInstance();
			instance.setObject(result);
			return result;
		}
	}
	
	/**
	 * Creates, replace or delete existence data in the entity storage
	 * @param entity target entity object
	 */
	public void set(Entity entity, @Nullable T object) {
		// A null object removes the data, and the next save drops its tag. A null entity is
		// ignored.
		if (entity != null) EntityStorage.<T>getInstance(entity, key).setObject(object);
	}
	
	/**
	 * Delete existence data in the entity storage
	 * @param entity target entity object
	 */
	public void remove(Entity entity) {
		this.set(entity, null);
	}
}
