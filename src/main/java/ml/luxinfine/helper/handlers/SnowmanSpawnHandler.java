/*
 * Gives snow golems the profile of the player whose block placement made them. onPlaceBlockStart
 * holds the player in SNOWMAN_SPAWN_PROCESS and onPlaceBlockEnd removes them. While a player is
 * held, a snowman that implements IFakeProvider and joins the world gets that player as its
 * profile. Each start needs a matching end, or a later spawn would pick up a stale player.
 */
package ml.luxinfine.helper.handlers;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.helper.utils.objects.IFakeProvider;
import ml.luxinfine.helper.utils.objects.LocalField;

import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@EventListener
@GradleSideOnly(GradleSide.SERVER)
public class SnowmanSpawnHandler {

    private static final LocalField<EntityPlayer> SNOWMAN_SPAWN_PROCESS = LocalField.create();

    @SubscribeEvent
    public void onSpawn(EntityJoinWorldEvent event) {
        // When no placement is in progress, spawns are left alone.
        SNOWMAN_SPAWN_PROCESS.ifPresent(owner -> {
            // Both checks are needed: only a snowman that also implements IFakeProvider has a
            // manager to set.
            if (event.entity instanceof IFakeProvider && event.entity instanceof EntitySnowman) {
                ((IFakeProvider) event.entity).getFakePlayerManager().setProfile(owner);
            }
        });
    }

    public static void onPlaceBlockStart(EntityPlayer player) {
        SNOWMAN_SPAWN_PROCESS.set(player);
    }

    public static void onPlaceBlockEnd() {
        SNOWMAN_SPAWN_PROCESS.remove();
    }

}
