/*
 * Exercises StorageManager's three kinds of keyed storage with a Counter holding one int. Entity
 * data goes into and out of an entity's NBT. World data is kept per dimension and global data in
 * the overworld's map storage, and both are saved and then reloaded through fresh MapStorage
 * objects. Each key is registered once in a static field with the same provider, reader and
 * writer. The tests expect the boolean flag to mean surviving death for entity keys and change
 * detection for world keys. Tests that swap server or storage objects put the originals back in
 * finally.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import ml.luxinfine.helper.storage.EntityStorageKey;
import ml.luxinfine.helper.storage.GlobalStorage;
import ml.luxinfine.helper.storage.GlobalStorageKey;
import ml.luxinfine.helper.storage.StorageManager;
import ml.luxinfine.helper.storage.WorldStorage;
import ml.luxinfine.helper.storage.WorldStorageKey;

import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J13: entity, world and global storage through StorageManager's keys. */
@RunWith(Launched.class)
public class StorageTest {

    /**
     * One int that READ and WRITE map to the "value" tag, so a lost, fresh or wrongly copied
     * object shows up as a wrong number.
     */
    static class Counter {
        int value;
    }

    /**
     * The reader always overwrites value from the tag, so a tag without "value" reads as 0, the
     * default of getInteger.
     */
    private static final StorageManager.Provider<Counter> NEW = Counter::new;
    private static final StorageManager.Reader<Counter> READ = (counter, tags) -> counter.value = tags.getInteger("value");
    private static final StorageManager.Writer<Counter> WRITE = (counter, tags) -> tags.setInteger("value", counter.value);

    /**
     * Keys live in static fields so each id is registered once per class load;
     * badRegistrationsAreRefused depends on test:entity already being taken here.
     */
    private static final EntityStorageKey<Counter> ENTITY = StorageManager.registerEntityStorage("test:entity", NEW, READ, WRITE, false);
    private static final EntityStorageKey<Counter> KEPT = StorageManager.registerEntityStorage("test:kept", NEW, READ, WRITE, true);
    private static final WorldStorageKey<Counter> WORLD = StorageManager.registerWorldStorage("test:world", NEW, READ, WRITE, false);
    private static final WorldStorageKey<Counter> DETECTED = StorageManager.registerWorldStorage("test:detected", NEW, READ, WRITE, true);
    private static final GlobalStorageKey<Counter> GLOBAL = StorageManager.registerGlobalStorage("test:global", NEW, READ, WRITE, false);

    @Test
    public void entityDataIsOneObjectThatSurvivesASaveAndALoadIntoAFreshEntity() {
        EntitySnowman snowman = new EntitySnowman(Game.overworld());
        Counter counter = ENTITY.getOrCreate(snowman);
        // A second getOrCreate must hand back the same object, not a new one from the provider.
        assertSame(counter, ENTITY.getOrCreate(snowman));
        counter.value = 7;
        NBTTagCompound saved = new NBTTagCompound();
        // The counter reaches the NBT only through the entity's own writeToNBT, and readFromNBT on
        // a fresh snowman must rebuild it with value 7.
        snowman.writeToNBT(saved);

        EntitySnowman loaded = new EntitySnowman(Game.overworld());
        loaded.readFromNBT(saved);
        assertEquals(7, ENTITY.get(loaded).get().value);

        // After remove, the entity's NBT must carry no test:entity key at all.
        ENTITY.remove(loaded);
        NBTTagCompound removed = new NBTTagCompound();
        loaded.writeToNBT(removed);
        assertFalse(removed.hasKey("test:entity"));
    }

    @Test
    public void onlyDataMarkedToSurviveDeathIsCopiedToTheRespawnedPlayer() {
        EntityPlayerMP player = Game.logIn("StorageDier");
        KEPT.getOrCreate(player).value = 3;
        ENTITY.getOrCreate(player).value = 4;
        // respawnPlayer with false is a respawn after death: the key registered with true comes
        // across with value 3, and the other key is absent.
        EntityPlayerMP respawned = Game.server().getConfigurationManager().respawnPlayer(player, 0, false);
        assertEquals(3, KEPT.get(respawned).get().value);
        assertFalse(ENTITY.get(respawned).isPresent());
        // leaving the End is a clone without a death
        EntityPlayerMP back = Game.server().getConfigurationManager().respawnPlayer(respawned, 0, true);
        // After the End-exit clone even KEPT is absent, so the copy is expected only on death; the
        // player is then logged out.
        assertFalse(KEPT.get(back).isPresent());
        Game.server().getConfigurationManager().playerLoggedOut(back);
    }

