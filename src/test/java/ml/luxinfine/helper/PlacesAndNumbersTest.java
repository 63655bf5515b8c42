/*
 * Checks the helper's location, chunk, cuboid, world, server, language, number, time and bit-mask
 * utilities inside a launched game. Each test builds its own inputs and asserts exact results, so
 * each expected value is a worked example of the utility's rules. The world and server come from
 * the shared Game helper. One test logs a player in and out again, so later tests do not see that
 * player.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Optional;

import ml.luxinfine.helper.utils.BitMaskUtils;
import ml.luxinfine.helper.utils.DataUtils;
import ml.luxinfine.helper.utils.LangUtils;
import ml.luxinfine.helper.utils.NumberUtils;
import ml.luxinfine.helper.utils.ServerUtils;
import ml.luxinfine.helper.utils.WorldUtils;
import ml.luxinfine.helper.utils.objects.ChunkLocation;
import ml.luxinfine.helper.utils.objects.Cuboid;
import ml.luxinfine.helper.utils.objects.Location;

import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.WorldManager;
import net.minecraft.world.WorldServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J17: places, chunks, cuboids, the world and server look-ups, languages, numbers, times and masks. */
@RunWith(Launched.class)
public class PlacesAndNumbersTest {

    @Test
    public void placesFindTheirWorldAndChunk() {
        WorldServer overworld = Game.overworld();
        // Block x -1 floors to chunk x -1 and block z 17 to chunk z 1 (17 >> 4), so the expected
        // chunk is (-1, 1), with third value 0 for the overworld's dimension.
        Location location = new Location(-1, 64, 17, overworld);
        assertSame(overworld, location.getWorld());
        ChunkLocation chunk = ChunkLocation.create(location);
        assertEquals(new ChunkLocation(-1, 1, 0), chunk);
        assertSame(overworld.getChunkFromChunkCoords(-1, 1), chunk.getChunk());
    }

    @Test
    public void chunksFloorNegativeBlockCoordinatesFromEveryOriginAndRoundTripThroughNBT() {
        // -16 >> 4 = -1 and 31 >> 4 = 1; giving dimension 0 or the overworld itself must produce
        // the same chunk.
        assertEquals(new ChunkLocation(-1, 1, 0), ChunkLocation.create(-16, 31, 0));
        assertEquals(new ChunkLocation(-1, 1, 0), ChunkLocation.create(-16, 31, Game.overworld()));
        EntitySnowman snowman = new EntitySnowman(Game.overworld());
        // Entity x -0.5 lies in block -1 and z 16.5 in block 16, so the entity resolves to the
        // same chunk (-1, 1) as the block coordinates above.
        snowman.setPosition(-0.5, 64, 16.5);
        assertEquals(new ChunkLocation(-1, 1, 0), ChunkLocation.create(snowman));

        NBTTagCompound tags = new NBTTagCompound();
        new ChunkLocation(-3, 4, -1).writeToNBT(tags);
        // The reader starts at (0, 0, 0), so equality proves all three values, including the
        // negative dimension -1, came back from the tags.
        ChunkLocation read = new ChunkLocation(0, 0, 0);
        read.readFromNBT(tags);
        assertEquals(new ChunkLocation(-3, 4, -1), read);
    }

    @Test
    public void cuboidSizeIsInclusiveInAnyCornerOrderAndIncorrectAcrossDimensions() {
        // The corners are given as dimension then x, y, z, the same as Location(2, 5, -1, 0). The
        // size counts both ends in reverse order: x 0..2 is 3, y 5..5 is 1 and z -1..1 is 3,
        // giving 9.
        Cuboid cuboid = new Cuboid().setFirst(0, 2, 5, -1).setSecond(0, 0, 5, 1);
        assertEquals(9, cuboid.getSize());
        assertEquals(new Cuboid(new Location(2, 5, -1, 0), new Location(0, 5, 1, 0)), cuboid);
        // Moving only the second corner to dimension -1 makes the cuboid span two dimensions; it
        // then reports size 1, and clearing it gives 0.
        cuboid.setSecond(-1, 0, 5, 1);
        assertTrue(cuboid.isIncorrect());
        assertEquals(1, cuboid.getSize());
        assertEquals(0, cuboid.clear().getSize());
        // x 0..1 is 2 and y and z 0..99999 are 100000 each, so the size is 2 × 10^10, beyond int
        // range; the size must be computed as a long.
        assertEquals(2L * 100000 * 100000, new Cuboid().setFirst(0, 0, 0, 0).setSecond(0, 1, 99999, 99999).getSize());
    }

