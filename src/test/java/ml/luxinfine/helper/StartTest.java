/*
 * Checks the mod's start-up under a launched server. It looks at which class transformers the
 * launch class loader holds on each side, and at what init left behind: a registered tile id, a
 * taken packet discriminator, a periodic task and a chat handler in the player's pipeline. It also
 * checks that the settings file is written with defaults and reread with its minimum enforced.
 * Tests that switch the side, rewrite the file or change a static field put them back in finally,
 * so the tests after them run against the same state.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ml.luxinfine.config.ConfigLibrary;
import ml.luxinfine.helper.network.ContainerSync;
import ml.luxinfine.helper.tiles.OwnedTile;
import ml.luxinfine.helper.utils.SchedulerUtils;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J0 and J1: the start as Forge does it, and the settings file. */
@RunWith(Launched.class)
public class StartTest {

    /**
     * Simple class names of the loader's transformers, in the loader's order, so comparing with a
     * list checks both which patches are installed and their order.
     */
    private static List<String> transformers(LaunchClassLoader loader) {
        return loader.getTransformers().stream().map(t -> t.getClass().getSimpleName()).collect(Collectors.toList());
    }

    @Test
    public void serverGetsTheSevenPatchesAndTheClientOnlyThePlayerList() throws Exception {
        // The cast only works because the runner loads this test class through a
        // LaunchClassLoader, whose transformers are then the server-side set.
        assertEquals(Arrays.asList("ModsListenerHook", "DispenserTileHook", "BlockTNTHook", "FireballExplosionHook",
                "EntityHopperHandler", "WitherHook", "SnowmanHook"), transformers((LaunchClassLoader) getClass().getClassLoader()));
        // Launch.start returns the loader of a fresh start on the given side; finally starts the
        // server side again whether or not the client assertion passed.
        try {
            assertEquals(Collections.singletonList("PlayerListHook"), transformers(Launch.start("CLIENT")));
        } finally {
            Launch.start("SERVER");
        }
    }

    @Test
    public void initAndPostInitRanAndTheHandlersListen() {
        NBTTagCompound tag = new NBTTagCompound();
        // TileEntity.writeToNBT throws for a class with no registered id, so this line alone
        // proves init registered the tile, and the id it writes is that name.
        new OwnedTile().writeToNBT(tag);
        assertEquals("LFHelper_ownedTile", tag.getString("id"));
        try {
            // Registering a second message on discriminator 0 must throw IllegalArgumentException;
            // the AssertionError is not caught by that catch, so a successful registration fails
            // the test.
            LuxinfineHelper.NETWORK.registerMessage(ContainerSync.CHandler.class, ContainerSync.class, 0, Side.CLIENT);
            throw new AssertionError("discriminator 0 is free");
        } catch (IllegalArgumentException registered) {
            // ContainerSync already holds discriminator 0
        }
        // 5 * 60 * 20 = 6000 ticks, five minutes at Minecraft's 20 ticks per second; the task must
        // also carry a required-execution count of -1.
        assertTrue(SchedulerUtils.getActiveTasks().stream().anyMatch(task -> task.getPeriod() == 5 * 60 * 20 && task.getRequiredExecute() == -1));
        EntityPlayerMP player = Game.logIn("Starter");
        assertNotNull(player.playerNetServerHandler.netManager.channel().pipeline().get("helper:chat_fixer"));
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void settingsAreWrittenWithDefaultsThenReadAndHeldAtTheirMinimum() throws Exception {
        File file = new File("config/helper.cfg");
        String defaults = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Passing the whole file as the message prints it when any of the three default entries is
        // missing.
        assertTrue(defaults, defaults.contains("I:afkTimeout=60") && defaults.contains("min: 1") && defaults.contains("B:enableChatFixer=true"));
        try {
            Files.write(file.toPath(), defaults.replace("I:afkTimeout=60", "I:afkTimeout=120").getBytes(StandardCharsets.UTF_8));
            // Rerunning ConfigLibrary's pre-init rereads the file into ModConfig; 120 reads back
            // unchanged, while the 0 written next is under the minimum of 1 and reads back as 1.
            new ConfigLibrary().onPreInit(new FMLPreInitializationEvent(Loader.getASMData(), new File("config")));
            assertEquals(120, ModConfig.afkTimeout);
            Files.write(file.toPath(), defaults.replace("I:afkTimeout=60", "I:afkTimeout=0").getBytes(StandardCharsets.UTF_8));
            new ConfigLibrary().onPreInit(new FMLPreInitializationEvent(Loader.getASMData(), new File("config")));
            assertEquals(1, ModConfig.afkTimeout);
        } finally {
            // Restores the file text and the static field even when an assertion failed, since
            // both outlive this test.
            Files.write(file.toPath(), defaults.getBytes(StandardCharsets.UTF_8));
            ModConfig.afkTimeout = 60;
        }
    }
}
