/*
 * Gives the locale string held by an online player, and "en_US" for any other sender or null.
 */
package ml.luxinfine.helper.utils;

import javax.annotation.Nullable;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class LangUtils {
    public static String getLanguage(@Nullable ICommandSender target){
        return target instanceof EntityPlayerMP ? ((EntityPlayerMP) target).translator : "en_US";
    }

}
