/*
 * Registers named storage handlers of three kinds: per entity, per world, and one global set. It
 * returns typed keys that callers use to reach the data. The handlers live in three static maps.
 * EntityStorage, WorldStorage and GlobalStorage look them up by name when they are constructed, so
 * a name must be registered before its storage is first built or it gets a null handler. The first
 * registration of any kind subscribes Handler, which attaches entity storages as entities are
 * constructed and copies the marked ones to the player entity that replaces a dead player. The
 * Provider, Reader and Writer overloads wrap their lambdas in SimpleHandler.
 */
package ml.luxinfine.helper.storage;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nonnull;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StringUtils;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Utility class for storing data about entities, worlds and servers
 */
public final class StorageManager {
	
	// Entity storage
	public static <R> EntityStorageKey<R> registerEntityStorage(String name, IStorageHandler<R> handler, boolean saveOnDeath) {
		// Every check runs before any state changes, so a rejected call registers nothing. Names
		// only need to be unique within one kind.
		if (StringUtils.isNullOrEmpty(name)) {
			throw new IllegalArgumentException("Storage key must be not empty and not null");
		} else if (ENTITY_RW.containsKey(name)) {
			throw new IllegalArgumentException("Storage with key '"+name+"' already registered!");
		} else if (handler == null) {
			throw new NullPointerException("IStorageHandler must be not null!");
		}
		include();
		ENTITY_RW.put(name, handler);
		// Only keys flagged here are copied to the new player after death.
		if (saveOnDeath) SAVING_CAPABILITIES.add(name);
		return new EntityStorageKey<R>(name);
	}

	public static <R> EntityStorageKey<R> registerEntityStorage(String name, Provider<R> provider, Reader<R> reader, Writer<R> writer, boolean saveOnDeath) {
		if (reader == null || writer == null || provider == null) {
			throw new NullPointerException("Provider, reader and writer must be not null!");
		}
		// EntityStorage never asks the handler about change detection, so the flag is fixed to
		// false here.
		return registerEntityStorage(name, new SimpleHandler<R>(provider, reader, writer, false), saveOnDeath);
	}
	
	// World storage
	public static <R> WorldStorageKey<R> registerWorldStorage(String name, IWorldStorageHandler<R> handler) {
		if (StringUtils.isNullOrEmpty(name)) {
			throw new IllegalArgumentException("Storage key must be not empty and not null");
		} else if (WORLD_RW.containsKey(name)) {
			throw new IllegalArgumentException("Storage with key '"+name+"' already registered!");
		} else if (handler == null) {
			throw new NullPointerException("IStorageHandler must be not null!");
		}
		include();
		WORLD_RW.put(name, handler);
		return new WorldStorageKey<R>(name);
	}
	
	public static <R> WorldStorageKey<R> registerWorldStorage(String name, Provider<R> provider, Reader<R> reader, Writer<R> writer, boolean detectChanges) {
		if (reader == null || writer == null || provider == null) {
			throw new NullPointerException("Provider, reader and writer must be not null!");
		}
		// With detectChanges on, every isDirty call serializes the object and compares it with the
		// last saved snapshot.
		return registerWorldStorage(name, new SimpleHandler<R>(provider, reader, writer, detectChanges));
	}
	
	// Global storage (This is a normal WorldSavedData but ignoring its worker worlds)
	public static <R> GlobalStorageKey<R> registerGlobalStorage(String name, IWorldStorageHandler<R> handler) {
		if (StringUtils.isNullOrEmpty(name)) {
			throw new IllegalArgumentException("Storage key must be not empty and not null");
		} else if (GLOBAL_RW.containsKey(name)) {
			throw new IllegalArgumentException("Storage with key '"+name+"' already registered!");
		} else if (handler == null) {
			throw new NullPointerException("IStorageHandler must be not null!");
		}
		include();
		GLOBAL_RW.put(name, handler);
		return new GlobalStorageKey<R>(name);
	}

