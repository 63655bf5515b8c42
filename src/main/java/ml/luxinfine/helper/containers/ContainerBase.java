package ml.luxinfine.helper.containers;

import java.util.HashMap;
import java.util.Map;

import ml.luxinfine.helper.LuxinfineHelper;
import ml.luxinfine.helper.network.ContainerSync;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.tileentity.TileEntity;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

/**
 * Container of a tile. Its int values go to the players using it as ContainerSync messages, which
 * carry a full int, and the client applies them with applyValue.
 */
public abstract class ContainerBase<Tile extends TileEntity> extends Container {

    private final Tile tile;
    private final Map<Integer, Integer> sentValues = new HashMap<>();

    public ContainerBase(Tile tile) {
        this.tile = tile;
    }

    public Tile getTileEntity() {
        return tile;
    }

    /**
     * The values to keep in sync, indexed by id.
     */
    @GradleSideOnly(GradleSide.SERVER)
    public abstract int[] getValues();

    /**
     * Applies a value received from the server.
     */
    @GradleSideOnly(GradleSide.CLIENT)
    public abstract void applyValue(int id, int value);

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void addCraftingToCrafters(ICrafting crafter) {
        // The players already using it get the pending changes first, then the new player gets
        // every value, not only the changed ones.
        detectAndSendChanges();
        super.addCraftingToCrafters(crafter);
        int[] values = getValues();
        for (int id = 0; id < values.length; id++) send(crafter, id, values[id]);
    }

    @Override
    @GradleSideOnly(GradleSide.SERVER)
    public void detectAndSendChanges() {
        super.detectAndSendChanges();
        int[] values = getValues();
        for (int id = 0; id < values.length; id++) {
            Integer sent = sentValues.put(id, values[id]);
            if (sent == null || sent != values[id]) for (ICrafting crafter : crafters) send(crafter, id, values[id]);
        }
    }

    @GradleSideOnly(GradleSide.SERVER)
    private void send(ICrafting crafter, int id, int value) {
        if (crafter instanceof EntityPlayerMP) LuxinfineHelper.NETWORK.sendTo(new ContainerSync(id, value), (EntityPlayerMP) crafter);
    }
}
