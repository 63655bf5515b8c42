package ml.luxinfine.helper.asm;

import static org.objectweb.asm.Opcodes.BIPUSH;

import ml.luxinfine.helper.utils.ASMUtils;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.CLIENT)
public class PlayerListHook implements IClassTransformer {

    // Replaces the constant 16 used as the string length limit when reading the packet with a much larger one
    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (!transformedName.equals("net.minecraft.network.play.server.S38PacketPlayerListItem")) return basicClass;
        boolean obf = !transformedName.equals(name);
        // LDC is required because 32767 lies outside BIPUSH's signed byte range of -128 to 127.
        // The int cast keeps the constant an int, so the stack type is unchanged.
        return ASMUtils.transform(basicClass,
                node -> ASMUtils.findMethod(node,
                        obf ? "a" : "func_148837_a",
                        obf ? "(Let;)V" : "(Lnet/minecraft/network/PacketBuffer;)V"
                ).ifPresent(method -> ASMUtils.findInstruction(method, IntInsnNode.class, instruction -> instruction.getOpcode() == BIPUSH && instruction.operand == 16)
                        .ifPresent(instruction -> method.instructions.set(instruction, new LdcInsnNode((int) Short.MAX_VALUE))))
        );
    }
}
