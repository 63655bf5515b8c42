/*
 * Checks that things a player sets going are credited to that player. A placed TNT block or
 * dispenser records the placer's profile. The TNT, arrows, minecarts, withers and snowmen they
 * lead to carry either a FakePlayer with that profile or the profile itself, through saving and
 * loading too. One player is logged in for the whole class, and the tests that place blocks each
 * use their own x column from 5000 up so they do not meet. spawnedBy compares the overworld's
 * entity list before and after an action to find what it spawned.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;

import ml.luxinfine.helper.tiles.OwnedTile;
import ml.luxinfine.helper.utils.objects.IFakeProvider;
import ml.luxinfine.helper.utils.objects.LocalField;

import net.minecraft.block.BlockDispenser;
import net.minecraft.block.BlockTNT;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityMinecartHopper;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityDispenser;
import net.minecraft.world.Explosion;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.world.ExplosionEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J6 to J11: what a player sets going is credited to that player, through the coremod's patches. */
@RunWith(Launched.class)
public class OwnersTest {

    private static final WorldServer world = Game.overworld();
    private static EntityPlayerMP player;

    @BeforeClass
    public static void logIn() {
        player = Game.logIn("OwnerOfThings");
    }

    @AfterClass
    public static void logOut() {
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    private static boolean use(ItemStack stack, int x, int y, int z) {
        // Uses the stack on the top face (side 1) of the block at x, y, z, so a placed block lands
        // at y + 1.
        return player.theItemInWorldManager.activateBlockOrUseItem(player, world, stack, x, y, z, 1, 0.5F, 1, 0.5F);
    }

    /** The entities that joined the world while the action ran. */
    private static List<Entity> spawnedBy(Runnable action) {
        List<Entity> before = new ArrayList<>(world.loadedEntityList);
        action.run();
        List<Entity> spawned = new ArrayList<>(world.loadedEntityList);
        // Only new entities remain; ones that left during the action are not reported.
        spawned.removeAll(before);
        return spawned;
    }

    private static GameProfile profile(Object provider) {
        // Reads the profile through IFakeProvider; the cast fails for an object that does not
        // implement it.
        return ((IFakeProvider) provider).getFakePlayerManager().getProfile();
    }

    private static void assertFakeOf(EntityPlayer expected, Entity fake) {
        // A FakePlayer counts as the player's when its profile equals the player's.
        assertTrue(fake instanceof FakePlayer);
        assertEquals(expected.getGameProfile(), ((FakePlayer) fake).getGameProfile());
    }

    @Test
    public void tntSetOffByRedstoneIsCreditedToThePlacersFakeAndAnIgniterIsKept() {
        world.setBlock(5000, 64, 0, Blocks.stone);
        assertTrue(use(new ItemStack(Blocks.tnt), 5000, 64, 0));
        TileEntity tile = world.getTileEntity(5000, 65, 0);
        assertTrue(tile instanceof OwnedTile);
        assertEquals(player.getGameProfile(), profile(tile));
        // Set off with no igniter, so the primed TNT is credited to a FakePlayer with the placer's
        // profile.
        List<Entity> spawned = spawnedBy(() -> ((BlockTNT) Blocks.tnt).func_150114_a(world, 5000, 65, 0, 1, null));
        assertFakeOf(player, ((EntityTNTPrimed) spawned.get(0)).getTntPlacedBy());
        world.setBlock(5000, 65, 0, Blocks.tnt);
        spawned = spawnedBy(() -> ((BlockTNT) Blocks.tnt).func_150114_a(world, 5000, 65, 0, 1, player));
        // Given a real igniter, that player itself is kept.
        assertSame(player, ((EntityTNTPrimed) spawned.get(0)).getTntPlacedBy());
    }

    @Test
    public void dispenserGivesItsArrowToThePlacersFakeAndKeepsItsOwnerThroughSaveAndLoad() {
        world.setBlock(5010, 64, 0, Blocks.stone);
        assertTrue(use(new ItemStack(Blocks.dispenser, 1, 1), 5010, 64, 0));
        TileEntityDispenser tile = (TileEntityDispenser) world.getTileEntity(5010, 65, 0);
        assertEquals(player.getGameProfile(), profile(tile));
        tile.setInventorySlotContents(0, new ItemStack(Items.arrow));
        // The dispensed arrow's shooter is a FakePlayer with the owner's profile.
        List<Entity> spawned = spawnedBy(() -> ((BlockDispenser) Blocks.dispenser).func_149941_e(world, 5010, 65, 0));
        assertFakeOf(player, ((EntityArrow) spawned.get(0)).shootingEntity);
        NBTTagCompound tag = new NBTTagCompound();
        tile.func_145841_b(tag);
        // The owner survives writing the tile to a tag and building a new one from it.
        assertEquals(player.getGameProfile(), profile(TileEntity.func_145827_c(tag)));
    }

    @Test
    public void dispenserWithNoOwnerLeavesItsArrowUnowned() {
        // Set directly, with no player, so the tile has no owner.
        world.setBlock(5011, 65, 0, Blocks.dispenser, 1, 3);
        ((TileEntityDispenser) world.getTileEntity(5011, 65, 0)).setInventorySlotContents(0, new ItemStack(Items.arrow));
        List<Entity> spawned = spawnedBy(() -> ((BlockDispenser) Blocks.dispenser).func_149941_e(world, 5011, 65, 0));
        assertNull(((EntityArrow) spawned.get(0)).shootingEntity);
    }

    public static class ExplosionWatch {
        public Explosion explosion;

        @SubscribeEvent
        public void onExplosion(ExplosionEvent.Start event) {
            // Keeps the last explosion started while registered.
            explosion = event.explosion;
        }
    }

    @Test
    public void largeFireballExplosionIsCreditedToItsShooter() {
        EntitySnowman shooter = new EntitySnowman(world);
        ExplosionWatch watch = new ExplosionWatch();
        MinecraftForge.EVENT_BUS.register(watch);
        try {
            new EntityLargeFireball(world, shooter).func_70227_a(null);
        } finally {
            // Unregistered in finally so the watch does not outlive the test even if the impact
            // throws.
            MinecraftForge.EVENT_BUS.unregister(watch);
        }
        // The explosion's exploder is the snowman that shot the fireball.
        assertSame(shooter, watch.explosion.exploder);
    }

    @Test
    public void hopperMinecartOnARailCarriesThePlayersProfileThroughSaveAndLoad() {
        world.setBlock(5020, 64, 0, Blocks.rail);
        // The assert inside the action makes the use itself succeed before the spawn is read.
        List<Entity> spawned = spawnedBy(() -> assertTrue(use(new ItemStack(Items.hopper_minecart), 5020, 64, 0)));
        EntityMinecartHopper cart = (EntityMinecartHopper) spawned.get(0);
        assertEquals(player.getGameProfile(), profile(cart));
        NBTTagCompound tag = new NBTTagCompound();
        cart.writeToNBT(tag);
        EntityMinecartHopper loaded = new EntityMinecartHopper(world);
        loaded.readFromNBT(tag);
        assertEquals(player.getGameProfile(), profile(loaded));
        world.setBlock(5021, 64, 0, Blocks.stone);
        // On stone instead of a rail the use fails and nothing spawns.
        assertTrue(spawnedBy(() -> assertFalse(use(new ItemStack(Items.hopper_minecart), 5021, 64, 0))).isEmpty());
    }

    @Test
    public void witherBuiltWithASkullGetsThePlacersFakeProfile() {
        world.setBlock(5030, 64, 0, Blocks.soul_sand);
        List<Entity> spawned = spawnedBy(() -> use(new ItemStack(Items.skull, 1, 1), 5030, 64, 0));
        // The entity spawned by placing the skull carries the player's profile.
        assertEquals(player.getGameProfile(), profile(spawned.get(0)));
        EntityWither later = new EntityWither(world);
        world.spawnEntityInWorld(later);
        // A wither spawned with no player involved has none.
        assertNull(profile(later));
    }

    @Test
    public void snowmanBuiltWithAPumpkinGetsThePlayersProfileAndOthersNone() {
        world.setBlock(5040, 64, 0, Blocks.snow);
        world.setBlock(5040, 65, 0, Blocks.snow);
        // A pumpkin on two snow blocks spawns a snowman credited to the player.
        List<Entity> spawned = spawnedBy(() -> use(new ItemStack(Blocks.pumpkin), 5040, 65, 0));
        assertEquals(player.getGameProfile(), profile(spawned.get(0)));
        EntitySnowman other = new EntitySnowman(world);
        world.spawnEntityInWorld(other);
        assertNull(profile(other));
        // a failing spawn handler leaves the held player readable
        LocalField<EntityPlayer> held = LocalField.create();
        held.set(player);
        try {
            // The exception from the handler passes straight out of ifPresent.
            held.ifPresent(owner -> { throw new IllegalStateException(); });
        } catch (IllegalStateException thrown) {
        }
        assertSame(player, held.get().get());
    }
}
