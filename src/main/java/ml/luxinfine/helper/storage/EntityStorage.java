/*
 * Attaches one registered storage key's object to an entity as Forge extended properties and saves
 * that object in the entity's NBT under the same key. The handler comes from
 * StorageManager.ENTITY_RW at construction. getInstance creates and registers the properties
 * lazily on first access. Loading always builds a fresh object from the handler before reading
 * into it.
 */
package ml.luxinfine.helper.storage;

import java.util.Optional;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * <b>Внутренний класс, не используйте его прямое взаимодействие!</b>
 * @see IStorageHandler
 */
final class EntityStorage<T> implements IExtendedEntityProperties {
	
	private final IStorageHandler<T> handler;
	private final String key;
	
	private T object;
	
	private EntityStorage(String key) {
		this.key = key;
		this.handler = (IStorageHandler<T>) StorageManager.ENTITY_RW.get(key);
	}
	
	@Override
	public void init(Entity ent, World world) {}

	@Override
	public void saveNBTData(NBTTagCompound compound) {
		if (handler != null && object != null) {
			NBTTagCompound nbt = new NBTTagCompound();
			handler.writeToNBT(object, nbt);
			// When the object writes no tags, the key is dropped, so a later load leaves the
			// object unset.
			if (!nbt.hasNoTags()) compound.setTag(key, nbt);
			else compound.removeTag(key);
		} else compound.removeTag(key);
	}

	@Override
	public void loadNBTData(NBTTagCompound compound) {
		// Tag type 10 is a compound. A missing key leaves the current object untouched.
		if (handler != null && compound.hasKey(key, 10)) {
			this.object = handler.getInstance();
			handler.readFromNBT(object, compound.getCompoundTag(key));
		}
	}
	
	static <R> EntityStorage<R> getInstance(Entity entity, String key) {
		IExtendedEntityProperties properties = entity.getExtendedProperties(key);
		if (properties == null) {
			// Registering under the storage key itself makes the next getExtendedProperties(key)
			// return this same instance.
			properties = new EntityStorage<R>(key);
			entity.registerExtendedProperties(key, properties);
		}
		return (EntityStorage<R>) properties;
	}
	
	T newInstance() {
		return handler.getInstance();
	}
	
	Optional<T> getObject() {
		return Optional.ofNullable(object);
	}
	
	void setObject(T object) {
		this.object = object;
	}
	
}
