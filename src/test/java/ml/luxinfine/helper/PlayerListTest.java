/*
 * Checks that, on the started client, the player list packet class as loaded reads a 40-character
 * name, while a second copy of the class defined from its disk bytes refuses the same buffer. The
 * test writes one packet and reads it back with the loaded class. It then defines the copy in a
 * child loader and expects an IOException.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.S38PacketPlayerListItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J5: the client start patches the player list packet to read long names. */
@RunWith(Launched.class)
@Launched.Client
public class PlayerListTest {

    /** Defines a class from its bytes as they are on disk, past the coremod's transformers. */
    private static final class Unpatched extends ClassLoader {
        Unpatched(ClassLoader parent) {
            // Classes that the defined copy refers to resolve through this parent, so the copy
            // shares Packet and PacketBuffer with the test and can be cast to Packet.
            super(parent);
        }

        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    @Test
    public void thePatchedPacketReadsAFortyCharacterNameThatTheUnpatchedOneRefuses() throws Exception {
        String name = "Player_with_a_name_of_forty_characters__";
        ByteBuf bytes = Unpooled.buffer();
        // Writes the name, the flag and ping 42. Each read below gets its own copy of the buffer,
        // so each one starts from the first written byte.
        new S38PacketPlayerListItem(name, true, 42).func_148840_b(new PacketBuffer(bytes));

        S38PacketPlayerListItem read = new S38PacketPlayerListItem();
        read.func_148837_a(new PacketBuffer(bytes.copy()));
        assertEquals(name, read.field_148881_a);
        assertEquals(42, read.field_148880_c);

        LaunchClassLoader loader = (LaunchClassLoader) getClass().getClassLoader();
        String packetClass = S38PacketPlayerListItem.class.getName();
        // Defining under the same name in a child loader creates a separate class, unlike loading
        // it through the parent, which would return the patched one.
        Packet unpatched = (Packet) new Unpatched(loader).define(packetClass, loader.getClassBytes(packetClass)).newInstance();
        try {
            unpatched.func_148837_a(new PacketBuffer(bytes.copy()));
            // Reached only if the read did not throw.
            fail("the unpatched packet read a 40-character name");
        } catch (IOException refused) {
            // the vanilla limit of 16 characters
        }
    }
}
