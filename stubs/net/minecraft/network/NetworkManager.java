// Stand-in for Minecraft's connection: the "packet_handler" of its netty channel. Packets are
// written to the channel whole (the stand-in has no encoder), so a run reads them back from it.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.concurrent.GenericFutureListener;

import net.minecraft.util.IChatComponent;

public class NetworkManager extends ChannelInboundHandlerAdapter {
    private Channel channel;
    private INetHandler netHandler;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.channel = ctx.channel();
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        this.channel = ctx.channel();
    }

    public Channel channel() {
        return channel;
    }

    public INetHandler getNetHandler() {
        return netHandler;
    }

    public void setNetHandler(INetHandler handler) {
        this.netHandler = handler;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void scheduleOutboundPacket(Packet packet, GenericFutureListener... listeners) {
        // Writes straight to the channel; Minecraft's manager queues the packet while the channel
        // is not open.
        channel.writeAndFlush(packet).addListeners(listeners).addListener(ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE);
    }

    /**
     * The reason is ignored; Minecraft's manager keeps it.
     */
    public void closeChannel(IChatComponent reason) {
        if (channel.isOpen()) {
            channel.close();
        }
    }

    public boolean isChannelOpen() {
        return channel != null && channel.isOpen();
    }

    public void disableAutoRead() {
        channel.config().setAutoRead(false);
    }
}
