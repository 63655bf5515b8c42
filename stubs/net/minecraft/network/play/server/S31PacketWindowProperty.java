// Stand-in for Minecraft's container property packet.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class S31PacketWindowProperty extends Packet {
    public final int windowId, property, value;

    public S31PacketWindowProperty(int windowId, int property, int value) {
        this.windowId = windowId;
        this.property = property;
        this.value = value;
    }
}
