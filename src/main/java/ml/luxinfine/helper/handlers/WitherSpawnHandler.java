/*
 * Gives withers a profile for the player who built them. onStart stores the source player in
 * SOURCE and onEnd removes it. A wither that implements IFakeProvider and joins the world in
 * between gets that source as its profile. Each start needs a matching end, or a later wither
 * would take a stale source.
 */
package ml.luxinfine.helper.handlers;

import com.gamerforea.eventhelper.util.FastUtils;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.helper.utils.objects.IFakeProvider;
import ml.luxinfine.helper.utils.objects.LocalField;

import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@EventListener
@GradleSideOnly(GradleSide.SERVER)
public class WitherSpawnHandler {

    private static final LocalField<EntityPlayer> SOURCE = LocalField.create();

    @SubscribeEvent
    public void onSpawn(EntityJoinWorldEvent event) {
        if (event.entity instanceof EntityWither && event.entity instanceof IFakeProvider)
            SOURCE.ifPresent(((IFakeProvider) event.entity).getFakePlayerManager()::setProfile, false);
    }

    public static void onStart(EntityPlayer owner) {
        // Fake players are stored as given. A real player is replaced by the fake that FastUtils
        // returns for the player's world and game profile.
        SOURCE.set(owner instanceof FakePlayer ? owner : FastUtils.getFake(owner.worldObj, owner.getGameProfile()));
    }

    public static void onEnd() {
        SOURCE.remove();
    }

}
