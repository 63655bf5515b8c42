package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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

import net.minecraft.block.Block;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.IBlockAccess;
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
        Location location = new Location(-1, 64, 17, overworld);
        assertSame(overworld, location.getWorld());
        assertEquals(new Location(-1, 64, 17, 0), location);
        ChunkLocation chunk = ChunkLocation.create(location);
        assertEquals(new ChunkLocation(-1, 1, 0), chunk);
        assertSame(overworld.getChunkFromChunkCoords(-1, 1), chunk.getChunk());
        assertNull(new Location(0, 0, 0, 7).getWorld());
    }

    @Test
    public void chunksFloorNegativeBlockCoordinatesFromEveryOriginAndRoundTripThroughNBT() {
        WorldServer overworld = Game.overworld();
        ChunkLocation expected = new ChunkLocation(-1, 1, 0);
        assertEquals(expected, ChunkLocation.create(-16, 31, 0));
        assertEquals(expected, ChunkLocation.create(new Location(-16, 0, 31, 0)));
        assertEquals(new ChunkLocation(-2, 2, 0), ChunkLocation.create(-17, 32, 0));
        EntitySnowman snowman = new EntitySnowman(overworld);
        snowman.setPosition(-0.5, 64, 16.5);
        assertEquals(expected, ChunkLocation.create(snowman));
        TileEntity tile = new TileEntity();
        overworld.setTileEntity(-1, 1, 17, tile);
        assertEquals(expected, ChunkLocation.create(tile));
        overworld.removeTileEntity(-1, 1, 17);

        NBTTagCompound tags = new NBTTagCompound();
        new ChunkLocation(-3, 4, -1).writeToNBT(tags);
        ChunkLocation read = new ChunkLocation(0, 0, 0);
        read.readFromNBT(tags);
        assertEquals(new ChunkLocation(-3, 4, -1), read);
    }

    @Test
    public void cuboidSizeIsInclusiveInAnyCornerOrderAndIncorrectAcrossDimensions() {
        Cuboid cuboid = new Cuboid().setFirst(0, 2, 5, -1).setSecond(0, 0, 5, 1);
        assertEquals(9, cuboid.getSize());
        assertEquals(new Cuboid(new Location(2, 5, -1, 0), new Location(0, 5, 1, 0)), cuboid);
        assertNotEquals(new Cuboid(new Location(0, 5, 1, 0), new Location(2, 5, -1, 0)), cuboid);
        cuboid.setSecond(-1, 0, 5, 1);
        assertTrue(cuboid.isIncorrect());
        assertEquals(1, cuboid.getSize());
        assertEquals(0, cuboid.clear().getSize());
        assertEquals(2L * 100000 * 100000, new Cuboid().setFirst(0, 0, 0, 0).setSecond(0, 1, 99999, 99999).getSize());
    }

    @Test
    public void worldServerAndLanguageLookUps() {
        WorldServer overworld = Game.overworld();
        assertEquals(Optional.of(overworld), WorldUtils.extractWorld(new WorldManager(Game.server(), overworld)));
        assertFalse(WorldUtils.extractWorld((IWorldAccess) (x, y, z) -> {}).isPresent());
        assertEquals(Optional.of(overworld), WorldUtils.extractWorld(new ChunkCache(overworld)));
        assertEquals(Optional.of(overworld), WorldUtils.extractWorld((IBlockAccess) overworld));
        assertFalse(WorldUtils.extractWorld(new IBlockAccess() {
            public Block getBlock(int x, int y, int z) {
                return null;
            }

            public TileEntity getTileEntity(int x, int y, int z) {
                return null;
            }
        }).isPresent());

        assertTrue(ServerUtils.isLoaded());
        assertEquals(Optional.of(overworld), ServerUtils.getWorld());

        EntityPlayerMP player = Game.logIn("Linguist");
        player.translator = "ru_RU";
        assertEquals("ru_RU", LangUtils.getLanguage(player));
        assertEquals("en_US", LangUtils.getLanguage(Game.server()));
        assertEquals("en_US", LangUtils.getLanguage(null));
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void numbersParseOnlyWhatFitsAndFormatWithDotGroups() {
        assertTrue(NumberUtils.isNumber("0123"));
        assertFalse(NumberUtils.isNumber("-1") || NumberUtils.isNumber("1.5") || NumberUtils.isNumber(""));
        assertEquals(Optional.of(-12), NumberUtils.toInt("-12"));
        assertEquals(Optional.empty(), NumberUtils.toInt("1.5"));
        assertEquals(Optional.empty(), NumberUtils.toInt("3000000000"));
        assertEquals(Optional.empty(), NumberUtils.toInt(null));
        assertEquals(Optional.of(3000000000L), NumberUtils.toLong(3000000000L));
        assertEquals(Optional.of(2.5D), NumberUtils.toDouble("2.5"));
        assertEquals(Optional.of(2.5F), NumberUtils.toFloat(2.5D));
        assertEquals(Optional.empty(), NumberUtils.toDouble("two"));

        assertTrue(NumberUtils.inRange(1, 1, 3) && NumberUtils.inRange(3, 1, 3));
        assertFalse(NumberUtils.inRange(4, 1, 3) || NumberUtils.inRange(2, 3, 1));
        assertEquals(5, NumberUtils.calcScale(200, 50, 20));
        assertEquals(20, NumberUtils.calcScale(200, 500, 20));
        assertEquals(0, NumberUtils.calcScale(0, 50, 20));
        assertEquals(0, NumberUtils.calcScale(200, -5, 20));

        assertEquals("1.234.567", NumberUtils.formatInt(1234567));
        assertEquals("1.234.567,89", NumberUtils.formatDouble(1234567.891));
    }

    @Test
    public void timesLeaveOutZeroUnitsAndClockTimesDoNotWrap() {
        assertEquals("1 часов 2 минут 3 секунд", DataUtils.format(3723500));
        assertEquals("2 минут ", DataUtils.format(120999));
        assertEquals("0 секунд", DataUtils.format(999));
        assertEquals("25:01:01", DataUtils.formatTime(90061));
        assertEquals("00:00:00", DataUtils.formatTime(-5));
    }

    @Test
    public void masksSetClearToggleAndMatchAnyBit() {
        int mask = BitMaskUtils.createMask(1, 4);
        assertEquals(5, mask);
        assertTrue(BitMaskUtils.hasModifier(mask, 4) && BitMaskUtils.hasModifier(mask, 6));
        assertFalse(BitMaskUtils.hasModifier(mask, 2));
        assertEquals(7, BitMaskUtils.addModifier(mask, 2));
        assertEquals(1, BitMaskUtils.removeModifier(mask, 4));
        assertEquals(3, BitMaskUtils.toggleModifier(mask, 6));
    }
}
