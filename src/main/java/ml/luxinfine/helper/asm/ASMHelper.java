/*
 * Bytecode helpers shared by the transformers. bindFakeProvider gives an entity or tile entity
 * class its own FakePlayerContainer field and fills it at the end of its constructors with
 * FakePlayerUtils.MANAGER.wrapFake(this). It also hooks the field into the class's NBT read and
 * write methods and exposes it through a getFakePlayerManager getter plus the IFakeProvider
 * interface. The obf flag chooses short runtime names over readable ones, and tileEntity chooses
 * TileEntity names and NBT methods over Entity ones.
 */
package ml.luxinfine.helper.asm;

import static org.objectweb.asm.Opcodes.*;

import java.lang.reflect.Modifier;
import java.util.Optional;

import ml.luxinfine.helper.utils.ASMUtils;
import ml.luxinfine.helper.utils.BitMaskUtils;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ASMHelper {

    /**
     * Owner class for the static hook calls that the transformers insert in place of original
     * calls.
     */
    public static final String HOOK_HELPER = "ml/luxinfine/helper/asm/HookHelper";
    public static final String FAKE_CONTAINER = "com/gamerforea/eventhelper/fake/FakePlayerContainer";

    public static void bindFakeProvider(final ClassNode node, final boolean obf, final boolean tileEntity) {
        // Both guards return before any change, so a class that already implements IFakeProvider
        // or declares the getter is left as it was.
        if(node.interfaces.contains("ml/luxinfine/helper/utils/objects/IFakeProvider")) {
            System.out.println("[LuxinfineHelper] Sorry, cant bind FakePlayer to '" + node.name + "' class: Interface IFakeProvider already exists!");
            return;
        } else if(ASMUtils.findMethod(node, "getFakePlayerManager", "()Lcom/gamerforea/eventhelper/fake/FakePlayerContainer;").isPresent()) {
            System.out.println("[LuxinfineHelper] Sorry, cant bind FakePlayer to " + node.name + " class: Method getFakePlayerManager already exists!");
            return;
        }
        // Every later access, in the constructors, the NBT methods and the getter, uses this
        // returned field's name and descriptor.
        FieldNode fakeField = ASMUtils.createClassField(node, "Lcom/gamerforea/eventhelper/fake/FakePlayerContainer;");
        // Each constructor gets this.field = MANAGER.wrapFake(this) before each of its returns.
        // wrapFake returns the TileEntity or Entity container subtype, chosen by tileEntity, and
        // it is stored in the base-typed field.
        node.methods.stream().filter(method -> method.name.equals("<init>")).forEach(constructor ->
                ASMUtils.injectBeforeReturns(constructor, ret -> ASMUtils.createList(
                        new VarInsnNode(ALOAD, 0),
                        new FieldInsnNode(GETSTATIC, "ml/luxinfine/helper/utils/FakePlayerUtils", "MANAGER", "Lcom/gamerforea/eventhelper/nexus/ModNexusFactory;"),
                        new VarInsnNode(ALOAD, 0),
                        new MethodInsnNode(INVOKEVIRTUAL, "com/gamerforea/eventhelper/nexus/ModNexusFactory", "wrapFake", "(L" + (tileEntity ? (obf ? "aor" : "net/minecraft/tileentity/TileEntity") : (obf ? "sa" : "net/minecraft/entity/Entity")) + ";)Lcom/gamerforea/eventhelper/fake/" + (tileEntity ? "FakePlayerContainerTileEntity" : "FakePlayerContainerEntity") + ";", false),
                        new FieldInsnNode(PUTFIELD, node.name, fakeField.name, fakeField.desc)
        )));
        // Patches both the read and the write method. Each call either prepends to an existing
        // method or creates an override.
        injectRWFakePlayer(node, fakeField, obf, true, tileEntity);
        injectRWFakePlayer(node, fakeField, obf, false, tileEntity);
        // The getter just loads and returns the field. The interface is added only after this
        // method exists.
        MethodVisitor getter = node.visitMethod(BitMaskUtils.createMask(Modifier.PUBLIC), "getFakePlayerManager", "()Lcom/gamerforea/eventhelper/fake/FakePlayerContainer;", null, null);
        getter.visitCode();
        getter.visitVarInsn(ALOAD, 0);
        getter.visitFieldInsn(GETFIELD, node.name, fakeField.name, "Lcom/gamerforea/eventhelper/fake/FakePlayerContainer;");
        getter.visitInsn(ARETURN);
        getter.visitEnd();
        node.interfaces.add("ml/luxinfine/helper/utils/objects/IFakeProvider");
    }

    /**
     * Finds the NBT method by name and descriptor. For tileEntity=true, obf=false, read=true this
     * is func_145839_a with (Lnet/minecraft/nbt/NBTTagCompound;)V. If found,
     * field.readFromNBT(nbt) or field.writeToNBT(nbt) is inserted at its very start, before the
     * method's own body runs.
     */
    private static void injectRWFakePlayer(final ClassNode node, final FieldNode field, final boolean obf, final boolean read, final boolean tileEntity) {
        String nbtClass = obf ? "dh" : "net/minecraft/nbt/NBTTagCompound";
        String rwMethodName = obf ? (read ? "a" : "b") : (read ? (tileEntity ? "func_145839_a" : "func_70037_a") : (tileEntity ? "func_145841_b" : "func_70014_b"));
        String rwMethodDesc = "(L" + nbtClass + ";)V";
        Optional<MethodNode> rwMethod = ASMUtils.findMethod(node, rwMethodName, rwMethodDesc);
        rwMethod.ifPresent(method -> method.instructions.insert(ASMUtils.createList(
                new VarInsnNode(ALOAD, 0),
                new FieldInsnNode(GETFIELD, node.name, field.name, field.desc),
                new VarInsnNode(ALOAD, 1),
                new MethodInsnNode(INVOKEVIRTUAL, "com/gamerforea/eventhelper/fake/FakePlayerContainer", read ? "readFromNBT" : "writeToNBT", rwMethodDesc, false)
        )));
        // When the class has no such method, an override is emitted. It first calls the superclass
        // version through INVOKESPECIAL, so the parent's NBT handling still runs, and then passes
        // the same tag to the container.
        if(!rwMethod.isPresent()) {
            MethodVisitor method = node.visitMethod(BitMaskUtils.createMask(Modifier.PUBLIC), rwMethodName, rwMethodDesc, null, null);
            method.visitCode();
            method.visitVarInsn(ALOAD, 0);
            method.visitVarInsn(ALOAD, 1);
            method.visitMethodInsn(INVOKESPECIAL, node.superName, rwMethodName, rwMethodDesc, false);
            method.visitVarInsn(ALOAD, 0);
            method.visitFieldInsn(GETFIELD, node.name, field.name, "Lcom/gamerforea/eventhelper/fake/FakePlayerContainer;");
            method.visitVarInsn(ALOAD, 1);
            method.visitMethodInsn(INVOKEVIRTUAL, "com/gamerforea/eventhelper/fake/FakePlayerContainer", read ? "readFromNBT" : "writeToNBT", rwMethodDesc, false);
            method.visitInsn(RETURN);
            method.visitEnd();
        }
    }
}
