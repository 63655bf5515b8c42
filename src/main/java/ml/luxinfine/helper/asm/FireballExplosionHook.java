/*
 * Server-side transformer for EntityLargeFireball. In its impact method, which takes a
 * MovingObjectPosition, every World call func_72885_a (or a) returning an Explosion is replaced by
 * HookHelper.fireballExplosionFix. That hook receives the same arguments plus the fireball itself
 * and returns the Explosion, so the surrounding code is unaffected.
 */
package ml.luxinfine.helper.asm;

import static org.objectweb.asm.Opcodes.*;

import java.util.Optional;

import ml.luxinfine.helper.utils.ASMUtils;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public class FireballExplosionHook implements IClassTransformer {
    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        return transformedName.equals("net.minecraft.entity.projectile.EntityLargeFireball") ? ASMUtils.transform(basicClass, node -> {
            boolean obf = !transformedName.equals(name);
            String worldClass = obf ? "ahb" : "net/minecraft/world/World";
            String entityClass = obf ? "sa" : "net/minecraft/entity/Entity";
            String explosionClass = obf ? "agw" : "net/minecraft/world/Explosion";
            ASMUtils.findMethod(node, obf ? "a" : "func_70227_a", "(L" + (obf ? "azu" : "net/minecraft/util/MovingObjectPosition") + ";)V").ifPresent(method -> {
                // Same replace-and-remove loop as in the minecart hook: each pass finds the first
                // original call still present, and it stops once none remain.
                while(true) {
                    Optional<MethodInsnNode> invoke = ASMUtils.findInstruction(method, MethodInsnNode.class, inst -> inst.getOpcode() == INVOKEVIRTUAL && inst.owner.equals(worldClass) && inst.name.equals(obf ? "a" : "func_72885_a") && inst.desc.equals("(L" + entityClass + ";DDDFZZ)L" + explosionClass + ";"));
                    if(!invoke.isPresent()) break;
                    // Pushing this makes the stack hold world, entity, three doubles, a float, two
                    // booleans and the fireball. That matches the static descriptor, which repeats
                    // the original arguments with the receiver first and adds node.name as the
                    // last parameter.
                    method.instructions.insert(invoke.get(), ASMUtils.createList(
                            new VarInsnNode(ALOAD, 0),
                            new MethodInsnNode(INVOKESTATIC, ASMHelper.HOOK_HELPER, "fireballExplosionFix", "(L" + worldClass + ";L" + entityClass + ";DDDFZZL" + node.name + ";)L" + explosionClass + ";", false)));
                    method.instructions.remove(invoke.get());
                }
            });
        }) : basicClass;
    }
}
