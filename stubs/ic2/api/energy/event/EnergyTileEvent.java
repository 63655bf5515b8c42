// Stand-in for the IC2 API's energy tile event.
package ic2.api.energy.event;

import cpw.mods.fml.common.eventhandler.Event;

import ic2.api.energy.EnergyNet;
import ic2.api.energy.tile.IEnergyTile;

import net.minecraftforge.common.MinecraftForge;

public class EnergyTileEvent extends Event {
    public final IEnergyTile energyTile;

    static {
        // Stub only; IC2's API event registers nothing.
        MinecraftForge.EVENT_BUS.register(EnergyNet.instance);
    }

    public EnergyTileEvent(IEnergyTile energyTile) {
        this.energyTile = energyTile;
    }
}
