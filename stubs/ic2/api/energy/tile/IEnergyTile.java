// Stand-in for the IC2 API's energy tile.
package ic2.api.energy.tile;

public interface IEnergyTile {}
