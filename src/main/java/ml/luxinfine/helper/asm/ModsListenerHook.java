/*
 * Server transformer that patches the anonymous handshake state class FMLHandshakeServerState$2.
 * Its accept method first calls PlayerModsListener.onJoinPacket with the channel context and the
 * received message. Every other class is returned as the same byte array. The injected call
 * returns void and takes only the two values it loads, so the stack is left as it was and the
 * method's own body then runs.
 */
package ml.luxinfine.helper.asm;

import static org.objectweb.asm.Opcodes.ALOAD;
import static org.objectweb.asm.Opcodes.INVOKESTATIC;

import ml.luxinfine.helper.utils.ASMUtils;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class ModsListenerHook implements IClassTransformer {

    // Passes every handshake packet to PlayerModsListener before the server state handles it
    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Insert with no anchor places the list at the very start of accept. Slot 0 is this, so
        // slots 1 and 2 are the context and message parameters. If no method matches this exact
        // name and descriptor, nothing is injected.
        return transformedName.equals("cpw.mods.fml.common.network.handshake.FMLHandshakeServerState$2") ?
                ASMUtils.transform(basicClass,
                        node -> ASMUtils.findMethod(node, "accept", "(Lio/netty/channel/ChannelHandlerContext;Lcpw/mods/fml/common/network/handshake/FMLHandshakeMessage;)Lcpw/mods/fml/common/network/handshake/FMLHandshakeServerState;").ifPresent(method ->
                                method.instructions.insert(ASMUtils.createList(
                                        new VarInsnNode(ALOAD, 1),
                                        new VarInsnNode(ALOAD, 2),
                                        new MethodInsnNode(INVOKESTATIC, "ml/luxinfine/helper/handlers/PlayerModsListener", "onJoinPacket", "(Lio/netty/channel/ChannelHandlerContext;Lcpw/mods/fml/common/network/handshake/FMLHandshakeMessage;)V", false)
                                ))
                        )
        ) : basicClass;
    }

}
