/*
 * Tests how FakePlayerUtils finds a fake player for a tile, a position, an entity or a Location,
 * and how EntityUtils reads and sets owners, kills entities and checks block collision. All tests
 * share the overworld and one real player, logged in before them and out after them. assertFake
 * checks that a found player is a FakePlayer with the expected profile in that world.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import ml.luxinfine.helper.utils.EntityUtils;
import ml.luxinfine.helper.utils.FakePlayerUtils;
import ml.luxinfine.helper.utils.objects.IFakeProvider;
import ml.luxinfine.helper.utils.objects.Location;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J12: the fake player for a tile, an entity, a place or a world, and the owners of entities. */
@RunWith(Launched.class)
public class FakePlayersTest {

    private static final WorldServer world = Game.overworld();
    /**
     * A random profile that the tiles and entities in these tests carry as their owner.
     */
    private static final GameProfile stored = new GameProfile(UUID.randomUUID(), "StoredOwner");
    private static EntityPlayerMP player;

    @BeforeClass
    public static void logIn() {
        player = Game.logIn("FakeSeeker");
    }

    @AfterClass
    public static void logOut() {
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    /** A tile of another mod that keeps its owner only in its saved tags. */
    public static class TaggedTile extends TileEntity {
        @Override
        public void writeToNBT(NBTTagCompound tag) {
            // Only these saved tags hold the owner, and the test expects the lookup to find them
            // through writeToNBT.
            tag.setString("eventhelper_fakeName", stored.getName());
            tag.setString("eventhelper_fakeUUID", stored.getId().toString());
        }
    }

    private static void assertFake(GameProfile expected, Optional<? extends Entity> fake) {
        assertTrue(fake.isPresent());
        assertTrue(fake.get() instanceof FakePlayer);
        assertEquals(expected, ((EntityPlayer) fake.get()).getGameProfile());
        assertSame(world, fake.get().worldObj);
    }

    private static String name(EntityPlayer fake) {
        return fake.getGameProfile().getName();
    }

    @Test
    public void tileFakeComesFromItsContainerOrItsSavedTags() {
        world.setBlock(5100, 64, 0, Blocks.dispenser);
        TileEntity dispenser = world.getTileEntity(5100, 64, 0);
        // A new dispenser has no owner, so the lookup is empty, while getFake falls back to a
        // player named LFHelperFake.
        assertFalse(FakePlayerUtils.tryGetFake(dispenser).isPresent());
        assertEquals("LFHelperFake", name(FakePlayerUtils.getFake(world, 5100, 64, 0)));
        ((IFakeProvider) dispenser).getFakePlayerManager().setRealPlayer(player);
        // Once a real player is set, both the tile and its coordinates give a fake with that
        // player's profile. The coordinate lookup is expected to find the dispenser even with a
        // null world.
        assertFake(player.getGameProfile(), FakePlayerUtils.tryGetFake(dispenser));
        assertFake(player.getGameProfile(), FakePlayerUtils.tryGetFake(null, 5100, 64, 0));
        world.setTileEntity(5101, 64, 0, new TaggedTile());
        // A tile without the container still yields the stored owner from its tags, both directly
        // and by coordinates.
        assertFake(stored, FakePlayerUtils.tryGetFake(world.getTileEntity(5101, 64, 0)));
        assertFake(stored, FakePlayerUtils.tryGetFake(world, 5101, 64, 0));
        // There is no tile at 5102, so nothing is found.
        assertFalse(FakePlayerUtils.tryGetFake(world, 5102, 64, 0).isPresent());
        // A null Location also falls back to the default fake.
        assertEquals("LFHelperFake", name(FakePlayerUtils.getFake((Location) null)));
    }

    @Test
    public void entityFakeComesFromItsContainerOrItsOwnerChain() {
        EntitySnowman golem = new EntitySnowman(world);
        ((IFakeProvider) golem).getFakePlayerManager().setProfile(stored);
        assertFake(stored, FakePlayerUtils.tryGetFake(golem));
        EntityArrow fromGolem = new EntityArrow(world);
        fromGolem.shootingEntity = golem;
        // An arrow with no owner of its own takes the fake of the golem that shot it.
        assertFake(stored, FakePlayerUtils.tryGetFake(fromGolem));
        EntityArrow fromPlayer = new EntityArrow(world);
        fromPlayer.shootingEntity = player;
        EntityArrow fromArrow = new EntityArrow(world);
        fromArrow.shootingEntity = fromPlayer;
        // Through an arrow shot by an arrow, the chain reaches the real player, and that player
        // itself is returned, not a fake.
        assertSame(player, FakePlayerUtils.tryGetFake(fromArrow).get());
        EntityArrow stray = new EntityArrow(world);
        // Neither an arrow without a shooter nor null gives a result, while getFake still gives
        // the default.
        assertFalse(FakePlayerUtils.tryGetFake(stray).isPresent());
        assertFalse(FakePlayerUtils.tryGetFake((Entity) null).isPresent());
        assertEquals("LFHelperFake", name(FakePlayerUtils.getFake(stray)));
    }

    @Test
    public void profileNeedsBothTagsAndAWellFormedUUID() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.setString("name", "Someone");
        // A name without a UUID tag gives an empty result.
        assertFalse(FakePlayerUtils.readProfile(tag, "name", "uuid").isPresent());
        tag.setString("uuid", "not-a-uuid");
        try {
            // A malformed UUID does not turn into an empty result; the exception reaches the
            // caller.
            FakePlayerUtils.readProfile(tag, "name", "uuid");
            fail("a malformed UUID is read");
        } catch (IllegalArgumentException expected) {
            // UUID.fromString refuses it
        }
    }

