package ml.luxinfine.helper.storage;

/**
 * markUpdate receives every flag passed to setDirty. hasChanges is ORed into the storage's
 * isDirty.
 */
public interface IDirtyStorageHandler<T> extends IWorldStorageHandler<T> {

	/**
	 * <b>Internal method, do not call it directly!</b><br>
	 */
	void markUpdate(boolean in);

	/**
	 * <b>Internal method, do not call it directly!</b><br>
	 */
	boolean hasChanges();

}
