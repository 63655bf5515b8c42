// Stand-in for the MineTweaker API's liquid stack; getInternal is the game's fluid stack.
package minetweaker.api.liquid;

public interface ILiquidStack {
    Object getInternal();
}
