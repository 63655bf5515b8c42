/*
 * For each incoming client connection, adds an outbound Netty handler just before "packet_handler"
 * that sees every packet written to that client. When the chat fixer is on, chat packets whose
 * component is not already a MessageBuilder built component are dropped. Their component is
 * translated into the receiving player's language and sent again through MessageBuilder.
 */
package ml.luxinfine.helper.handlers;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import ml.luxinfine.events.EventListener;
import ml.luxinfine.helper.ModConfig;
import ml.luxinfine.helper.utils.LangUtils;
import ml.luxinfine.helper.utils.objects.MessageBuilder;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.S02PacketChat;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@EventListener
@GradleSideOnly(GradleSide.SERVER)
public class ChatHandler {

    @SubscribeEvent
    public void onChannelOpen(FMLNetworkEvent.ServerConnectionFromClientEvent event) {
        event.manager.channel().pipeline().addBefore("packet_handler", "helper:chat_fixer", new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                // With the fixer off, and for every packet that is not chat, the packet passes
                // through unchanged.
                if (!ModConfig.enableChatFixer || !(msg instanceof S02PacketChat)) {
                    super.write(ctx, msg, promise);
                    return;
                }
                S02PacketChat chat = (S02PacketChat) msg;
                // A component already of MessageBuilder's built type is written as it is.
                if (chat.field_148919_a instanceof MessageBuilder.BuiltChatComponent) {
                    super.write(ctx, msg, promise);
                    return;
                }
                // The receiving player is found through the FML dispatcher attached to this
                // channel.
                EntityPlayerMP player =
                        ((NetHandlerPlayServer) ctx.channel().attr(NetworkDispatcher.FML_DISPATCHER).get()
                                .manager.getNetHandler()).playerEntity;
                // Translates using the player's language, with the section sign as the formatting
                // character and clickable chat commands as set in config, then sends the result to
                // the player.
                MessageBuilder
                        .translateComponent(chat.field_148919_a, LangUtils.getLanguage(player), false, false, '\u00A7', true, ModConfig.enableClickableChatCommands)
                        .send(player);
                // The original packet is replaced, so its write is reported done here.
                promise.setSuccess();
            }
        });
    }

}
