/*
 * Server-side transformer for two classes. In ItemMinecart's use method, every World call
 * func_72838_d (or d) taking an Entity is swapped for HookHelper.spawnEntityWithOwner with the
 * using player appended. EntityMinecartHopper gets a fake-player container through
 * ASMHelper.bindFakeProvider using the entity names.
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
public class EntityHopperHandler implements IClassTransformer {
    @Override
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        switch(transformedName) {
            case "net.minecraft.item.ItemMinecart":
                return ASMUtils.transform(basicClass, node -> {
                    boolean obf = !transformedName.equals(name);
                    String itemClass = obf ? "add" : "net/minecraft/item/ItemStack";
                    String playerClass = obf ? "yz" : "net/minecraft/entity/player/EntityPlayer";
                    String worldClass = obf ? "ahb" : "net/minecraft/world/World";
                    String entityClass = obf ? "sa" : "net/minecraft/entity/Entity";
                    ASMUtils.findMethod(node, obf ? "a" : "func_77648_a", "(L" + itemClass + ";L" + playerClass + ";L" + worldClass + ";IIIIFFF)Z").ifPresent(method -> {
                        // Each pass replaces the first matching call left in the method and
                        // removes it, so the next search finds the following one. The loop ends
                        // when none remain.
                        while(true) {
                            Optional<MethodInsnNode> invoke = ASMUtils.findInstruction(method, MethodInsnNode.class, inst -> inst.getOpcode() == INVOKEVIRTUAL && inst.owner.equals(worldClass) && inst.name.equals(obf ? "d" : "func_72838_d") && inst.desc.equals("(L" + entityClass + ";)Z"));
                            if(!invoke.isPresent()) break;
                            // Slot 2 holds the EntityPlayer argument, after 0 this and 1 the
                            // ItemStack. With the world and entity already on the stack, the
                            // static call receives (world, entity, player) and leaves the same
                            // boolean result.
                            method.instructions.insert(invoke.get(), ASMUtils.createList(
                                    new VarInsnNode(ALOAD, 2),
                                    new MethodInsnNode(INVOKESTATIC, ASMHelper.HOOK_HELPER, "spawnEntityWithOwner", "(L" + worldClass + ";L" + entityClass + ";L" + playerClass + ";)Z", false)));
                            // The removal comes after the insert because the original call is the
                            // anchor for the insertion point.
                            method.instructions.remove(invoke.get());
                        }
                    });
                });
            // Each case returns, so no case falls through into the next.
            case "net.minecraft.entity.item.EntityMinecartHopper":
                return ASMUtils.transform(basicClass, node -> ASMHelper.bindFakeProvider(node, !transformedName.equals(name), false));
            default:
                return basicClass;
        }
    }
}
