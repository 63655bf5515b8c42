// Stand-in for the CoFH RF API's handler (receiver and provider).
package cofh.api.energy;

public interface IEnergyHandler extends IEnergyReceiver, IEnergyProvider {}