    @Test
    public void ownersAreReadAndSetForEachEntityTypeOfTheRightOwnerType() {
        EntitySnowman golem = new EntitySnowman(world);
        // One entity of each owned kind. EntityThrowable and EntityTameable are abstract, hence
        // the empty subclasses.
        Entity[] owned = {new EntityArrow(world), new EntityLargeFireball(world), new EntityFishHook(world), new EntityThrowable(world) {},
                new EntityTNTPrimed(world), new EntityTameable(world) {}};
        for (Entity entity : owned) {
            // Each starts without an owner and returns the player once it is set.
            assertFalse(EntityUtils.getOwner(entity).isPresent());
            EntityUtils.setOwner(entity, player);
            assertSame(player, EntityUtils.getOwner(entity).get());
        }
        EntityUtils.setOwner(owned[0], golem);
        // An arrow takes a golem as its owner.
        assertSame(golem, EntityUtils.getOwner(owned[0]).get());
        EntityUtils.setOwner(owned[2], golem);
        // A fish hook keeps the player when given a golem, and a fireball keeps the player when
        // given an arrow, so an owner of the wrong type is ignored.
        assertSame(player, EntityUtils.getOwner(owned[2]).get());
        EntityUtils.setOwner(owned[1], owned[0]);
        assertSame(player, EntityUtils.getOwner(owned[1]).get());
        // A golem has no owner to give.
        assertFalse(EntityUtils.getOwner(golem).isPresent());
    }

    @Test
    public void killRemovesTheEntityFromItsWorldAndChunk() {
        EntitySnowman golem = new EntitySnowman(world);
        // At x 5120 the golem sits in chunk 5120 / 16 = 320, the chunk checked below.
        golem.setPosition(5120.5D, 64, 0.5D);
        world.spawnEntityInWorld(golem);
        EntityUtils.kill(golem);
        // Killing removes it from the world's loaded list and from its chunk's list.
        assertFalse(world.loadedEntityList.contains(golem));
        assertFalse(world.getChunkFromChunkCoords(320, 0).entityList.contains(golem));
    }

    @Test
    public void entityCollidesOnlyWithTheBlocksItsBoxIsInside() {
        EntityArrow arrow = new EntityArrow(world);
        // The box spans 3 to 4 on x and z, and 64 to 65.5 on y.
        arrow.boundingBox.setBounds(3, 64, 3, 4, 65.5D, 4);
        // Blocks 3,64,3 and 3,65,3 overlap the box, the second passed as a Location.
        assertTrue(EntityUtils.isEntityCollideWithBlock(arrow, 3, 64, 3));
        assertTrue(EntityUtils.isEntityCollideWithBlock(arrow, new Location(3, 65, 3, world)));
        // Block 4,64,3 only touches the box at x 4, which does not count.
        assertFalse(EntityUtils.isEntityCollideWithBlock(arrow, 4, 64, 3));
    }
}
