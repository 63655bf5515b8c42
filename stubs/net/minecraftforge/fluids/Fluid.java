// Stand-in for Forge's fluid: name, id, optional block and icon.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.util.IIcon;

public class Fluid {
    protected final String fluidName;
    protected Block block;
    protected IIcon stillIcon;

    public Fluid(String fluidName) {
        this.fluidName = fluidName.toLowerCase();
    }

    public String getName() {
        return fluidName;
    }

    public final int getID() {
        return FluidRegistry.getFluidID(fluidName);
    }

    public Block getBlock() {
        return block;
    }

    public Fluid setBlock(Block block) {
        this.block = block;
        return this;
    }

    /**
     * Gives the raw name here, whereas Forge translates the fluid's unlocalized name.
     */
    public String getLocalizedName() {
        return fluidName;
    }

    public IIcon getIcon() {
        return stillIcon;
    }

    public Fluid setIcons(IIcon icon) {
        this.stillIcon = icon;
        return this;
    }
}
