/*
 * Helpers the tests use to drive the running server directly: look up the server and overworld,
 * log players in, run ticks, collect the packets written to a player's connection and capture log
 * output. sent only works when the player's connection runs on a Netty EmbeddedChannel, since it
 * casts to one. LogCapture hooks into the root logger when built and unhooks on close, so it
 * belongs in try-with-resources.
 */
package ml.luxinfine.helper;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;

/** What the tests do on the started stand-in server, through its own calls. */
public final class Game {

    public static MinecraftServer server() {
        return MinecraftServer.getServer();
    }

    public static WorldServer overworld() {
        return server().worldServerForDimension(0);
    }

    public static EntityPlayerMP logIn(String name) {
        return logIn(name, Collections.emptyMap());
    }

    public static EntityPlayerMP logIn(String name, Map<String, String> clientMods) {
        // Each login gets a fresh random UUID, so the same name twice gives two different
        // profiles.
        return server().getConfigurationManager().logIn(new GameProfile(UUID.randomUUID(), name), clientMods);
    }

    public static void tick(int ticks) {
        // Ticks run one after another on the calling thread.
        for (int i = 0; i < ticks; i++) server().tick();
    }

    /** The packets written to the player's channel since the last call. */
    public static List<Object> sent(EntityPlayerMP player) {
        EmbeddedChannel channel = (EmbeddedChannel) player.playerNetServerHandler.netManager.channel();
        List<Object> packets = new ArrayList<>();
        // readOutbound takes each packet off the channel, so a call also discards them; tests call
        // this once after login to start clean.
        for (Object packet; (packet = channel.readOutbound()) != null; ) packets.add(packet);
        return packets;
    }

    /** Collects the log lines of every logger from now until it is closed. */
    public static final class LogCapture extends AbstractAppender implements AutoCloseable {
        public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

        public LogCapture() {
            // A random suffix keeps each capture's appender name distinct.
            super("capture-" + UUID.randomUUID(), null, null, true, null);
            start();
            ((Logger) LogManager.getRootLogger()).addAppender(this);
        }

        @Override
        public void append(LogEvent event) {
            lines.add(event.getMessage().getFormattedMessage());
        }

        @Override
        public void close() {
            ((Logger) LogManager.getRootLogger()).removeAppender(this);
        }
    }
}
