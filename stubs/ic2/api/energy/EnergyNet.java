// Stand-in for the IC2 API's energy net: the tier of a power (32 EU/t is tier 1, each tier four
// times the last), and the tiles that joined the net through the load and unload events (it
// listens from the first such event on).
package ic2.api.energy;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergyTile;

import java.util.LinkedHashSet;
import java.util.Set;

public class EnergyNet {
    public static final EnergyNet instance = new EnergyNet();
    public final Set<IEnergyTile> tiles = new LinkedHashSet<>();

    public int getTierFromPower(double power) {
        if (power <= 0) return 0;
        return (int) Math.ceil(Math.log(power / 8.0D) / Math.log(4.0D));
    }

    @SubscribeEvent
    public void onLoad(EnergyTileLoadEvent event) {
        tiles.add(event.energyTile);
    }

    @SubscribeEvent
    public void onUnload(EnergyTileUnloadEvent event) {
        tiles.remove(event.energyTile);
    }
}
