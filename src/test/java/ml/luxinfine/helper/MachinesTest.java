package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cofh.api.energy.IEnergyReceiver;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import ic2.api.energy.EnergyNet;
import ic2.api.energy.event.EnergyTileUnloadEvent;

import ml.luxinfine.helper.tiles.TileEnergyHandler;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J18: a caller's machine tile in the started server's world. */
@RunWith(Launched.class)
public class MachinesTest {

    static {
        GameRegistry.registerTileEntity(Machine.class, "machines_test_machine");
    }

    /** A caller's machine: 1000 EU, 32 EU/t in, 128 EU/t out, on every side. */
    public static class Machine extends TileEnergyHandler {
        int loads;

        @Override
        protected void onTileLoad() {
            loads++;
        }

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
            int received = Math.min(100, maxReceive);
            if (!simulate) stored += received;
            return received;
        }

        @Override
        public int getEnergyStored(ForgeDirection from) {
            return stored;
        }

        @Override
        public int getMaxEnergyStored(ForgeDirection from) {
            return Integer.MAX_VALUE;
        }
    }

    public static class UnloadCounter {
        int unloads;

        @SubscribeEvent
        public void onUnload(EnergyTileUnloadEvent event) {
            unloads++;
        }
    }

    @Test
    public void machineJoinsTheNetTakesEUPushesRFToANeighbourAndLeaves() {
        World world = Game.overworld();
        Machine machine = new Machine();
        world.setTileEntity(300, 64, 300, machine);
        Game.tick(2);
        assertTrue(EnergyNet.instance.tiles.contains(machine));
        assertEquals("1 2 1", machine.getSinkTier() + " " + machine.getSourceTier() + " " + machine.loads);
        assertEquals(8, machine.injectEnergy(ForgeDirection.UNKNOWN, 40, 32), 0);
        assertEquals(32, machine.getEnergy(), 0);
        Cell cell = new Cell();
        world.setTileEntity(301, 64, 300, cell);
        Game.tick(1);
        assertEquals(100, cell.stored);
        assertEquals(7, machine.getEnergy(), 0);
        world.removeTileEntity(300, 64, 300);
        world.removeTileEntity(301, 64, 300);
        assertFalse(EnergyNet.instance.tiles.contains(machine));
    }

    @Test
    public void euIsTakenUpToTheDemandAndOfferedUpToTheOutput() {
        Machine machine = new Machine();
        machine.setEnergy(990);
        assertEquals(10, machine.getDemandedEnergy(), 0);
        assertEquals(22, machine.injectEnergy(ForgeDirection.UNKNOWN, 32, 32), 0);
        assertEquals(128, machine.getOfferedEnergy(), 0);
        machine.drawEnergy(128);
        assertEquals(872, machine.getEnergy(), 0);
        machine.setEnergy(0);
        assertEquals(0, machine.getOfferedEnergy(), 0);
    }

    @Test
    public void rfIsConvertedAtRFFromEUAndRefusedAtZero() {
        Machine machine = new Machine();
        machine.setEnergy(100);
        assertEquals(128, machine.receiveEnergy(ForgeDirection.UP, 1000, true));
        assertEquals(100, machine.getEnergy(), 0);
        assertEquals(40, machine.receiveEnergy(ForgeDirection.UP, 40, false));
        assertEquals(110, machine.getEnergy(), 0);
        assertEquals(440, machine.extractEnergy(ForgeDirection.UP, 1000, false));
        assertEquals(0, machine.getEnergy(), 0);
        machine.setEnergy(100);
        try {
            ModConfig.RFFromEU = 0;
            assertFalse(machine.canConnectEnergy(ForgeDirection.UP));
            assertEquals("0 0 0", machine.receiveEnergy(ForgeDirection.UP, 40, false) + " " + machine.extractEnergy(ForgeDirection.UP, 40, false) + " " + machine.getEnergyStored(ForgeDirection.UP));
            assertEquals(100, machine.getEnergy(), 0);
        } finally {
            ModConfig.RFFromEU = 4;
        }
    }

    @Test
    public void invalidatePostsTheUnloadEventOnce() {
        Machine machine = new Machine();
        UnloadCounter counter = new UnloadCounter();
        MinecraftForge.EVENT_BUS.register(counter);
        try {
            machine.invalidate();
            Game.overworld().setTileEntity(302, 64, 300, machine);
            Game.tick(1);
            Game.overworld().removeTileEntity(302, 64, 300);
            machine.invalidate();
            assertEquals(1, counter.unloads);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(counter);
        }
    }

    @Test
    public void energyAndRotationAreSavedAndTheRotationReachesTheClient() {
        Machine machine = new Machine();
        Game.overworld().setTileEntity(303, 64, 300, machine);
        machine.setEnergy(123.5);
        machine.setRotation(3);
        NBTTagCompound tag = new NBTTagCompound();
        machine.func_145841_b(tag);
        Machine loaded = (Machine) TileEntity.func_145827_c(tag);
        assertEquals(123.5, loaded.getEnergy(), 0);
        assertEquals(3, loaded.getRotation());
        Machine client = new Machine();
        client.setWorldObj(Game.overworld());
        client.onDataPacket(null, (S35PacketUpdateTileEntity) machine.getDescriptionPacket());
        assertEquals(3, client.getRotation());
        Game.overworld().removeTileEntity(303, 64, 300);
    }
}
