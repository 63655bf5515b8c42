/*
 * Carries one id and value pair from server to client and passes it to the client player's open
 * container when that container is a ContainerBase. toBytes writes the pair only inside the
 * Invoke.server block, and fromBytes reads it only inside the Invoke.client block. Both use the
 * same order, a short then an int, and must keep it. CHandler applies the values and sends no
 * reply.
 */
package ml.luxinfine.helper.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import ml.luxinfine.helper.containers.ContainerBase;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.Container;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;
import ru.justagod.cutter.invoke.Invoke;

public class ContainerSync implements IMessage {

	private int id, value;
	
	public ContainerSync() {}
	
	@GradleSideOnly(GradleSide.SERVER)
	public ContainerSync(int id, int value){
		this.id = id;
		this.value = value;
	}
	
	@Override
	public void fromBytes(ByteBuf buf) {
		Invoke.client(()->{
			// The id travels as a signed short, so ids outside -32768..32767 do not survive the
			// trip: 40000 is written as 0x9C40 and read back as -25536.
			id = buf.readShort();
			value = buf.readInt();
		});
	}

	@Override
	public void toBytes(ByteBuf buf) {
		Invoke.server(()->{
			buf.writeShort(id);
			buf.writeInt(value);
		});
	}

	public static class CHandler implements IMessageHandler<ContainerSync, IMessage>{

		@Override
		public IMessage onMessage(ContainerSync message, MessageContext ctx) {
			Invoke.client(()->{
				Container inv = Minecraft.getMinecraft().thePlayer.openContainer;
				// Containers of any other type ignore the message.
				if (inv instanceof ContainerBase) ((ContainerBase) inv).applyValue(message.id, message.value);
			});
			return null;
		}
		
	}
	
}
