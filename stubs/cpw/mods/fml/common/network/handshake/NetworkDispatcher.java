// Stand-in for FML's connection dispatcher: kept in the channel's FML_DISPATCHER attribute, it
// runs the handshake messages through the server states.
package cpw.mods.fml.common.network.handshake;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.AttributeKey;

import net.minecraft.network.NetworkManager;

public class NetworkDispatcher extends ChannelInboundHandlerAdapter {
    public static final AttributeKey<NetworkDispatcher> FML_DISPATCHER = new AttributeKey<>("fml:dispatcher");
    public final NetworkManager manager;
    private FMLHandshakeServerState state;

    public NetworkDispatcher(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        state = FMLHandshakeServerState.START.accept(ctx, null);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof FMLHandshakeMessage) state = state.accept(ctx, (FMLHandshakeMessage) msg);
        else ctx.fireChannelRead(msg);
    }
}
