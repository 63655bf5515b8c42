/*
 * Server-side transformer that turns BlockTNT into a tile entity provider whose tile is a new
 * OwnedTile. It also patches the ignition method so that, when no igniter is given, a fake player
 * from FakePlayerUtils.getFake for that block position is used instead. Every other class is
 * returned unchanged.
 */
package ml.luxinfine.helper.asm;

import static org.objectweb.asm.Opcodes.*;

import java.lang.reflect.Modifier;

import ml.luxinfine.helper.utils.ASMUtils;
import ml.luxinfine.helper.utils.BitMaskUtils;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class BlockTNTHook  implements IClassTransformer {
    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        return transformedName.equals("net.minecraft.block.BlockTNT") ? ASMUtils.transform(basicClass, node -> {
            // Loaded names that differ from the transformed name mean the short runtime names must
            // be used.
            boolean obf = !transformedName.equals(name);
            String providerInterface = obf ? "akw" : "net/minecraft/block/ITileEntityProvider";
            String createTileMethod = obf ? "a" : "func_149915_a";
            String worldClass = obf ? "ahb" : "net/minecraft/world/World";
            String createTileDesc = "(L" + worldClass + ";I)L" + (obf ? "aor" : "net/minecraft/tileentity/TileEntity") + ";";
            // Gives up if the block already provides a tile entity, since adding the interface or
            // the method again would clash.
            if(node.interfaces.contains(providerInterface) || ASMUtils.findMethod(node, createTileMethod, createTileDesc).isPresent()) {
                System.out.println("[LuxinfineHelper] Sorry, cant bind FakePlayer to BlockTNT: Block already have TileEntity!");
                return;
            }
            // The new factory method ignores its World and int arguments and returns a fresh
            // OwnedTile on each call.
            MethodVisitor method = node.visitMethod(BitMaskUtils.createMask(Modifier.PUBLIC), createTileMethod, createTileDesc, null, null);
            method.visitCode();
            method.visitTypeInsn(NEW, "ml/luxinfine/helper/tiles/OwnedTile");
            method.visitInsn(DUP);
            method.visitMethodInsn(INVOKESPECIAL, "ml/luxinfine/helper/tiles/OwnedTile", "<init>", "()V", false);
            method.visitInsn(ARETURN);
            method.visitEnd();
            node.interfaces.add(providerInterface);
            // Looks for the method taking (World, int, int, int, int, EntityLivingBase). If it is
            // missing, only the tile part of the patch applies.
            ASMUtils.findMethod(node, obf ? "a" : "func_150114_a", "(L" + worldClass + ";IIIIL" + (obf ? "sv" : "net/minecraft/entity/EntityLivingBase") + ";)V").ifPresent(detonateMethod -> {
                // Marks the end of the inserted block; the IFNONNULL jump goes here when an
                // igniter was passed.
                LabelNode label = new LabelNode();
                // Local slots: 0 is this, 1 the world, 2 to 4 the x, y, z position, 5 the int
                // argument and 6 the igniter. Storing the fake player into slot 6 means the rest
                // of the method sees it as the igniter.
                detonateMethod.instructions.insert(ASMUtils.createList( // insert at the start of detonate
                        new VarInsnNode(ALOAD, 6), // load igniter
                        new JumpInsnNode(IFNONNULL, label), // check, non null
                        new VarInsnNode(ALOAD, 1), // load world
                        new VarInsnNode(ILOAD, 2),
                        new VarInsnNode(ILOAD, 3),
                        new VarInsnNode(ILOAD, 4),
                        new MethodInsnNode(INVOKESTATIC, "ml/luxinfine/helper/utils/FakePlayerUtils", "getFake", "(L" + worldClass + ";III)L" + (obf ? "yz" : "net/minecraft/entity/player/EntityPlayer") + ";", false),
                        new VarInsnNode(ASTORE, 6), label));
            });
        }) : basicClass;
    }
}
