// Stand-in for Minecraft's sound packet.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

/**
 * Keeps exact doubles; Minecraft's stores coordinates times eight as ints.
 */
public class S29PacketSoundEffect extends Packet {
    public final String soundName;
    public final double x, y, z;
    public final float volume, pitch;

    public S29PacketSoundEffect(String soundName, double x, double y, double z, float volume, float pitch) {
        this.soundName = soundName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }
}
