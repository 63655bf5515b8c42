// Stand-in for Minecraft's player list packet: a player name (read with a limit of 16 characters),
// whether they are online, and their ping.
package net.minecraft.network.play.server;

import java.io.IOException;

import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class S38PacketPlayerListItem extends Packet {
    public String field_148881_a;
    public boolean field_148879_b;
    public int field_148880_c;

    public S38PacketPlayerListItem() {}

    public S38PacketPlayerListItem(String name, boolean online, int ping) {
        this.field_148881_a = name;
        this.field_148879_b = online;
        this.field_148880_c = ping;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) throws IOException {
        this.field_148881_a = buffer.readStringFromBuffer(16);
        this.field_148879_b = buffer.readBoolean();
        this.field_148880_c = buffer.readShort();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) throws IOException {
        buffer.writeStringToBuffer(field_148881_a);
        buffer.writeBoolean(field_148879_b);
        buffer.writeShort(field_148880_c);
    }
}
