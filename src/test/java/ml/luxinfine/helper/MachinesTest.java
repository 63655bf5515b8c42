/*
 * Checks TileEnergyHandler through Machine, which stores up to 1000 EU and takes 32 and gives 128
 * on every side. Beside it sits an RF Cell that accepts at most 100 RF per call. Tests place tiles
 * in the overworld and tick so the machine joins the EU net. They then check how EU and RF are
 * taken, offered and converted at ModConfig.RFFromEU 4, and how energy and rotation survive saving
 * and the description packet.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cofh.api.energy.IEnergyReceiver;

import cpw.mods.fml.common.registry.GameRegistry;

import ic2.api.energy.EnergyNet;

import ml.luxinfine.helper.tiles.TileEnergyHandler;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J18: a caller's machine tile in the started server's world. */
@RunWith(Launched.class)
public class MachinesTest {

    static {
        // Registered under an ID so a saved machine can be rebuilt from its tag.
        GameRegistry.registerTileEntity(Machine.class, "machines_test_machine");
    }

    /** A caller's machine: 1000 EU, 32 EU/t in and 128 EU/t out on every side. */
    public static class Machine extends TileEnergyHandler {
        @Override
        public boolean canAcceptEnergy(ForgeDirection direction) {
            return true;
        }

        @Override
        public boolean canProvideEnergy(ForgeDirection direction) {
            return true;
        }

        @Override
        public double getMaxEnergy() {
            return 1000;
        }

        @Override
        public double getMaxInput() {
            return 32;
        }

        @Override
        public double getMaxOutput() {
            return 128;
        }
    }

    /** A caller's RF cell that takes at most 100 RF at a time. */
    public static class Cell extends TileEntity implements IEnergyReceiver {
        int stored;

        @Override
        public boolean canConnectEnergy(ForgeDirection from) {
            return true;
        }

        @Override
        public int receiveEnergy(ForgeDirection from, int maxReceive, boolean simulate) {
            // A simulated call stores nothing but reports the same amount.
            if (!simulate) stored += Math.min(100, maxReceive);
            return Math.min(100, maxReceive);
        }

        @Override
        public int getEnergyStored(ForgeDirection from) {
            return stored;
        }

        @Override
        public int getMaxEnergyStored(ForgeDirection from) {
            return stored;
        }
    }

    @Test
    public void machineJoinsTheNetTakesEUPushesRFToANeighbourAndLeavesOnce() {
        World world = Game.overworld();
        Machine machine = new Machine();
        Cell cell = new Cell();
        world.setTileEntity(300, 64, 300, machine);
        // Two ticks let the machine join the net.
        Game.tick(2);
        assertTrue(EnergyNet.instance.tiles.contains(machine));
        // Tier 1 fits the 32 EU input and tier 2 the 128 EU output. Of the 40 EU injected only the
        // 32 input fits, and the 8.0 left over is returned.
        assertEquals("1 2 8.0", machine.getSinkTier() + " " + machine.getSourceTier() + " " + machine.injectEnergy(ForgeDirection.UNKNOWN, 40, 32));
        world.setTileEntity(301, 64, 300, cell);
        Game.tick(1);
        // In one tick the neighbour takes its 100 RF cap, which at 4 RF per EU costs 25 EU: 32 -
        // 25 = 7.
        assertEquals("100 7.0", cell.stored + " " + machine.getEnergy());
        world.removeTileEntity(301, 64, 300);
        world.removeTileEntity(300, 64, 300);
        assertFalse(EnergyNet.instance.tiles.contains(machine));
        EnergyNet.instance.tiles.add(machine);
        machine.invalidate();
        // After the machine has left the net, invalidating it does not remove it again, so the
        // entry added by hand is still there to remove.
        assertTrue(EnergyNet.instance.tiles.remove(machine));
    }

    @Test
    public void euIsTakenUpToTheDemandAndOfferedUpToTheOutputAndRFConvertedAtRFFromEUButNotAtZero() {
        Machine machine = new Machine();
        machine.setEnergy(990);
        // At 990 of 1000 only 10 of the 32 EU fit, so 22.0 comes back; the offer is the full 128
        // output.
        assertEquals("22.0 128.0", machine.injectEnergy(ForgeDirection.UNKNOWN, 32, 32) + " " + machine.getOfferedEnergy());
        machine.drawEnergy(900);
        // With 100 EU stored the offer falls to what is held.
        assertEquals("100.0 100.0", machine.getEnergy() + " " + machine.getOfferedEnergy());
        // RF in is capped at 32 EU times 4 = 128 RF, and 40 RF adds 10 EU, giving 110. Extracting
        // then gives 110 × 4 = 440 RF and empties the machine.
        assertEquals("128 40 440 0.0", machine.receiveEnergy(ForgeDirection.UP, 1000, true) + " " + machine.receiveEnergy(ForgeDirection.UP, 40, false) + " "
                + machine.extractEnergy(ForgeDirection.UP, 1000, false) + " " + machine.getEnergy());
        machine.setEnergy(100);
        try {
            ModConfig.RFFromEU = 0;
            // At a factor of 0 the machine refuses RF connections, and every RF call returns 0
            // with the EU untouched.
            assertFalse(machine.canConnectEnergy(ForgeDirection.UP));
            assertEquals("0 0 0 100.0", machine.receiveEnergy(ForgeDirection.UP, 40, false) + " " + machine.extractEnergy(ForgeDirection.UP, 40, false)
                    + " " + machine.getEnergyStored(ForgeDirection.UP) + " " + machine.getEnergy());
        } finally {
            // Restores the factor of 4 that the other tests' numbers rely on.
            ModConfig.RFFromEU = 4;
        }
    }

    @Test
    public void energyAndRotationAreSavedAndTheRotationReachesTheClient() {
        Machine machine = new Machine(), client = new Machine();
        Game.overworld().setTileEntity(303, 64, 300, machine);
        machine.setEnergy(123.5);
        machine.setRotation(3);
        NBTTagCompound tag = new NBTTagCompound();
        machine.func_145841_b(tag);
        Machine loaded = (Machine) TileEntity.func_145827_c(tag);
        assertEquals("123.5 3", loaded.getEnergy() + " " + loaded.getRotation());
        client.setWorldObj(Game.overworld());
        // The client copy takes the rotation from the description packet.
        client.onDataPacket(null, (S35PacketUpdateTileEntity) machine.getDescriptionPacket());
        assertEquals(3, client.getRotation());
        Game.overworld().removeTileEntity(303, 64, 300);
        assertFalse(EnergyNet.instance.tiles.contains(machine));
    }
}
