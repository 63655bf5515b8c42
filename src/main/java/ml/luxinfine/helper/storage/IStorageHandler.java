package ml.luxinfine.helper.storage;

import javax.annotation.Nonnull;

import net.minecraft.nbt.NBTTagCompound;

/**
 * getInstance must return a new non-null object on each call, because storages fill it from NBT
 * and keep it as their data.
 */
public interface IStorageHandler<T> {
	
	/**
	 * <b>Internal method, do not call it directly!</b><br>
	 * Used before reading stored data and when no object exists yet
	 * @return new or empty instance of the storage
	 */
	@Nonnull
	T getInstance();
	
	/**
	 * <b>Internal method, do not call it directly!</b><br>
	 * Read data from NBTTagCompound and update storage object
	 */
	void readFromNBT(@Nonnull T object, @Nonnull NBTTagCompound tags);
	
	/**
	 * <b>Internal method, do not call it directly!</b><br>
	 * Writes data to NBTTagCompound from the storage object
	 */
	void writeToNBT(@Nonnull T object, @Nonnull NBTTagCompound tags);

}