    @Test
    public void worldDataIsPerDimensionAndGlobalDataIsTheOverworldsAndBothSurviveAFreshLoad() {
        WorldServer overworld = Game.overworld(), nether = Game.server().worldServerForDimension(-1);
        WORLD.getOrCreate(overworld).value = 5;
        DETECTED.getOrCreate(overworld);
        GLOBAL.getOrCreate().value = 6;
        // Nothing was created in the nether, so per-dimension data there stays empty even though
        // the overworld has some.
        assertFalse(WORLD.get(nether).isPresent());
        MapStorage perWorld = overworld.perWorldStorage, global = overworld.mapStorage;
        perWorld.saveAllData();
        global.saveAllData();
        try {
            // New MapStorage objects over the same save files hold no cached data, so the
            // following gets must load what saveAllData just wrote.
            overworld.perWorldStorage = new MapStorage(perWorld.files);
            overworld.mapStorage = new MapStorage(global.files);
            assertEquals(5, WORLD.get(overworld).get().value);
            assertEquals(6, GLOBAL.get().get().value);
            // Data with detection on must come back from disk clean; loading it must not mark it
            // dirty.
            assertFalse(overworld.perWorldStorage.loadData(WorldStorage.class, "test:detected").isDirty());
            // remove, then a save and another fresh MapStorage, must leave no global entry to
            // load.
            GLOBAL.remove();
            overworld.mapStorage.saveAllData();
            overworld.mapStorage = new MapStorage(global.files);
            assertFalse(GLOBAL.get().isPresent());
        } finally {
            overworld.perWorldStorage = perWorld;
            overworld.mapStorage = global;
        }
    }

    @Test
    public void anEditInPlaceIsDetectedWhenDetectionIsOnAndUpdateMarksItByHand() {
        WorldServer overworld = Game.overworld();
        DETECTED.getOrCreate(overworld);
        GLOBAL.getOrCreate();
        // saveAllData writes each entry and clears its dirty flag, so both entries start clean.
        overworld.perWorldStorage.saveAllData();
        overworld.mapStorage.saveAllData();
        WorldSavedData detected = overworld.perWorldStorage.loadData(WorldStorage.class, "test:detected");
        WorldSavedData global = overworld.mapStorage.loadData(GlobalStorage.class, "test:global");
        assertFalse(detected.isDirty() || global.isDirty());
        // An in-place increment must dirty only the detecting world entry; the global key,
        // registered with false, stays clean until update() marks it.
        DETECTED.get(overworld).get().value++;
        GLOBAL.get().get().value++;
        assertTrue(detected.isDirty());
        assertFalse(global.isDirty());
        GLOBAL.update();
        assertTrue(global.isDirty());
    }

    @Test
    public void badRegistrationsAreRefused() {
        // An empty id, a null id and a reused id each give IllegalArgumentException, and a null
        // reader gives NullPointerException.
        expect(IllegalArgumentException.class, () -> StorageManager.registerEntityStorage("", NEW, READ, WRITE, false));
        expect(IllegalArgumentException.class, () -> StorageManager.registerWorldStorage(null, NEW, READ, WRITE, false));
        expect(IllegalArgumentException.class, () -> StorageManager.registerEntityStorage("test:entity", NEW, READ, WRITE, true));
        expect(NullPointerException.class, () -> StorageManager.registerGlobalStorage("test:null", NEW, null, WRITE, false));
    }

    @Test
    public void globalStorageBeforeTheServerIsUpThrowsOnGetOrCreateAndIsEmptyOtherwise() throws Exception {
        MinecraftServer running = Game.server();
        // The finally block resets MinecraftServer's static mcServer by reflection, because the
        // new instance has taken the running server's place there.
        new MinecraftServer();
        try {
            // With that server, get is empty and set returns without error, but getOrCreate must
            // throw IllegalStateException.
            assertFalse(GLOBAL.get().isPresent());
            GLOBAL.set(new Counter());
            expect(IllegalStateException.class, GLOBAL::getOrCreate);
        } finally {
            Field instance = MinecraftServer.class.getDeclaredField("mcServer");
            instance.setAccessible(true);
            instance.set(null, running);
        }
    }

    /**
     * Returns when call throws an instance of type, subclasses included; any other throwable is
     * swallowed and, like no throw at all, falls through to fail.
     */
    private static void expect(Class<? extends Throwable> type, Runnable call) {
        try {
            call.run();
        } catch (Throwable thrown) {
            if (type.isInstance(thrown)) return;
        }
        fail("expected " + type.getSimpleName());
    }
}
