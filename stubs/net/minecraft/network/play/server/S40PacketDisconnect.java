// Stand-in for Minecraft's kick packet.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.IChatComponent;

/**
 * Writes no bytes, unlike Minecraft's.
 */
public class S40PacketDisconnect extends Packet {
    public final IChatComponent reason;

    public S40PacketDisconnect(IChatComponent reason) {
        this.reason = reason;
    }
}
