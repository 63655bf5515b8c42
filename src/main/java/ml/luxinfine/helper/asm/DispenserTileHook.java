/*
 * Server-side transformer that passes TileEntityDispenser to ASMHelper.bindFakeProvider with the
 * tile entity names; every other class is returned unchanged.
 */
package ml.luxinfine.helper.asm;

import ml.luxinfine.helper.utils.ASMUtils;

import net.minecraft.launchwrapper.IClassTransformer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class DispenserTileHook implements IClassTransformer {
    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        return transformedName.equals("net.minecraft.tileentity.TileEntityDispenser") ? ASMUtils.transform(basicClass, node -> ASMHelper.bindFakeProvider(node, !transformedName.equals(name), true)) : basicClass;
    }
}
