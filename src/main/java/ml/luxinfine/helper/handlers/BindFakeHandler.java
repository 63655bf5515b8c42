/*
 * Links tiles and dispensed entities to player identities. Placing a block stores the placing
 * player as the real player of a tile that implements IFakeProvider. An entity spawned by a
 * dispenser gets the fake profile found for the dispenser's location, both as its provider profile
 * and as its owner.
 */
package ml.luxinfine.helper.handlers;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.events.blocks.DispenserEvent;
import ml.luxinfine.helper.utils.EntityUtils;
import ml.luxinfine.helper.utils.FakePlayerUtils;
import ml.luxinfine.helper.utils.objects.IFakeProvider;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.event.world.BlockEvent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@EventListener
@GradleSideOnly(GradleSide.SERVER)
public class BindFakeHandler {

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.PlaceEvent event) {
        // Registers the placing player as the real owner of the tile
        if (event.player == null) return;

        TileEntity tile = event.world.getTileEntity(event.x, event.y, event.z);
        if (tile instanceof IFakeProvider) {
            ((IFakeProvider) tile).getFakePlayerManager().setRealPlayer(event.player);
        }
    }

    @SubscribeEvent
    public void dispenserProjectile(DispenserEvent.EntitySpawn event) {
        // When no fake profile is found for the dispenser's location, the entity is left
        // unchanged.
        FakePlayerUtils.tryGetFake(event.getDispenserLocation()).ifPresent(fake -> {
            if (event.getEntity() instanceof IFakeProvider) {
                ((IFakeProvider) event.getEntity()).getFakePlayerManager().setProfile(fake);
            }
            // The owner is set on every dispensed entity, not only on those that implement
            // IFakeProvider.
            EntityUtils.setOwner(event.getEntity(), fake);
        });
    }

}
