// Stand-in for Minecraft's chat packet; field_148919_a is the component.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.IChatComponent;

/**
 * Writes no bytes; Minecraft's writes the component as JSON.
 */
public class S02PacketChat extends Packet {
    public IChatComponent field_148919_a;
    public boolean field_148918_b;

    public S02PacketChat(IChatComponent component) {
        this(component, true);
    }

    public S02PacketChat(IChatComponent component, boolean isChat) {
        this.field_148919_a = component;
        this.field_148918_b = isChat;
    }
}
