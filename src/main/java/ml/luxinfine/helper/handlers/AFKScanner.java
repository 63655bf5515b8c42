/*
 * Measures how long each online player is idle on the server. One scanner per persistent UUID is
 * kept in a static map: a fresh one is put there at login, it is removed at logout, and getScanner
 * or trigger create one on demand. Configured activity events call trigger, which ends any idle
 * period and restarts the timeout. Every afkUpdatePeriod server ticks, scanners idle for
 * afkTimeout seconds are switched to idle. Closed periods are kept as intervals and the open one
 * runs from afkStartTime; listeners in the two static lists are told when a period starts and
 * ends.
 */
package ml.luxinfine.helper.handlers;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.helper.ModConfig;
import ml.luxinfine.helper.utils.PlayerUtils;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public final class AFKScanner {

	/**
	 * Login puts a new scanner here, so idle history covers only the current session.
	 */
	private static final HashMap<UUID, AFKScanner> ACTIVE_SCANNERS = new HashMap<>();
	/**
	 * Each end listener receives the scanner and the length in milliseconds of the period just
	 * ended, which is 0 when no period was open.
	 */
	public static final ArrayList<BiConsumer<AFKScanner, Long>> AFK_END_EVENTS = new ArrayList<>();
	public static final ArrayList<Consumer<AFKScanner>> AFK_START_EVENTS = new ArrayList<>();

	/**
	 * Holds only closed periods of positive length, in the order they ended.
	 */
	private final ArrayList<Interval> afkIntervals = new ArrayList<>();

	private final UUID targetID;
	/**
	 * A weak reference, so the scanner does not keep a player entity alive; getTarget looks the
	 * player up again once it is cleared.
	 */
	private WeakReference<EntityPlayerMP> target;
	/**
	 * -1 means not idle; otherwise this is the millisecond time the idle period began.
	 */
	private long afkStartTime = -1;
	/**
	 * Time of the last activity or of the last period end; the idle timeout is measured from here.
	 */
	private long lastAFKUpdateTime = System.currentTimeMillis();
	private final long scannerStartTime = System.currentTimeMillis();

	private AFKScanner(UUID target) {
		this.targetID = target;
	}

	public Optional<EntityPlayerMP> getTarget() {
		// Looks the player up only when no live reference is held; an offline player leaves the
		// result empty.
		if (target == null || target.get() == null) PlayerUtils.getOnlinePlayer(targetID)
				.ifPresent(p -> target = new WeakReference<>(p));
		return Optional.ofNullable(target == null ? null : target.get());
	}

	@Nonnull
	public UUID getTargetUUID() {
		return targetID;
	}

	public long getTotalAfk(TimeUnit timeUnit) {
		long current = System.currentTimeMillis();
		// Closed intervals plus the open period; the open part counts 0 if the clock reads earlier
		// than its start.
		long total = afkIntervals.stream().mapToLong(Interval::getInterval).sum() + (
				!isAFK() ? 0 : current > afkStartTime ? current - afkStartTime : 0
		);
		return timeUnit.convert(total, TimeUnit.MILLISECONDS);
	}

	public long getAFKInInterval(long startMillis, long endMillis) {
		if (endMillis <= startMillis) return 0;
		long result = 0;
		for (Interval i : afkIntervals) {
			// Adds each interval's overlap with the window, floored at 0: interval 100..300 and
			// window 200..500 add 300 - 200 = 100.
			result += Math.max(0, Math.min(endMillis, i.endMillis) - Math.max(startMillis, i.startMillis));
		}
		if (isAFK() && afkStartTime < endMillis) {
			// The open period counts from the later of startMillis and afkStartTime up to
			// endMillis: a start at 400 with window 200..500 adds 100.
			result += endMillis - Math.max(startMillis, afkStartTime);
		}
		return result;
	}

	public boolean isAFK() {
		return afkStartTime != -1;
	}

	public void stopAFK() {
		long current = System.currentTimeMillis();
		final long afk = !isAFK() ? 0 : Math.max(0, current - afkStartTime);
		// Listeners run before the interval is stored and the state is reset, so during the
		// callback isAFK() is still true and getTotalAfk includes the open period.
		AFK_END_EVENTS.forEach(event -> event.accept(this, afk));
		if (afk > 0) {
			afkIntervals.add(new Interval(afkStartTime, current));
		}
		afkStartTime = -1;
		lastAFKUpdateTime = System.currentTimeMillis();
	}

	public void startAFK() {
		// Does not check isAFK(); the tick handler only calls it for scanners that are not idle.
		afkStartTime = System.currentTimeMillis();
		AFK_START_EVENTS.forEach(s -> s.accept(this));
	}

	public long getScannerStartTime() {
		return scannerStartTime;
	}

	public static AFKScanner getScanner(@Nonnull EntityPlayer target) {
		// Creates and stores a scanner when the player has none yet.
		return ACTIVE_SCANNERS.computeIfAbsent(target.getPersistentID(), AFKScanner::new);
	}

	private static class Interval {
		final long startMillis;
		final long endMillis;

		Interval(long start, long end) {
			this.startMillis = start;
			// The end is clamped to the start, so an interval's length is never negative.
			this.endMillis = Math.max(end, start);
		}

		long getInterval() {
			return endMillis - startMillis;
		}
	}

	@EventListener
	public static class Triggers {
		/**
		 * Tick counter kept by this listener instance.
		 */
		private long update;

		private static void trigger(UUID target) {
			AFKScanner scanner = ACTIVE_SCANNERS.computeIfAbsent(target, AFKScanner::new);
			if (scanner.isAFK()) scanner.stopAFK();
			// The timeout restarts on every activity, idle or not.
			scanner.lastAFKUpdateTime = System.currentTimeMillis();
		}

		@SubscribeEvent
		public void onPlayerTick(TickEvent.PlayerTickEvent event) {
			if (ModConfig.afk_triggers_moving && event.phase == TickEvent.Phase.END) {
				EntityPlayer player = event.player;
				// Counts as movement when the position changed since the last tick, checked in the
				// END phase.
				if (player.lastTickPosX != player.posX || player.lastTickPosY != player.posY || player.lastTickPosZ != player.posZ)
					trigger(player.getPersistentID());
			}
		}

		@SubscribeEvent
		public void onBlockBreak(BlockEvent.BreakEvent event) {
			if (ModConfig.afk_triggers_digging) {
				EntityPlayer player = event.getPlayer();
				if (PlayerUtils.isReallyPlayer(player)) trigger(player.getPersistentID());
			}
		}

		@SubscribeEvent
		public void onBlockPlace(BlockEvent.PlaceEvent event) {
			if (ModConfig.afk_triggers_place && PlayerUtils.isReallyPlayer(event.player)) trigger(event.player.getPersistentID());
		}

		@SubscribeEvent
		public void onBlockPlace(BlockEvent.MultiPlaceEvent event) {
			if (ModConfig.afk_triggers_place && PlayerUtils.isReallyPlayer(event.player)) trigger(event.player.getPersistentID());
		}

		@SubscribeEvent
		public void onInteract(PlayerInteractEvent event) {
			if (ModConfig.afk_triggers_interact && PlayerUtils.isReallyPlayer(event.entityPlayer))
				trigger(event.entityPlayer.getPersistentID());
		}

		@SubscribeEvent
		public void onTick(TickEvent.ServerTickEvent event) {
			// Counts START-phase server ticks and runs once every afkUpdatePeriod ticks: with 20,
			// the 20th tick runs the check and resets the counter.
			if (event.phase != TickEvent.Phase.START || ++this.update < ModConfig.afkUpdatePeriod) return;
			this.update = 0;
			long current = System.currentTimeMillis();
			// afkTimeout is in seconds: 300 means idle from 300000 ms after the last activity.
			ACTIVE_SCANNERS.values().stream()
					.filter(s -> !s.isAFK() && s.lastAFKUpdateTime + ModConfig.afkTimeout * 1000L <= current)
					.forEach(AFKScanner::startAFK);
		}

		/**
		 * At highest priority, handlers of lower priority for the same login already find the new
		 * scanner.
		 */
		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
			ACTIVE_SCANNERS.put(event.player.getPersistentID(), new AFKScanner(event.player.getPersistentID()));
		}

		/**
		 * At lowest priority, other logout handlers still find the scanner before it is removed.
		 */
		@SubscribeEvent(priority = EventPriority.LOWEST)
		public void onLeave(PlayerEvent.PlayerLoggedOutEvent event) {
			ACTIVE_SCANNERS.remove(event.player.getPersistentID());
		}
	}
}
