package ml.luxinfine.helper.storage;

/**
 * When true, the storage serializes its object on every isDirty call and compares it with the last
 * saved snapshot.
 */
public interface IWorldStorageHandler<T> extends IStorageHandler<T> {

	/**
	 * If set to <code>false</code>, changes of the data will not be detected automatically<br>
	 * You can always manually indicate the need to update it by using
	 * <code>IDirtyStorageHandler</code> or
	 * <code>WorldStorage#markDirty()</code> or
	 * <code>GlobalStorage#markDirty()</code>
	 */
	boolean enableChangesDetector();

}
