/*
 * Tests the ASMUtils bytecode helpers on small Sample classes built here and on the game's own
 * classes. sample() builds a fresh ClassNode, bytes() writes it, patched() runs ASMUtils.transform
 * with a patch and defines the result in a new Loader, and call() invokes its static methods. The
 * public static field seen records what the generated or patched code stored. Other tests read
 * super classes from the class files and check where patched classes are saved, and they restore
 * the static fields they change.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.objectweb.asm.Opcodes.*;

import cpw.mods.fml.relauncher.CoreModManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Consumer;

import ml.luxinfine.helper.utils.ASMUtils;
import ml.luxinfine.helper.utils.objects.SafeClassWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** J22: the bytecode tools, on small classes built here and on the game's own classes. */
@RunWith(Launched.class)
public class ASMToolsTest {

    /**
     * Suffix for each generated class name, so no two samples share a name. The save test relies
     * on this to tell its two output files apart.
     */
    private static int samples;

    /**
     * Makes defineClass callable. Each patched class gets a loader of its own.
     */
    public static final class Loader extends ClassLoader {
        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    /** twice(int) is 0 below zero; fail() and failQuietly() throw; callBump() calls bump(5), which sets seen. */
    private static ClassNode sample() {
        ClassNode node = new ClassNode();
        node.visit(V1_8, ACC_PUBLIC, "ml/luxinfine/helper/Sample" + samples++, null, "java/lang/Object", null);
        node.visitField(ACC_PUBLIC | ACC_STATIC, "seen", "Ljava/lang/Object;", null, null);
        // twice jumps to positive when its argument is at least zero and returns it doubled, and
        // otherwise returns 0, so it has two IRETURNs. Its instructions are ILOAD, IFGE, ICONST_0,
        // IRETURN, the label, ILOAD, ICONST_2, IMUL and IRETURN, at indexes 0 to 8.
        MethodNode twice = method(node, "twice", "(I)I");
        LabelNode positive = new LabelNode();
        twice.instructions.add(ASMUtils.createList(new VarInsnNode(ILOAD, 0), new JumpInsnNode(IFGE, positive), new InsnNode(ICONST_0), new InsnNode(IRETURN),
                positive, new VarInsnNode(ILOAD, 0), new InsnNode(ICONST_2), new InsnNode(IMUL), new InsnNode(IRETURN)));
        // fail and failQuietly get the same body, which builds and throws a new
        // IllegalStateException. Only the patch treats them differently.
        for (String name : new String[] {"fail", "failQuietly"})
            method(node, name, "()V").instructions.add(ASMUtils.createList(new TypeInsnNode(NEW, "java/lang/IllegalStateException"), new InsnNode(DUP),
                    new MethodInsnNode(INVOKESPECIAL, "java/lang/IllegalStateException", "<init>", "()V", false), new InsnNode(ATHROW)));
        // bump boxes its int argument with Integer.valueOf and stores it in seen, and callBump
        // passes it 5.
        method(node, "bump", "(I)V").instructions.add(ASMUtils.createList(new VarInsnNode(ILOAD, 0), valueOf(), seen(node), new InsnNode(RETURN)));
        method(node, "callBump", "()V").instructions.add(ASMUtils.createList(new InsnNode(ICONST_5),
                new MethodInsnNode(INVOKESTATIC, node.name, "bump", "(I)V", false), new InsnNode(RETURN)));
        return node;
    }

    private static MethodNode method(ClassNode node, String name, String desc) {
        // No max stack or locals are set here. The COMPUTE_FRAMES writer in bytes() computes them
        // along with the frames.
        MethodNode method = new MethodNode(ACC_PUBLIC | ACC_STATIC, name, desc, null, null);
        node.methods.add(method);
        return method;
    }

    private static byte[] bytes(ClassNode node) {
        // Frames must be computed because twice branches, and Java 8 class files need a stack map
        // frame at the jump target.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** The sample, patched by ASMUtils.transform and loaded. */
    private static Class<?> patched(Consumer<ClassNode> patch) {
        ClassNode node = sample();
        // The loader wants a dotted binary name, while ClassNode names are slashed.
        return new Loader().define(node.name.replace('/', '.'), ASMUtils.transform(bytes(node), patch));
    }

    private static Object call(Class<?> type, String name, Object... args) throws Throwable {
        try {
            // Parameter types come from the argument count alone, so this only fits methods that
            // take nothing or a single int, as every method of the sample does.
            return type.getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {int.class}).invoke(null, args);
        } catch (InvocationTargetException thrown) {
            // Unwrapped so that a test can catch the exception the generated code threw, such as
            // the IllegalStateException from fail.
            throw thrown.getCause();
        }
    }

    private static Object seen(Class<?> type) throws Exception {
        return type.getField("seen").get(null);
    }

