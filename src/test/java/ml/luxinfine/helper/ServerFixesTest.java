/*
 * Checks on a launched server the AFK tracking with its start and stop listeners, the mod list a
 * client sends in its handshake, and the chat fixer in each player's network pipeline. AFK and
 * chat tests change shared ModConfig values and set them back in finally blocks, along with
 * logging the player out. Chat checks drain the player's sent packets first, so only packets from
 * the step under test are inspected.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import ml.luxinfine.helper.handlers.PlayerModsListener;
import ml.luxinfine.helper.utils.PlayerUtils;
import ml.luxinfine.helper.utils.objects.MessageBuilder;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.event.ClickEvent;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J2 AFK, J3 client mods and J4 the chat fixer, on the started server. */
@RunWith(Launched.class)
public class ServerFixesTest {

    private static List<Long> afkEnds(EntityPlayerMP player) {
        // The list fills later as stop events for this player arrive; each entry is the time the
        // listener receives, and the tests compare it with AFK milliseconds.
        List<Long> ends = new ArrayList<>();
        PlayerUtils.onAFKStop((scanner, time) -> {
            if (scanner.getTargetUUID().equals(player.getPersistentID())) ends.add(time);
        });
        return ends;
    }

    @Test
    public void anIdlePlayerTurnsAFKAtTheNextCheckAndMovingEndsIt() throws Exception {
        // Join time must fall between this reading and the one taken after login.
        long before = System.currentTimeMillis();
        EntityPlayerMP player = Game.logIn("Idler");
        long joined = PlayerUtils.getJoinTime(player, TimeUnit.MILLISECONDS);
        assertTrue(before <= joined && joined <= System.currentTimeMillis());
        List<Long> ends = afkEnds(player);
        List<Boolean> starts = new ArrayList<>();
        PlayerUtils.onAFKStart(scanner -> {
            if (scanner.getTargetUUID().equals(player.getPersistentID())) starts.add(true);
        });
        try {
            // Together with the 1100 ms sleep below, a timeout of 1 only passes once at least a
            // second of idling has gone by, and only at the next periodic check.
            ModConfig.afkTimeout = 1;
            Game.tick(ModConfig.afkUpdatePeriod);
            assertFalse("idle for less than afkTimeout", PlayerUtils.isAFK(player));
            Thread.sleep(1100);
            Game.tick(ModConfig.afkUpdatePeriod);
            assertTrue(PlayerUtils.isAFK(player));
            assertEquals(1, starts.size());
            Thread.sleep(50);
            // After 50 ms of AFK the move ends it at the next tick. The reported time is then at
            // least 50 and equals the AFK time counted from join to now.
            player.playerNetServerHandler.setPlayerLocation(3.5D, 64, 0.5D, 0, 0);
            Game.tick(1);
            assertFalse(PlayerUtils.isAFK(player));
            assertEquals(1, ends.size());
            assertTrue(ends.get(0) >= 50);
            assertEquals((long) ends.get(0), PlayerUtils.getAFKTimeInInterval(player, joined, System.currentTimeMillis()));
        } finally {
            // Puts back the value this suite expects for the other tests.
            ModConfig.afkTimeout = 60;
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    @Test
    public void diggingEndsAFKOnlyWhenSetAndInteractingEndsIt() {
        EntityPlayerMP player = Game.logIn("Digger");
        try {
            PlayerUtils.setAFKStatus(player, true);
            // With afk_triggers_digging off, digging leaves the AFK flag set; switched on, the
            // same dig clears it.
            player.theItemInWorldManager.tryHarvestBlock(2, 60, 2);
            assertTrue(PlayerUtils.isAFK(player));
            ModConfig.afk_triggers_digging = true;
            player.theItemInWorldManager.tryHarvestBlock(2, 60, 2);
            assertFalse(PlayerUtils.isAFK(player));
            PlayerUtils.setAFKStatus(player, true);
            // Using a block clears AFK no matter how the digging setting is set.
            player.theItemInWorldManager.activateBlockOrUseItem(player, player.worldObj, null, 2, 60, 2, 1, 0.5F, 0.5F, 0.5F);
            assertFalse(PlayerUtils.isAFK(player));
        } finally {
            ModConfig.afk_triggers_digging = false;
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    @Test
    public void afkTimeInAnIntervalCountsTheOverlapOfOpenAndClosedSpans() throws Exception {
        EntityPlayerMP player = Game.logIn("Counter");
        List<Long> ends = afkEnds(player);
        try {
            long before = System.currentTimeMillis();
            PlayerUtils.setAFKStatus(player, true);
            long from = System.currentTimeMillis();
            // An interval that ends before the span began counts 0. The still-open span counts up
            // to the interval's end, even one in the future: from + 100 to from + 150 gives 50. A
            // reversed interval gives 0.
            assertEquals(0, PlayerUtils.getAFKTimeInInterval(player, before - 100, before));
            assertEquals(50, PlayerUtils.getAFKTimeInInterval(player, from + 100, from + 150));
            assertEquals(0, PlayerUtils.getAFKTimeInInterval(player, from + 150, from + 100));
            Thread.sleep(30);
            PlayerUtils.setAFKStatus(player, false);
            // The span closed after about 30 ms, so the first 10 ms of it count in full.
            assertEquals(10, PlayerUtils.getAFKTimeInInterval(player, from, from + 10));
            // A second stop while not AFK still fires the listener, with time 0.
            PlayerUtils.setAFKStatus(player, false);
            assertEquals(Arrays.asList(ends.get(0), 0L), ends);
            assertEquals((long) ends.get(0), PlayerUtils.getAFKTimeInInterval(player, 0, Long.MAX_VALUE));
        } finally {
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    private static Map<String, String> mods(String... idsAndVersions) {
        Map<String, String> mods = new HashMap<>();
        // Arguments come in id, version pairs; an odd count would index past the end.
        for (int i = 0; i < idsAndVersions.length; i += 2) mods.put(idsAndVersions[i], idsAndVersions[i + 1]);
        return mods;
    }

    @Test
    public void theHandshakeModListIsLoggedKeptAndDroppedAtLogOut() {
        EntityPlayerMP player;
        try (Game.LogCapture log = new Game.LogCapture()) {
            player = Game.logIn("Modder", mods("forge", "10.13.4", "ic2", "2.2.827"));
            String prefix = "Player Modder joined with mods: ";
            List<String> lines = log.lines.stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
            assertEquals(1, lines.size());
            // The join line lists "id (version)" joined by ", " in no fixed order, so it is
            // compared as a set.
            assertEquals(new HashSet<>(Arrays.asList("forge (10.13.4)", "ic2 (2.2.827)")),
                    new HashSet<>(Arrays.asList(lines.get(0).substring(prefix.length()).split(", "))));
        }
        assertEquals(new HashSet<>(Arrays.asList("forge", "ic2")),
                PlayerUtils.getPlayerMods(player).stream().map(PlayerModsListener.ModInfo::getModID).collect(Collectors.toSet()));
        assertTrue(PlayerUtils.isModLoaded(player, "ic2"));
        Game.server().getConfigurationManager().playerLoggedOut(player);
        // Logging out drops the stored list, so later checks see no mods.
        assertEquals(Collections.emptySet(), PlayerUtils.getPlayerMods(player));
        assertFalse(PlayerUtils.isModLoaded(player, "ic2"));
    }

    @Test
    public void isModLoadedMatchesByEqualsContainsOrAWholeRegex() {
        EntityPlayerMP player = Game.logIn("Matcher", mods("IC2NuclearControl", "2.4"));
        try {
            assertFalse(PlayerUtils.isModLoaded(player, "NuclearControl"));
            // The three flags, as the results show, pick equality, containment and a whole-string
            // regex: "IC2.*" matches, "IC2" alone does not, and with all three off even the exact
            // id fails.
            assertTrue(PlayerUtils.isModLoaded(player, "NuclearControl", false, true, false));
            assertTrue(PlayerUtils.isModLoaded(player, "IC2.*", false, false, true));
            assertFalse(PlayerUtils.isModLoaded(player, "IC2", false, false, true));
            assertFalse(PlayerUtils.isModLoaded(player, "IC2NuclearControl", false, false, false));
        } finally {
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    /** The chat components that reached the player's channel since the last call. */
    private static List<IChatComponent> chat(EntityPlayerMP player) {
        // Every packet sent since the last drain must be a chat packet, or the cast fails.
        return Game.sent(player).stream().map(packet -> ((S02PacketChat) packet).field_148919_a).collect(Collectors.toList());
    }

    /** The first component of the message whose own text holds the given text. */
    private static IChatComponent part(IChatComponent message, String text) {
        // Walks the message's components and matches on each one's own text, so the match returns
        // the component that styles that text; failing with AssertionError reports the whole
        // message.
        for (Iterator<IChatComponent> it = MessageBuilder.getIterator(message); it.hasNext(); ) {
            IChatComponent next = it.next();
            if (next.getUnformattedTextForChat().contains(text)) return next;
        }
        throw new AssertionError(text + " not in " + message);
    }

    @Test
    public void theChatFixerBeforeThePacketHandlerTurnsCodesIntoStyles() {
        EntityPlayerMP player = Game.logIn("Painter");
        try {
            List<String> names = player.playerNetServerHandler.netManager.channel().pipeline().names();
            // The fixer must sit ahead of packet_handler in the pipeline's handler order.
            assertTrue(names.indexOf("helper:chat_fixer") >= 0 && names.indexOf("helper:chat_fixer") < names.indexOf("packet_handler"));
            Game.sent(player);
            // The §c code is removed from the text, and everything after it gets the red style,
            // while "plain " keeps no color.
            player.playerNetServerHandler.sendPacket(new S02PacketChat(new ChatComponentText("plain §cred text")));
            IChatComponent message = chat(player).get(0);
            assertEquals("plain red text", message.getUnformattedText());
            assertEquals(EnumChatFormatting.RED, part(message, "red text").getChatStyle().getColor());
            assertNull(part(message, "plain ").getChatStyle().getColor());
        } finally {
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    @Test
    public void translationsArriveInThePlayersLanguage() {
        EntityPlayerMP player = Game.logIn("Reader");
        try {
            player.translator = "ru_RU";
            Game.sent(player);
            // The key is rendered in the player's ru_RU language, and its {CMD} part comes out
            // yellow.
            player.playerNetServerHandler.sendPacket(new S02PacketChat(new ChatComponentTranslation("helper.messages.hover.cmd_suggest")));
            IChatComponent message = chat(player).get(0);
            assertEquals("Нажмите, чтобы вставить {CMD} в чат", message.getUnformattedText());
            assertEquals(EnumChatFormatting.YELLOW, part(message, "{CMD}").getChatStyle().getColor());
        } finally {
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    @Test
    public void registeredCommandsBecomeClickToSuggestUnlessTurnedOff() {
        // Only registered commands become clickable, which the unknown /nothing below shows.
        Game.server().getCommandManager().registerCommand(new ICommand() {
            @Override
            public String getCommandName() {
                return "afktop";
            }

            @Override
            public void processCommand(ICommandSender sender, String[] args) {}
        });
        EntityPlayerMP player = Game.logIn("Clicker");
        try {
            Game.sent(player);
            player.playerNetServerHandler.sendPacket(new S02PacketChat(new ChatComponentText("try /afktop or /nothing")));
            IChatComponent message = chat(player).get(0);
            assertEquals("try /afktop or /nothing", message.getUnformattedText());
            IChatComponent command = part(message, "/afktop");
            // The command gets a suggest-command click with a hover text, and the unregistered
            // /nothing gets none.
            assertEquals(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/afktop"), command.getChatStyle().getChatClickEvent());
            assertEquals("Click to put /afktop in the chat", command.getChatStyle().getChatHoverEvent().getValue().getUnformattedText());
            assertNull(part(message, "/nothing").getChatStyle().getChatClickEvent());
            // With clickable commands off, the same command text stays plain.
            ModConfig.enableClickableChatCommands = false;
            player.playerNetServerHandler.sendPacket(new S02PacketChat(new ChatComponentText("try /afktop")));
            assertNull(part(chat(player).get(0), "/afktop").getChatStyle().getChatClickEvent());
        } finally {
            ModConfig.enableClickableChatCommands = true;
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }

    @Test
    public void builtMessagesAndPacketsWithTheFixerOffPassUnchanged() {
        EntityPlayerMP player = Game.logIn("Builder");
        try {
            Game.sent(player);
            S02PacketChat built = new S02PacketChat(MessageBuilder.create().appendText("§cbuilt").build().get(0));
            player.playerNetServerHandler.sendPacket(built);
            // A MessageBuilder message passes as the very same packet object.
            assertEquals(Collections.singletonList(built), Game.sent(player));
            // With the fixer off, a raw § code also passes unchanged as the same packet.
            ModConfig.enableChatFixer = false;
            S02PacketChat raw = new S02PacketChat(new ChatComponentText("§craw"));
            player.playerNetServerHandler.sendPacket(raw);
            List<Object> sent = Game.sent(player);
            assertEquals(1, sent.size());
            assertSame(raw, sent.get(0));
        } finally {
            ModConfig.enableChatFixer = true;
            Game.server().getConfigurationManager().playerLoggedOut(player);
        }
    }
}
