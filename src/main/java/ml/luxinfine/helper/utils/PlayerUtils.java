package ml.luxinfine.helper.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ml.luxinfine.helper.handlers.AFKScanner;
import ml.luxinfine.helper.handlers.PlayerModsListener;
import ml.luxinfine.helper.utils.objects.MessageBuilder;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.S29PacketSoundEffect;
import net.minecraft.network.play.server.S40PacketDisconnect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StringUtils;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.UsernameCache;
import net.minecraftforge.common.util.FakePlayer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class PlayerUtils {

    @Nonnull
    public static List<EntityPlayerMP> getOnlinePlayers() {
        // Returns the server's own live list, so callers must not modify it. Without a running
        // server the list is empty and immutable.
        return ServerUtils.isLoaded() ? MinecraftServer.getServer().getConfigurationManager().playerEntityList : Collections.emptyList();
    }

    /**
     * Obtain a username by a known UUID.
     * First attempt to obtain a username from online players.
     * If the first method does not work, extract it from the cache.
     * If all else fails, return Optional.empty().
     *
     * @param uuid Player UUID
     * @return Optional with username
     * @see UsernameCache
     */
    public static Optional<String> getUsername(@Nullable UUID uuid) {
        // An online player wins over UsernameCache. The orElse argument still performs the cache
        // lookup in every case.
        return uuid == null ? Optional.empty() :
                getOnlinePlayers().stream()
                        .filter(p -> p.getPersistentID().equals(uuid))
                        .findFirst()
                        .map(p -> Optional.of(p.getCommandSenderName()))
                        .orElse(Optional.ofNullable(UsernameCache.getMap().get(uuid)));
    }

    /**
     * Obtain a UUID by a known username.
     * First attempt to obtain a UUID from online players.
     * If the first method does not work, extract it from the cache.
     * If all else fails, return Optional.empty().
     *
     * @param username username
     * @return Optional with player UUID
     * @see UsernameCache
     */
    public static Optional<UUID> getUUID(@Nullable String username) {
        // Names match case-sensitively. The cache fallback scans every entry and takes the first
        // match.
        return StringUtils.isNullOrEmpty(username) ? Optional.empty() :
                getOnlinePlayers().stream()
                        .filter(p -> p.getCommandSenderName().equals(username))
                        .findFirst()
                        .map(p -> Optional.of(p.getPersistentID()))
                        .orElse(UsernameCache.getMap().entrySet().stream()
                                .filter(entry -> entry.getValue().equals(username))
                                .findFirst()
                                .map(Map.Entry::getKey));
    }

    /**
     * @param uuids UUID`s for search
     * @return Usernames for all uuid`s (by {@link #getUsername(UUID)})
     */
    @Nonnull
    public static List<String> getUsernames(@Nonnull List<UUID> uuids) {
        ArrayList<String> result = new ArrayList<>();
        // UUIDs that don't resolve are dropped, so positions in the result don't line up with the
        // input.
        uuids.stream().map(PlayerUtils::getUsername).forEach(name -> name.ifPresent(result::add));
        return result;
    }

    public static Optional<EntityPlayerMP> getOnlinePlayer(@Nullable UUID uuid) {
        return uuid == null ? Optional.empty() : getOnlinePlayers().stream().filter(p -> p.getUniqueID().equals(uuid)).findFirst();
    }

    public static Optional<EntityPlayerMP> getOnlinePlayer(@Nullable String name) {
        return StringUtils.isNullOrEmpty(name) ? Optional.empty() : getOnlinePlayers().stream().filter(p -> p.getCommandSenderName().equals(name)).findFirst();
    }

    /**
     * Test for any bugs that occur when interacting with a user
     *
     * @param o The objest, which can be {@link UUID} {@link String username} or real {@link EntityPlayer}
     * @return whether or not the player can be dealt with
     */
    public static boolean isReallyPlayer(@Nullable Object o) {
        // Any exception counts as not a real player. Types other than EntityPlayerMP, UUID and
        // String give false.
        try {
            EntityPlayerMP pl = null;
            if(o instanceof EntityPlayerMP) pl = (EntityPlayerMP) o;
            else if(o instanceof UUID) pl = getOnlinePlayer((UUID) o).orElse(null);
            else if(o instanceof String) pl = getOnlinePlayer((String) o).orElse(null);
            // A FakePlayer, or a player without a live network channel, is rejected.
            return pl != null && !(pl instanceof FakePlayer) && pl.playerNetServerHandler != null &&
                    pl.playerNetServerHandler.netManager != null && pl.playerNetServerHandler.netManager.channel() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasOp(@Nullable String username) {
        // False for a null or empty name and when ServerUtils.getServer() is empty.
        return !StringUtils.isNullOrEmpty(username) && ServerUtils.getServer().map(s -> s.getConfigurationManager().func_152603_m().func_152700_a(username) != null).orElse(false);
    }

    /**
     * Kicks a player.
     *
     * @param player the player to kick
     * @param reason message of kick reason, can be a translation item
     * @param args Arguments
     */
    public static void kick(EntityPlayer player, String reason, Object... args) {
        // Players that are not EntityPlayerMP are ignored.
        if(player instanceof EntityPlayerMP) {
            NetworkManager netManager = ((EntityPlayerMP) player).playerNetServerHandler.netManager;
            List<MessageBuilder.BuiltChatComponent> builder = MessageBuilder.create().applyLang(player).toggleLinks(true).toggleSplitter(true).appendTranslate(reason, args).build();
            // Expects build() to return at least one component. Any further parts are joined into
            // the first with newlines.
            ChatComponentText reasonMsg = builder.get(0);
            for(int id = 1; id < builder.size(); id++) {
                reasonMsg.appendText("\n");
                reasonMsg.appendSibling(builder.get(id));
            }
            // The channel closes only once the disconnect packet is written, so the client
            // receives the reason. Auto-read is then disabled so no further input is read from the
            // client.
            netManager.scheduleOutboundPacket(new S40PacketDisconnect(reasonMsg), future -> netManager.closeChannel(reasonMsg));
            netManager.disableAutoRead();
        }
    }

    /**
     * @see PlayerModsListener#PLAYER_MODS
     */
    public static Set<PlayerModsListener.ModInfo> getPlayerMods(EntityPlayer player) {
        // A player with no recorded mods yields an empty set.
        return PlayerModsListener.PLAYER_MODS.getOrDefault(player.getPersistentID(), Collections.emptySet());
    }

    public static boolean isModLoaded(EntityPlayer player, String modID) {
        return isModLoaded(player, modID, true, false, false);
    }

    /**
     * The enabled modes are OR'ed, so with all three false the result is false. In matches mode
     * modID is a regex.
     */
    public static boolean isModLoaded(EntityPlayer player, String modID, boolean equals, boolean contains, boolean matches) {
        return getPlayerMods(player).stream().anyMatch(mod ->
                (equals && mod.getModID().equals(modID)) ||
                        (contains && mod.getModID().contains(modID)) ||
                        (matches && mod.getModID().matches(modID))
        );
    }

    public static void playSound(EntityPlayer target, String soundName, float volume, float pitch) {
        if (target instanceof EntityPlayerMP) {
            EntityPlayerMP  player = (EntityPlayerMP) target;
            // The sound is placed at posY minus yOffset rather than at the raw posY.
            player.playerNetServerHandler.sendPacket(new S29PacketSoundEffect(soundName, player.posX, player.posY - player.yOffset, player.posZ, volume, pitch));
        }
    }

    /**
     * Event sent on player exit from AFK
     *
     * @param eventListener function <p>1 arg - player; <p>2 arg - exitTime
     * @see #getAFKTimeInInterval
     */
    public static void onAFKStop(@Nonnull BiConsumer<AFKScanner, Long> eventListener) {
        // Listeners go into a static list, and nothing here removes them.
        AFKScanner.AFK_END_EVENTS.add(eventListener);
    }

    /**
     * Event sent on player's turn to AFK
     *
     * @param eventListener function <p>1 arg - player
     * @see #getAFKTimeInInterval
     */
    public static void onAFKStart(@Nonnull Consumer<AFKScanner> eventListener) {
        AFKScanner.AFK_START_EVENTS.add(eventListener);
    }

    /**
     * @return milliseconds in AFK from interval
     * @see #onAFKStop
     * @see #onAFKStart
     */
    public static long getAFKTimeInInterval(@Nonnull EntityPlayer target, long fromMillis, long toMillis) {
        return AFKScanner.getScanner(target).getAFKInInterval(fromMillis, toMillis);
    }

    /**
     * @return Is the player currently in AFK
     */
    public static boolean isAFK(@Nonnull EntityPlayer target) {
        return AFKScanner.getScanner(target).isAFK();
    }

    /**
     * @return join server time
     */
    public static long getJoinTime(@Nonnull EntityPlayer target, TimeUnit timeUnit) {
        // The scanner start time is read as milliseconds. Conversion truncates, e.g. 1500 ms is 1
        // second.
        return timeUnit.convert(AFKScanner.getScanner(target).getScannerStartTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Set {@link AFKScanner} player status
     */
    public static void setAFKStatus(@Nonnull EntityPlayer target, boolean isAfk) {
        if(isAfk) AFKScanner.getScanner(target).startAFK();
        else AFKScanner.getScanner(target).stopAFK();
    }

    public static MovingObjectPosition getTarget(EntityPlayerMP player) {
        return getTarget(player, player.theItemInWorldManager.getBlockReachDistance());
    }

    /**
     * Traces blocks along the full distance, then picks the nearest collidable entity closer than
     * the block hit.
     */
    public static MovingObjectPosition getTarget(EntityPlayerMP player, double distance) {
        Vec3 eyes = Vec3.createVectorHelper(player.posX, player.posY + player.getEyeHeight(), player.posZ);
        Vec3 look = player.getLookVec();
        Vec3 reachEnd = eyes.addVector(look.xCoord * distance, look.yCoord * distance, look.zCoord * distance);
        MovingObjectPosition objectMouseOver = player.worldObj.func_147447_a(Vec3.createVectorHelper(eyes.xCoord, eyes.yCoord, eyes.zCoord), Vec3.createVectorHelper(reachEnd.xCoord, reachEnd.yCoord, reachEnd.zCoord), false, false, true);
        // Entity reach is fixed at 6 in creative and capped at 3 otherwise, e.g. a reach of 4.5
        // gives a 4.5 block ray but only a 3-block entity search box.
        double reach = distance;
        if (player.theItemInWorldManager.isCreative()) {
            reach = 6.0D;
            distance = 6.0D;
        } else {
            if (distance > 3.0D) {
                reach = 3.0D;
            }

            distance = reach;
        }

        if (objectMouseOver != null) {
            // From here reach is the distance to the block hit, so an entity must be nearer than
            // that to win.
            reach = objectMouseOver.hitVec.distanceTo(eyes);
        }

        Entity pointedEntity = null;
        Vec3 entityHit = null;
        // The search box is the player's box swept along the look vector by the capped reach, then
        // grown by 1 on every side.
        List<?> list = player.worldObj.getEntitiesWithinAABBExcludingEntity(player, player.boundingBox.addCoord(look.xCoord * distance, look.yCoord * distance, look.zCoord * distance).expand(1, 1, 1));
        double entityDistance = reach;
        Iterator<?> iterator = list.iterator();

        while(iterator.hasNext()) {
            Entity entity = (Entity) iterator.next();
            if (entity.canBeCollidedWith()) {
                float border = entity.getCollisionBorderSize();
                AxisAlignedBB box = entity.boundingBox.expand(border, border, border);
                MovingObjectPosition intercept = box.calculateIntercept(eyes, reachEnd);
                // The eye already inside an entity gives distance 0, which takes priority over any
                // intercept.
                if (box.isVecInside(eyes)) {
                    if (0.0D < entityDistance || entityDistance == 0.0D) {
                        pointedEntity = entity;
                        entityHit = intercept == null ? eyes : intercept.hitVec;
                        entityDistance = 0.0D;
                    }
                } else if (intercept != null) {
                    double hitDistance = eyes.distanceTo(intercept.hitVec);
                    if (hitDistance < entityDistance || entityDistance == 0.0D) {
                        // A mount that refuses rider interaction is taken only while
                        // entityDistance is 0, and entityDistance is left unchanged.
                        if (entity == player.ridingEntity && !entity.canRiderInteract()) {
                            if (entityDistance == 0.0D) {
                                pointedEntity = entity;
                                entityHit = intercept.hitVec;
                            }
                        } else {
                            pointedEntity = entity;
                            entityHit = intercept.hitVec;
                            entityDistance = hitDistance;
                        }
                    }
                }
            }
        }

        // A block hit is replaced only by a nearer entity. The result is null when nothing is hit.
        if (pointedEntity != null && (entityDistance < reach || objectMouseOver == null)) {
            objectMouseOver = new MovingObjectPosition(pointedEntity, entityHit);
        }
        return objectMouseOver;
    }
}