    @Test
    public void worldServerAndLanguageLookUps() {
        WorldServer overworld = Game.overworld();
        assertEquals(Optional.of(overworld), WorldUtils.extractWorld(new WorldManager(Game.server(), overworld)));
        // An IWorldAccess that holds no world yields an empty Optional instead of failing.
        assertFalse(WorldUtils.extractWorld((IWorldAccess) (x, y, z) -> {}).isPresent());
        assertEquals(Optional.of(overworld), WorldUtils.extractWorld(new ChunkCache(overworld)));

        assertTrue(ServerUtils.isLoaded() && ServerUtils.getWorld().get() == overworld);

        EntityPlayerMP player = Game.logIn("Linguist");
        // The language is read from the player's translator field; the server itself answers
        // en_US.
        player.translator = "ru_RU";
        assertEquals("ru_RU", LangUtils.getLanguage(player));
        assertEquals("en_US", LangUtils.getLanguage(Game.server()));
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void numbersParseOnlyWhatFitsAndFormatWithDotGroups() {
        // Leading zeros pass, but a sign, a decimal point or an empty string fail isNumber, even
        // though toInt below accepts "-12".
        assertTrue(NumberUtils.isNumber("0123"));
        assertFalse(NumberUtils.isNumber("-1") || NumberUtils.isNumber("1.5") || NumberUtils.isNumber(""));
        assertEquals(Optional.of(-12), NumberUtils.toInt("-12"));
        assertEquals(Optional.empty(), NumberUtils.toInt("1.5"));
        assertEquals(Optional.of(3000000000L), NumberUtils.toLong(3000000000L));
        assertEquals(Optional.empty(), NumberUtils.toDouble(null));

        // Both bounds are inclusive; with the bounds given high first, 2 is not in range, so
        // argument order matters.
        assertTrue(NumberUtils.inRange(1, 1, 3) && NumberUtils.inRange(3, 1, 3));
        assertFalse(NumberUtils.inRange(4, 1, 3) || NumberUtils.inRange(2, 3, 1));
        // The results fit 50 × 20 / 200 = 5, with 500 × 20 / 200 = 50 held at 20; a zero first
        // argument gives 0 rather than a division by zero.
        assertEquals(5, NumberUtils.calcScale(200, 50, 20));
        assertEquals(20, NumberUtils.calcScale(200, 500, 20));
        assertEquals(0, NumberUtils.calcScale(0, 50, 20));

        // Thousands are grouped with dots and two decimals follow a comma, so .891 rounds to ,89.
        assertEquals("1.234.567,89", NumberUtils.formatDouble(1234567.891));
    }

    @Test
    public void timesLeaveOutZeroUnitsAndClockTimesDoNotWrap() {
        // 3723500 ms is 3723.5 s, that is 1 h 2 min 3 s with the half second dropped; the units
        // are written in Russian, and 999 ms still prints a zero-seconds unit.
        assertEquals("1 часов 2 минут 3 секунд", DataUtils.format(3723500));
        assertEquals("0 секунд", DataUtils.format(999));
        // formatTime takes seconds: 90061 s is 25 h 1 min 1 s, so hours do not wrap at 24, and a
        // negative input clamps to zero.
        assertEquals("25:01:01", DataUtils.formatTime(90061));
        assertEquals("00:00:00", DataUtils.formatTime(-5));
    }

    @Test
    public void masksSetClearToggleAndMatchAnyBit() {
        // createMask ORs its bits: 1 | 4 = 5. A check matches on any shared bit, so 6 (4 + 2)
        // matches through the 4 while 2 alone does not. Adding 2 gives 7, removing 4 gives 1, and
        // toggling 6 gives 5 ^ 6 = 3.
        int mask = BitMaskUtils.createMask(1, 4);
        assertEquals(5, mask);
        assertTrue(BitMaskUtils.hasModifier(mask, 4) && BitMaskUtils.hasModifier(mask, 6));
        assertFalse(BitMaskUtils.hasModifier(mask, 2));
        assertEquals(7, BitMaskUtils.addModifier(mask, 2));
        assertEquals(1, BitMaskUtils.removeModifier(mask, 4));
        assertEquals(3, BitMaskUtils.toggleModifier(mask, 6));
    }
}
