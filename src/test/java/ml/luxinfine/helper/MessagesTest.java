/*
 * Checks MsgUtils, PlayerUtils and MessageBuilder on logged-in players. Messages are looked up by
 * key in each player's language, split into one chat packet per line, coloured, given link click
 * events, and held back when repeated. Keys are registered in the static block. Each test empties
 * a player's outgoing packets right after login and reads the chat components from the packets the
 * call sends. It then logs the player out at the end.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.registry.LanguageRegistry;

import java.util.Iterator;
import java.util.List;

import ml.luxinfine.helper.utils.MsgUtils;
import ml.luxinfine.helper.utils.PlayerUtils;
import ml.luxinfine.helper.utils.objects.MessageBuilder;
import ml.luxinfine.helper.utils.objects.MessageBuilder.BuiltChatComponent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.event.ClickEvent;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.network.play.server.S40PacketDisconnect;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J14: translated, formatted messages to players, the console and everyone; kicks; JSON. */
@RunWith(Launched.class)
public class MessagesTest {

    static {
        // The escaped backslash puts a literal backslash-n in the text, which the messages split
        // into separate lines; §c is the red colour code.
        LanguageRegistry.instance().addStringLocalization("test.greeting", "ru_RU", "§cПривет, %s! Сайт: example.com ок\\nВсего %d");
        LanguageRegistry.instance().addStringLocalization("test.greeting", "en_US", "§cHello, %s! Site: example.com ok\\nTotal %d");
        LanguageRegistry.instance().addStringLocalization("test.kick", "ru_RU", "Вы выгнаны: %s");
        LanguageRegistry.instance().addStringLocalization("test.site", "en_US", "See example.org\\nBye");
    }

    private static IChatComponent chat(Object packet) {
        return ((S02PacketChat) packet).field_148919_a;
    }

    /**
     * Walks the parts of a line until one contains the text; there is no end check, so the text
     * must be present.
     */
    private static IChatComponent find(IChatComponent line, String text) {
        for (Iterator<IChatComponent> it = MessageBuilder.getIterator(line); ; ) {
            IChatComponent part = it.next();
            if (part.getUnformattedTextForChat().contains(text)) return part;
        }
    }

