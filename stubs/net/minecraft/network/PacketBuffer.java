// Stand-in for Minecraft's packet buffer over a netty ByteBuf: var ints and length-limited strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a ByteBuf, where Minecraft's buffer extends ByteBuf.
 */
public class PacketBuffer {
    private final ByteBuf buffer;

    public PacketBuffer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ByteBuf buffer() {
        return buffer;
    }

    public int readVarIntFromBuffer() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte part = buffer.readByte();
            value |= (part & 0x7F) << shift;
            // After a sixth byte this returns a value; Minecraft's reader throws RuntimeException
            // there instead.
            if ((part & 0x80) == 0 || shift > 28) return value;
        }
    }

    public void writeVarIntToBuffer(int value) {
        while ((value & -128) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public String readStringFromBuffer(int maxLength) throws IOException {
        int length = readVarIntFromBuffer();
        if (length > maxLength * 4) throw new IOException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 4 + ")");
        if (length < 0) throw new IOException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IOException("The received string length is longer than maximum allowed (" + length + " > " + maxLength + ")");
        return text;
    }

    public void writeStringToBuffer(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767) throw new IOException("String too big (was " + text.length() + " bytes encoded, max 32767)");
        writeVarIntToBuffer(bytes.length);
        buffer.writeBytes(bytes);
    }

    public short readShort() {
        return buffer.readShort();
    }

    public void writeShort(int value) {
        buffer.writeShort(value);
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    public void writeBoolean(boolean value) {
        buffer.writeBoolean(value);
    }
}
