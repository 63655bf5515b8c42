// Stand-in for FML's game registry.
package cpw.mods.fml.common.registry;

import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
    public static void registerTileEntity(Class<? extends TileEntity> tileClass, String id) {
        TileEntity.addMapping(tileClass, id);
    }
}