    @Test
    public void aMessageIsTranslatedForThePlayerWithArgsColoursALinkAndLinesAndRepeatsAreHeldBack() {
        EntityPlayerMP player = Game.logIn("Reader");
        // Sets the language the player's messages are translated into.
        player.translator = "ru_RU";
        Game.sent(player);
        MsgUtils.send(player, 60000, "test.greeting", "Боб", 3);
        List<Object> packets = Game.sent(player);
        // One packet per line of the translated text.
        assertEquals(2, packets.size());
        IChatComponent first = chat(packets.get(0));
        assertEquals("Привет, Боб! Сайт: example.com ок", first.getUnformattedText());
        assertEquals(EnumChatFormatting.RED, find(first, "Привет").getChatStyle().getColor());
        // A bare domain gets an https open-link click event.
        assertEquals(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://example.com"), find(first, "example.com").getChatStyle().getChatClickEvent());
        assertEquals("Всего 3", chat(packets.get(1)).getUnformattedText());

        MsgUtils.send(player, 60000, "test.greeting", "Ева", 4);
        // The same key again within the window sends nothing, although the arguments differ.
        assertTrue(Game.sent(player).isEmpty());
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void aLinkRightBeforeALineBreakOpensAndTheNextLineFollows() {
        EntityPlayerMP player = Game.logIn("Visitor");
        Game.sent(player);
        MsgUtils.send(player, "test.site");
        List<Object> packets = Game.sent(player);
        assertEquals(2, packets.size());
        assertEquals(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://example.org"), find(chat(packets.get(0)), "example.org").getChatStyle().getChatClickEvent());
        assertEquals("See example.org", chat(packets.get(0)).getUnformattedText());
        assertEquals("Bye", chat(packets.get(1)).getUnformattedText());
        // The link's click event does not carry over to the next line.
        assertEquals(null, find(chat(packets.get(1)), "Bye").getChatStyle().getChatClickEvent());
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void broadcastReachesEveryPlayerInItsLanguageAndTheConsoleGetsChatMessages() {
        EntityPlayerMP russian = Game.logIn("Listener1"), english = Game.logIn("Listener2");
        russian.translator = "ru_RU";
        Game.sent(russian);
        Game.sent(english);
        // Each player receives the text in their own language.
        MsgUtils.broadcast("test.greeting", "all", 1);
        assertEquals("Привет, all! Сайт: example.com ок", chat(Game.sent(russian).get(0)).getUnformattedText());
        assertEquals("Hello, all! Site: example.com ok", chat(Game.sent(english).get(0)).getUnformattedText());
        Game.server().getConfigurationManager().playerLoggedOut(russian);
        Game.server().getConfigurationManager().playerLoggedOut(english);

        try (Game.LogCapture log = new Game.LogCapture()) {
            MsgUtils.send(Game.server(), "test.greeting", "console", 2);
            // The console gets the English text, one log line per message line.
            assertTrue(log.lines.toString(), log.lines.contains("Hello, console! Site: example.com ok") && log.lines.contains("Total 2"));
        }
    }

    @Test
    public void aKickSendsTheTranslatedReasonThenClosesTheConnection() {
        EntityPlayerMP player = Game.logIn("Kicked");
        player.translator = "ru_RU";
        Game.sent(player);
        PlayerUtils.kick(player, "test.kick", "флуд");
        assertEquals("Вы выгнаны: флуд", ((S40PacketDisconnect) Game.sent(player).get(0)).reason.getUnformattedText());
        // After the reason is sent, the connection is closed.
        assertFalse(player.playerNetServerHandler.netManager.isChannelOpen());
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void aBuiltComponentGoesToJsonAndBack() {
        String json = MessageBuilder.create().toggleLinks(true).appendText("§aGo to example.com").applyHoverTextEvent("§ctip").appendText(" now").build().get(0).toJson();
        assertEquals(json, BuiltChatComponent.fromJson(json).toJson());
        // toggleLinks makes the domain an open_url click, and the hover text adds show_text.
        assertTrue(json, json.contains("open_url") && json.contains("show_text"));
    }

    private static String format(String text, Object... args) {
        return MessageBuilder.create().appendText(text, args).toFormattedString();
    }

    @Test
    public void placeholdersFillByTypeAndIndexAndLeaveTheRestAsItIs() {
        try (Game.LogCapture log = new Game.LogCapture()) {
            // A non-number for %d is written as 0 and a warning is logged.
            assertEquals("0 apples", format("%d apples", "many"));
            assertTrue(log.lines.toString(), log.lines.stream().anyMatch(line -> line.contains("must be integer")));
        }
        assertEquals("b a", format("%2$s %1$s", "a", "b"));
        // With the splitter on, the escaped breaks become real newlines, across separate appends
        // too.
        assertEquals("a \nb \nc", MessageBuilder.create().toggleSplitter(true).appendText("a \\nb ").appendText("\\nc").toFormattedString());
        // %b reads the string TRUE as true.
        assertEquals("1.5 true x", format("%f %b %c", 1.5, "TRUE", 'x'));
        assertEquals("100% of x", format("100%% of %s", "x"));
        // With no arguments the text is left as it is, so %% stays doubled.
        assertEquals("100%%", format("100%%"));
        // A placeholder with no argument left stays as written.
        assertEquals("Bob has %d", format("%s has %d", "Bob"));
        // A builder passed as an argument is inserted as its text.
        assertEquals("Hi Bob, welcome to Eastvale", format("Hi %s, welcome to %s", MessageBuilder.create().appendText("Bob"), "Eastvale"));
        // The chosen separator & is turned into the § colour prefix.
        assertEquals("§cred", MessageBuilder.create().setColorSeparator('&').appendText("&cred").toFormattedString());
    }
}
