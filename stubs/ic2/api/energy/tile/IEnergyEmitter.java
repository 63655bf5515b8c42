// Stand-in for the IC2 API's energy emitter.
package ic2.api.energy.tile;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

public interface IEnergyEmitter extends IEnergyTile {
    boolean emitsEnergyTo(TileEntity receiver, ForgeDirection direction);
}
