// Stand-in for Minecraft's packet: read with func_148837_a and written with func_148840_b.
package net.minecraft.network;

import java.io.IOException;

public abstract class Packet {
    public void func_148837_a(PacketBuffer buffer) throws IOException {}

    public void func_148840_b(PacketBuffer buffer) throws IOException {}
}
