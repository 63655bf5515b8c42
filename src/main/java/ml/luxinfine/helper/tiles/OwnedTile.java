/*
 * Server-only tile base that owns a fake-player container wrapping itself and hands it out through
 * IFakeProvider. The container is saved in the same NBT compound as the tile, written and read
 * after the base tile data.
 */
package ml.luxinfine.helper.tiles;

import com.gamerforea.eventhelper.fake.FakePlayerContainer;

import ml.luxinfine.helper.utils.FakePlayerUtils;
import ml.luxinfine.helper.utils.objects.IFakeProvider;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class OwnedTile extends TileEntity implements IFakeProvider {

    /**
     * Built once per tile instance during construction, with the tile itself passed in.
     */
    private final FakePlayerContainer fake = FakePlayerUtils.MANAGER.wrapFake(this);

    @Override
    public FakePlayerContainer getFakePlayerManager() {
        return fake;
    }

    @Override
    public void writeToNBT(NBTTagCompound tags) {
        super.writeToNBT(tags);
        fake.writeToNBT(tags);
    }

    @Override
    public void readFromNBT(NBTTagCompound tags) {
        super.readFromNBT(tags);
        fake.readFromNBT(tags);
    }
}
