// Stand-in for FML's simple network channel: a message is written with toBytes after its
// discriminator into an FMLProxyPacket on the player's channel, and the receiving side reads it
// back with fromBytes and hands it to the handler registered for that side.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.FMLProxyPacket;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Integer, Class<? extends IMessage>> messages = new HashMap<>();
    private final Map<Class<? extends IMessage>, Integer> discriminators = new HashMap<>();
    private final Map<String, IMessageHandler<IMessage, ? extends IMessage>> handlers = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        if (messages.containsKey(discriminator)) throw new IllegalArgumentException("Duplicate discriminator " + discriminator + " on " + channelName);
        try {
            messages.put(discriminator, message);
            discriminators.put(message, discriminator);
            handlers.put(side + ":" + discriminator, (IMessageHandler<IMessage, ? extends IMessage>) handler.newInstance());
        } catch (ReflectiveOperationException error) {
            throw new RuntimeException(error);
        }
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buffer = Unpooled.buffer();
        buffer.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buffer);
        player.playerNetServerHandler.sendPacket(new FMLProxyPacket(buffer, channelName));
    }

    /** The side receives a packet of this channel: the message is read and handled. */
    public void onPacket(FMLProxyPacket packet, Side side) throws ReflectiveOperationException {
        if (!channelName.equals(packet.channel())) return;
        ByteBuf buffer = packet.payload().duplicate();
        int discriminator = buffer.readByte();
        IMessageHandler<IMessage, ? extends IMessage> handler = handlers.get(side + ":" + discriminator);
        if (handler == null) return;
        IMessage message = messages.get(discriminator).newInstance();
        message.fromBytes(buffer);
        handler.onMessage(message, new MessageContext(side));
    }
}
