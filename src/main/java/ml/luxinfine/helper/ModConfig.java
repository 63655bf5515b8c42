/*
 * Static settings picked up through the @Config annotation system. They cover an RF-per-EU ratio,
 * two toggles for rewriting chat messages sent to players, and an "afk" group. That group sets how
 * often idle status is checked, how long until a player counts as idle, and which actions (moving,
 * digging, placing, interacting) clear it.
 */
package ml.luxinfine.helper;

import ml.luxinfine.config.Config;
import ml.luxinfine.config.ConfigBoolean;
import ml.luxinfine.config.ConfigInt;

@Config
public class ModConfig {
	/**
	 * RF given per 1 EU, and the value is marked syncable. With the default of 4, 10 EU correspond
	 * to 40 RF.
	 */
	@ConfigInt(syncable = true, comment = "Количество RF к 1 EU")
	public static int RFFromEU = 4;

	@ConfigBoolean(comment = "Включить исправление цветов в сообщениях, отправляемых игрокам (касается всех сообщений, кроме, отправляемых модами от Northwind Studio)")
	public static boolean enableChatFixer = true;

	@ConfigBoolean(comment = "Делать кликабельными команды в сообщениях, отправляемых игроку (касается всех сообщений, кроме, отправляемых модами от Northwind Studio)")
	public static boolean enableClickableChatCommands = true;

	/**
	 * Groups the six fields below under the "afk" section.
	 */
	private static final String CATEGORY_AFK = "afk";

	/**
	 * Measured in ticks: at 20 ticks per second, the default of 40 means a check every 2 seconds.
	 */
	@ConfigInt(category = CATEGORY_AFK, comment = "Частота обновления (в тиках) afk статуса игроков")
	public static int afkUpdatePeriod = 40;

	/**
	 * Measured in seconds, not ticks, with a minimum of 1. The default of 60 s is 1200 ticks,
	 * which is about 30 checks at the default period.
	 */
	@ConfigInt(category = CATEGORY_AFK, comment = "Через сколько секунд бездействия игрок считается афк", min = 1)
	public static int afkTimeout = 60;

	@ConfigBoolean(category = CATEGORY_AFK, comment = "Включить триггер выхода игрока из AFK при движении")
	public static boolean afk_triggers_moving = true;

	/**
	 * Digging and block placing are off by default, so only movement and interaction clear idle
	 * status unless enabled.
	 */
	@ConfigBoolean(category = CATEGORY_AFK, comment = "Включить триггер выхода игрока из AFK при ломании блоков")
	public static boolean afk_triggers_digging = false;

	@ConfigBoolean(category = CATEGORY_AFK, comment = "Включить триггер выхода игрока из AFK при размещении блоков")
	public static boolean afk_triggers_place = false;

	@ConfigBoolean(category = CATEGORY_AFK, comment = "Включить триггер выхода игрока из AFK при интеракте")
	public static boolean afk_triggers_interact = true;
}
