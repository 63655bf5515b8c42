/*
 * Checks the player utilities in a launched server. They cover name and UUID look-ups with the
 * username cache as fallback, whether a player is real and an op, where a sound is sent,
 * ray-traced targets and teleports. Every test logs in its own named player through Game and logs
 * it out at the end, so online look-ups in later tests do not see it. The target test also puts
 * back the blocks and entities it changes.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import ml.luxinfine.helper.utils.PlayerUtils;
import ml.luxinfine.helper.utils.TeleportUtils;

import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.ItemInWorldManager;
import net.minecraft.init.Blocks;
import net.minecraft.network.play.server.S29PacketSoundEffect;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.UsernameCache;
import net.minecraftforge.common.util.FakePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J16: player look-ups and tests, sounds, what a player looks at, and teleports. */
@RunWith(Launched.class)
public class PlayersTest {

    /**
     * Removes the player from the server's player list; after this, only the username cache can
     * answer for its UUID.
     */
    private static void logOut(EntityPlayerMP player) {
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void namesAndUUIDsComeFromOnlinePlayersFirstThenTheUsernameCache() {
        EntityPlayerMP player = Game.logIn("Looked");
        UUID id = player.getPersistentID();
        // The cache now disagrees with the online name, and the online player wins.
        UsernameCache.setUsername(id, "Renamed");
        assertEquals(Optional.of("Looked"), PlayerUtils.getUsername(id));
        assertEquals(Optional.of(id), PlayerUtils.getUUID("Looked"));
        logOut(player);
        // Once logged out, the cache's "Renamed" answers, and the old name "Looked" no longer maps
        // to any UUID.
        assertEquals(Optional.of("Renamed"), PlayerUtils.getUsername(id));
        assertEquals(Optional.of(id), PlayerUtils.getUUID("Renamed"));
        assertFalse(PlayerUtils.getUUID("Looked").isPresent() || PlayerUtils.getUsername(UUID.randomUUID()).isPresent());
    }

    @Test
    public void onlyAConnectedPlayerIsRealAndOpsComeFromTheOpsList() {
        EntityPlayerMP player = Game.logIn("Real");
        WorldServer world = Game.overworld();
        assertTrue(PlayerUtils.isReallyPlayer(player.getPersistentID()));
        // A FakePlayer, and an EntityPlayerMP that never logged in, are both refused; only a
        // player with a connection counts.
        assertFalse(PlayerUtils.isReallyPlayer(new FakePlayer(world, new GameProfile(UUID.randomUUID(), "Fake"))));
        assertFalse(PlayerUtils.isReallyPlayer(new EntityPlayerMP(Game.server(), world, new GameProfile(UUID.randomUUID(), "Ghost"), new ItemInWorldManager(world))));
        assertFalse(PlayerUtils.hasOp("Real"));
        // Adds the player's profile to the list taken from the configuration manager, after which
        // hasOp reports true.
        Game.server().getConfigurationManager().func_152603_m().func_152687_a(player.getGameProfile());
        assertTrue(PlayerUtils.hasOp("Real"));
        logOut(player);
        // A name that is no longer online is not real, and a null name answers false instead of
        // throwing.
        assertFalse(PlayerUtils.isReallyPlayer("Real") || PlayerUtils.hasOp(null));
    }

    @Test
    public void aSoundIsSentAtThePlayersFeet() {
        EntityPlayerMP player = Game.logIn("Hearer");
        player.yOffset = 1.62F;
        // Drains packets queued at login, so the sound is the first packet sent afterwards.
        Game.sent(player);
        PlayerUtils.playSound(player, "random.pop", 0.5F, 2F);
        S29PacketSoundEffect sound = (S29PacketSoundEffect) Game.sent(player).get(0);
        assertEquals("random.pop", sound.soundName);
        // With yOffset 1.62 the sound's y is 64 − 1.62, the player's position less that offset,
        // which puts it at the feet.
        assertEquals(64 - (double) 1.62F, sound.y, 0);
        logOut(player);
    }

    @Test
    public void theTargetIsTheEntityInFrontBeforeAFartherBlock() {
        EntityPlayerMP player = Game.logIn("Aimer");
        WorldServer world = Game.overworld();
        // Yaw 0 looks along +z from z 1000.5. The stone at y 101, z 1004 is in the line of sight,
        // and the snowman added later at z 1002.5 is nearer, so it becomes the target.
        player.playerNetServerHandler.setPlayerLocation(1000.5, 100, 1000.5, 0, 0);
        world.setBlock(1000, 101, 1004, Blocks.stone);
        MovingObjectPosition block = PlayerUtils.getTarget(player);
        assertEquals(MovingObjectPosition.MovingObjectType.BLOCK, block.typeOfHit);
        assertEquals(1004, block.blockZ);
        EntitySnowman snowman = new EntitySnowman(world);
        snowman.setPosition(1000.5, 100, 1002.5);
        world.spawnEntityInWorld(snowman);
        assertSame(snowman, PlayerUtils.getTarget(player).entityHit);
        // Undoes the world changes, since the overworld is shared by all tests.
        world.removeEntity(snowman);
        world.setBlockToAir(1000, 101, 1004);
        logOut(player);
    }

    @Test
    public void teleportsMoveWithinADimensionAndToAnotherAndIgnoreAnUnknownOne() {
        EntityPlayerMP player = Game.logIn("Traveller");
        // Arguments are dimension then x, y, z.
        TeleportUtils.setPosition(player, 0, 10, 70, 20);
        assertEquals(20, player.posZ, 0);
        // A move to dimension -1 must move the player from the overworld's entity list into the
        // nether's, not just change its coordinates.
        TeleportUtils.setPosition(player, -1, 5, 80, 6);
        WorldServer nether = Game.server().worldServerForDimension(-1);
        assertSame(nether, player.worldObj);
        assertTrue(nether.loadedEntityList.contains(player) && !Game.overworld().loadedEntityList.contains(player));
        // Dimension 7 does not exist, so the call leaves both the dimension and the position
        // unchanged.
        TeleportUtils.setPosition(player, 7, 1, 2, 3);
        assertEquals(-1, player.dimension);
        assertEquals(5, player.posX, 0);
        logOut(player);
    }
}
