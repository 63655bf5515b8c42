// Stand-in for FML's server handshake states. START is the first constant body ($1), HELLO the
// second ($2), which takes the client's mod list.
package cpw.mods.fml.common.network.handshake;

import io.netty.channel.ChannelHandlerContext;

import org.apache.logging.log4j.LogManager;

public enum FMLHandshakeServerState {
    START {
        @Override
        public FMLHandshakeServerState accept(ChannelHandlerContext ctx, FMLHandshakeMessage msg) {
            return HELLO;
        }
    },
    HELLO {
        @Override
        public FMLHandshakeServerState accept(ChannelHandlerContext ctx, FMLHandshakeMessage msg) {
            if (!(msg instanceof FMLHandshakeMessage.ModList)) return this;
            LogManager.getLogger("FML").info("Client attempting to join with {} mods", ((FMLHandshakeMessage.ModList) msg).modList().size());
            // FML checks this mod list and may refuse the client; here any list passes.
            return COMPLETE;
        }
    },
    COMPLETE {
        @Override
        public FMLHandshakeServerState accept(ChannelHandlerContext ctx, FMLHandshakeMessage msg) {
            return this;
        }
    };

    public abstract FMLHandshakeServerState accept(ChannelHandlerContext ctx, FMLHandshakeMessage msg);
}