    /**
     * Boxes the int on the stack so that it can be stored into the Object field seen.
     */
    private static MethodInsnNode valueOf() {
        return new MethodInsnNode(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
    }

    private static FieldInsnNode seen(ClassNode node) {
        return new FieldInsnNode(PUTSTATIC, node.name, "seen", "Ljava/lang/Object;");
    }

    @Test
    public void injectBeforeReturnsRunsOnEveryReturnAndKeepsTheValue() throws Throwable {
        Class<?> type = patched(node -> {
            MethodNode twice = ASMUtils.findMethod(node, "twice", "(I)I").get();
            // Both branches of twice return, so there are two places for the injection to go.
            assertEquals(2, ASMUtils.findInstructions(twice, InsnNode.class, insn -> insn.getOpcode() == IRETURN).size());
            // The callback gets a local that holds the value about to be returned, and the
            // injected code copies it into seen.
            ASMUtils.injectBeforeReturns(twice, local -> ASMUtils.createList(new VarInsnNode(ILOAD, local.index), valueOf(), seen(node)));
        });
        // 4 takes the doubling branch and -3 takes the early one. seen matches each result, which
        // shows both returns were covered and the returned value was kept.
        assertEquals(8, call(type, "twice", 4));
        assertEquals(8, seen(type));
        assertEquals(0, call(type, "twice", -3));
        assertEquals(0, seen(type));
    }

    @Test
    public void injectBeforeThrowsSeesTheThrowableAndCanDropTheThrow() throws Throwable {
        Class<?> type = patched(node -> {
            for (String name : new String[] {"fail", "failQuietly"})
                ASMUtils.injectBeforeThrows(ASMUtils.findMethod(node, name, "()V").get(), local -> ASMUtils.createList(((ASMUtils.LocalVar) local).load(), seen(node), new InsnNode(name.equals("fail") ? NOP : RETURN)), name.equals("failQuietly"));
            assertTrue(ASMUtils.findInstructions(ASMUtils.findMethod(node, "failQuietly", "()V").get(), InsnNode.class, insn -> insn.getOpcode() == ATHROW).isEmpty());
        });
        try {
            call(type, "fail");
            fail("the throw was kept");
        } catch (IllegalStateException thrown) {
            // The stored object is the very exception that was thrown.
            assertSame(thrown, seen(type));
        }
        // Method.invoke gives null for a void method, so this shows failQuietly returned instead
        // of throwing.
        assertNull(call(type, "failQuietly"));
        assertTrue(seen(type) instanceof IllegalStateException);
    }

    @Test
    public void findInstructionSkipsTheGivenNumberOfMatches() {
        MethodNode twice = ASMUtils.findMethod(sample(), "twice", "(I)I").get();
        // Skipping one IRETURN match gives the second one, at index 8, because the label also
        // counts as an instruction. Skipping two finds none.
        assertSame(twice.instructions.get(8), ASMUtils.findInstruction(twice, InsnNode.class, insn -> insn.getOpcode() == IRETURN, 1).get());
        assertFalse(ASMUtils.findInstruction(twice, InsnNode.class, insn -> insn.getOpcode() == IRETURN, 2).isPresent());
    }

    @Test
    public void removeMethodInvokePopsTheArgumentsInsteadOfCalling() throws Throwable {
        Class<?> type = patched(node -> {
            MethodNode callBump = ASMUtils.findMethod(node, "callBump", "()V").get();
            // The call to bump is removed and its single int argument popped, so the POP sits at
            // index 1, right after ICONST_5.
            ASMUtils.removeMethodInvoke(callBump, ASMUtils.findInstruction(callBump, MethodInsnNode.class, insn -> insn.name.equals("bump")).get());
            assertEquals(POP, callBump.instructions.get(1).getOpcode());
        });
        // A hand-built body that calls a static method taking a long and an int: LCONST_1,
        // ICONST_5, the call, RETURN.
        MethodNode instance = new MethodNode(ACC_PUBLIC, "m", "()V", null, null);
        MethodInsnNode staticCall = new MethodInsnNode(INVOKESTATIC, "Sample", "bump", "(JI)V", false);
        instance.instructions.add(ASMUtils.createList(new InsnNode(LCONST_1), new InsnNode(ICONST_5), staticCall, new InsnNode(RETURN)));
        ASMUtils.removeMethodInvoke(instance, staticCall);
        // The call becomes two pops, POP for the int on top and then POP2 for the long, which
        // makes 4 - 1 + 2 = 5 instructions.
        assertEquals(5, instance.instructions.size());
        assertEquals(POP2, instance.instructions.get(3).getOpcode());
        call(type, "callBump");
        // callBump no longer reaches bump, while bump itself still works.
        assertNull(seen(type));
        call(type, "bump", 2);
        assertEquals(2, seen(type));
    }

    @Test
    public void newLocalsAndFieldsTakeTheNextFreeNameAndSlot() {
        // widen(long, int) as read from a class without a local table, with one more local at slot 3
        MethodNode method = new MethodNode(ACC_STATIC, "widen", "(JI)I", null, null);
        method.maxLocals = 4;
        // With no local table the first name is varASM_0, and the slot is maxLocals, 4.
        ASMUtils.LocalVar first = ASMUtils.createLocalField(method, "I");
        assertEquals("varASM_0", first.name);
        assertEquals(4, first.index);
        // Hand-added table entries that leave maxLocals alone.
        method.localVariables.add(new LocalVariableNode("varASM_3", "J", null, null, null, 5));
        method.localVariables.add(new LocalVariableNode("varASM_x", "I", null, null, null, 4));
        // The name is one past the highest numeric suffix in the table, 3, and varASM_x does not
        // count. The slot, 5, follows the int that was added at 4.
        ASMUtils.LocalVar next = ASMUtils.createLocalField(method, "D");
        assertEquals("varASM_4", next.name);
        assertEquals(5, next.index);
        // The double takes slots 5 and 6, so the next int goes to 7.
        assertEquals(7, ASMUtils.createLocalField(method, "I").index);
        ClassNode node = sample();
        node.fields.add(new FieldNode(ACC_PRIVATE, "varASM_2", "I", null, null));
        // A field named varASM_2 already exists, so the new one is varASM_3, and it is made
        // public.
        FieldNode field = ASMUtils.createClassField(node, "Ljava/lang/String;");
        assertEquals("varASM_3", field.name);
        assertEquals(ACC_PUBLIC, field.access);
    }

    @Test
    public void superClassesAreReadFromTheClassFiles() throws Exception {
        // Dotted names are accepted, and the list runs from the nearest super class up to
        // java/lang/Object.
        assertEquals(Arrays.asList("net/minecraft/entity/item/EntityMinecart", "net/minecraft/entity/Entity", "java/lang/Object"),
                ASMUtils.getSuperClasses("net.minecraft.entity.item.EntityMinecartHopper"));
        // An unknown class gives an empty list rather than an error.
        assertTrue(ASMUtils.getSuperClasses("no/such/Type").isEmpty());
        assertTrue(ASMUtils.isChildClass("net.minecraft.entity.item.EntityMinecartHopper", "net/minecraft/entity/Entity"));
        // A class counts as its own child here, and either naming style works on both sides.
        assertTrue(ASMUtils.isChildClass("net/minecraft/entity/Entity", "net.minecraft.entity.Entity"));
        // A parent is not a child of its own subclass.
        assertFalse(ASMUtils.isChildClass("net.minecraft.entity.Entity", "net.minecraft.entity.item.EntityMinecart"));
        // getCommonSuperClass is protected, so it is reached by reflection.
        Method common = SafeClassWriter.class.getDeclaredMethod("getCommonSuperClass", String.class, String.class);
        common.setAccessible(true);
        SafeClassWriter writer = new SafeClassWriter(ASMUtils.getDeobfuscationMetadataReader(), 0);
        // A boss and a player first meet at EntityLivingBase.
        assertEquals("net/minecraft/entity/EntityLivingBase", common.invoke(writer, "net/minecraft/entity/boss/EntityWither", "net/minecraft/entity/player/EntityPlayerMP"));
        // When one class is the other's super class, that class itself is the answer.
        assertEquals("net/minecraft/entity/Entity", common.invoke(writer, "net/minecraft/entity/Entity", "net/minecraft/entity/projectile/EntityArrow"));
        // An interface on either side gives java/lang/Object.
        assertEquals("java/lang/Object", common.invoke(writer, "ml/luxinfine/helper/utils/objects/IFakeProvider", "net/minecraft/entity/Entity"));
    }

    @Test
    public void patchedClassesAreSavedOnlyIntoAnEmptyFolder() throws Exception {
        // Private static switches of ASMUtils and the game folder of CoreModManager. They are made
        // accessible, pointed at a temporary folder, and put back in the finally block, because
        // other tests in the same run share them.
        Field enabled = ASMUtils.class.getDeclaredField("enableFilesSave");
        Field folder = ASMUtils.class.getDeclaredField("folderForSave");
        Field mcDir = CoreModManager.class.getDeclaredField("mcDir");
        for (Field field : new Field[] {enabled, folder, mcDir}) field.setAccessible(true);
        Object gameDir = mcDir.get(null);
        Path dir = Files.createTempDirectory("saveASM");
        try {
            mcDir.set(null, dir.toFile());
            enabled.set(null, true);
            ClassNode node = sample();
            // Any change will do, and removing seen makes the output differ from the input.
            byte[] result = ASMUtils.transform(bytes(node), patch -> patch.fields.remove(0));
            // The saved file holds exactly the bytes that transform returned, under
            // asm_patched_classes and the slashed class name.
            assertArrayEquals(result, Files.readAllBytes(dir.resolve("asm_patched_classes/" + node.name + ".class")));
            // With folderForSave cleared and the folder no longer empty, the next transform is
            // expected to save nothing and to turn saving off.
            folder.set(null, null);
            ClassNode other = sample();
            ASMUtils.transform(bytes(other), patch -> patch.fields.remove(0));
            assertFalse(Files.exists(dir.resolve("asm_patched_classes/" + other.name + ".class")));
            assertEquals(false, enabled.get(null));
        } finally {
            enabled.set(null, false);
            folder.set(null, null);
            mcDir.set(null, gameDir);
        }
    }
}
