/*
 * Moves a player to given coordinates, inside the current dimension through the network handler
 * and across dimensions through the configuration manager's transfer.
 */
package ml.luxinfine.helper.utils;

import net.minecraft.entity.player.EntityPlayerMP;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class TeleportUtils {

    public static void setPosition(EntityPlayerMP player, int dim, double x, double y, double z) {
        if(dim == player.dimension) {
            player.playerNetServerHandler.setPlayerLocation(x, y, z, player.rotationYaw, player.rotationPitch);
        } else {
            // An unknown target dimension makes the call return with the player left where they
            // were.
            if(player.mcServer.worldServerForDimension(dim) == null) return;
            int lastDim = player.dimension;
            double lastX = player.posX, lastY = player.posY, lastZ = player.posZ;
            // The position is set before the transfer so the player arrives at the new
            // coordinates; if the transfer throws, the saved position and dimension are put back.
            player.setPosition(x, y, z);
            try {
                transferToDimension(player, dim);
            } catch (Exception e) {
                player.setPosition(lastX, lastY, lastZ);
                player.dimension = lastDim;
                e.printStackTrace();
            }
        }
    }

    public static void transferToDimension(EntityPlayerMP player, int dim) {
        player.mcServer.getConfigurationManager().transferPlayerToDimension(player, dim, null);
    }

}
