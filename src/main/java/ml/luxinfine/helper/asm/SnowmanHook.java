/*
 * Server transformer for two classes that together let a snow golem be tied to the player who
 * built it. EntitySnowman gets the fake-provider binding through ASMHelper.bindFakeProvider.
 * ItemBlock.placeBlockAt is bracketed by SnowmanSpawnHandler calls: onPlaceBlockStart with the
 * placing player at entry, and onPlaceBlockEnd injected through injectBeforeReturns. Any other
 * class is returned untouched.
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
public class SnowmanHook implements IClassTransformer {

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        switch (transformedName) {
            case "net.minecraft.entity.monster.EntitySnowman":
                return ASMUtils.transform(basicClass, node -> ASMHelper.bindFakeProvider(node, !transformedName.equals(name), false));
            case "net.minecraft.item.ItemBlock":
                return ASMUtils.transform(basicClass, node -> {
                    boolean obf = !transformedName.equals(name);
                    String itemClass = obf ? "add" : "net/minecraft/item/ItemStack";
                    String playerClass = obf ? "yz" : "net/minecraft/entity/player/EntityPlayer";
                    String worldClass = obf ? "ahb" : "net/minecraft/world/World";

                    // Wraps block placement so the spawn handler knows which player placed the block
                    ASMUtils.findMethod(node,
                            "placeBlockAt",
                            "(L" + itemClass + ";L" + playerClass + ";L" + worldClass + ";IIIIFFFI)Z"
                    ).ifPresent(method -> {
                        // Slot 2 holds the player: slot 0 is this, slot 1 the ItemStack, slot 2
                        // the EntityPlayer, following the descriptor order.
                        method.instructions.insert(ASMUtils.createList(
                                new VarInsnNode(ALOAD, 2),
                                new MethodInsnNode(INVOKESTATIC, "ml/luxinfine/helper/handlers/SnowmanSpawnHandler", "onPlaceBlockStart", "(L" + playerClass + ";)V", false)
                        ));
                        // The returnValue argument is unused. The injected call takes no arguments
                        // and returns void, so the boolean being returned stays on the stack
                        // untouched.
                        ASMUtils.injectBeforeReturns(method, returnValue -> ASMUtils.createList(
                                new MethodInsnNode(INVOKESTATIC, "ml/luxinfine/helper/handlers/SnowmanSpawnHandler", "onPlaceBlockEnd", "()V", false)
                        ));
                    });
                });
        }

        // Reached for every class other than the two cases, since each case returns directly.
        return basicClass;
    }
}