	public static <R> GlobalStorageKey<R> registerGlobalStorage(String name, Provider<R> provider, Reader<R> reader, Writer<R> writer, boolean detectChanges) {
		if (reader == null || writer == null || provider == null) {
			throw new NullPointerException("Provider, reader and writer must be not null!");
		}
		return registerGlobalStorage(name, new SimpleHandler<R>(provider, reader, writer, detectChanges));
	}
	
	// Private workers ------------------------------------------------
	
	static final HashMap<String, IStorageHandler<?>> ENTITY_RW = new HashMap<String, IStorageHandler<?>>();
	static final HashMap<String, IWorldStorageHandler<?>> WORLD_RW = new HashMap<String, IWorldStorageHandler<?>>();
	/**
	 * Keyed by storage name. GlobalStorage reads this map, while WorldStorage reads WORLD_RW.
	 */
	static final HashMap<String, IWorldStorageHandler<?>> GLOBAL_RW = new HashMap<String, IWorldStorageHandler<?>>();
	
	private static final ArrayList<String> SAVING_CAPABILITIES = new ArrayList<String>();
	private static boolean registered = false;
	
	/**
	 * The clone and construction handler is registered on the event bus once, on the first
	 * registration of any kind.
	 */
	private static void include() {
		if (!registered) {
			registered = true;
			// Handler is subscribed only once, because a second instance would receive every event
			// again.
			MinecraftForge.EVENT_BUS.register(new Handler());
		}
	}
	
	private static class Handler {
		@SubscribeEvent
		public void onEntityConstructing(EntityEvent.EntityConstructing e) {
			// Each entity holds every registered key from its construction on, so loading it
			// reads their data.
			ENTITY_RW.keySet().forEach(key -> EntityStorage.getInstance(e.entity, key));
		}

		@SubscribeEvent
		public void onClonePlayer(PlayerEvent.Clone e) {
			// Clones that do not follow a death are skipped here.
			if (e.wasDeath) {
				SAVING_CAPABILITIES.forEach(key -> {
					// The data moves through a fresh compound: the original player's handler
					// writes it and the new player's storage reads it into a new object. If
					// nothing is written, the compound has no entry, and the new player's object
					// stays as it was.
					NBTTagCompound compound = new NBTTagCompound();
					EntityStorage.<Object>getInstance(e.original, key).saveNBTData(compound);
					EntityStorage.<Object>getInstance(e.entityPlayer, key).loadNBTData(compound);
				});
			}
		}
	}
	
	/**
	 * Adapts the three functional interfaces to IWorldStorageHandler. It is not an
	 * IDirtyStorageHandler, so its storages rely on markDirty or the change detector.
	 */
	private static class SimpleHandler<S> implements IWorldStorageHandler<S> {
		
		final boolean detectChanges;
		final Provider<S> provider;
		final Reader<S> reader;
		final Writer<S> writer;
		
		SimpleHandler(Provider<S> provider, Reader<S> reader, Writer<S> writer, boolean detectChanges) {
			this.provider = provider;
			this.reader = reader;
			this.writer = writer;
			this.detectChanges = detectChanges;
		}
		
		@Nonnull
		@Override
		public S getInstance() {
			return provider.getInstance();
		}
		
		@Override
		public void readFromNBT(@Nonnull S object, @Nonnull NBTTagCompound tags) {
			reader.readFromNBT(object, tags);
		}
		
		@Override
		public void writeToNBT(@Nonnull S object, @Nonnull NBTTagCompound tags) {
			writer.writeToNBT(object, tags);
		}
		
		public boolean enableChangesDetector() {
			return detectChanges;
		}
		
	}
	
	@FunctionalInterface
	public static interface Provider<T> {
		/**
		 * Must return non-null. It is called before each load and when getOrCreate finds no
		 * object.
		 */
		@Nonnull T getInstance();
	}
	
	@FunctionalInterface
	public static interface Reader<T> {
		void readFromNBT(@Nonnull T object, @Nonnull NBTTagCompound tags);
	}
	
	@FunctionalInterface
	public static interface Writer<T> {
		void writeToNBT(@Nonnull T object, @Nonnull NBTTagCompound tags);
	}
	
}
