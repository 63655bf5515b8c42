package ml.luxinfine.helper.utils;

import cpw.mods.fml.common.asm.transformers.DeobfuscationTransformer;
import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import cpw.mods.fml.relauncher.CoreModManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import ml.luxinfine.helper.utils.objects.ClassMetadataReader;
import ml.luxinfine.helper.utils.objects.DeobfuscationMetadataReader;
import ml.luxinfine.helper.utils.objects.SafeClassWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class ASMUtils {

    public static final Logger LOGGER = LogManager.getLogger("LuxinfineASM");

    private static final ClassMetadataReader deobfuscationMetadataReader = new DeobfuscationMetadataReader();
    private static Optional<DeobfuscationTransformer> deobfuscationTransformer = Optional.empty();

    /**
     * Read once when the class loads; getSaveFolder can turn it off for the rest of the run if it
     * finds no usable folder.
     */
    private static boolean enableFilesSave = Boolean.parseBoolean(System.getProperty("luxinfine.saveASM", "false"));
    /**
     * Null until getSaveFolder first resolves it, and reset to null if the folder turns out to be
     * busy.
     */
    private static Path folderForSave = null;

    /**
     * Returns newly written bytes for the class after the transformer has mutated the tree; the
     * frame handling depends on the class-file version read from the header.
     */
    public static byte[] transform(byte[] clazzBytes, Consumer<ClassNode> transformer) {
        ClassNode classNode = new ClassNode();

        // Bytes 6 and 7 of a class file hold the big-endian major version, so 0x00 0x32 gives 50
        // (Java 6). Any value above 50 (Java 7 or later, where stack map frames are required)
        // takes the frame-recomputing path.
        int majorVersion = ((clazzBytes[6] & 0xFF) << 8) | (clazzBytes[7] & 0xFF);
        boolean java7 = majorVersion > 50;

        ClassReader classReader;

        if (enableFilesSave) {
            // With saving on, the reader gets a copy, and clazzBytes stays the reference for the
            // change check below.
            classReader = new ClassReader(clazzBytes.clone());
        } else {
            classReader = new ClassReader(clazzBytes);
        }

        // For Java 7+ classes the existing frames are skipped, because COMPUTE_FRAMES rebuilds
        // them on write; older classes keep expanded frames and only have their max stack and
        // locals recomputed.
        classReader.accept(classNode, java7 ? ClassReader.SKIP_FRAMES : ClassReader.EXPAND_FRAMES);
        transformer.accept(classNode);

        ClassWriter writer = new SafeClassWriter(getDeobfuscationMetadataReader(), java7 ? ClassWriter.COMPUTE_FRAMES : ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        byte[] result = writer.toByteArray();

        // A class is saved only if its bytes actually changed and a save folder can be resolved.
        if (enableFilesSave && !Arrays.equals(clazzBytes, result)) {
            getSaveFolder().ifPresent(saveFolder -> {
                Path classFile = saveFolder.resolve(Paths.get("asm_patched_classes", (FMLDeobfuscatingRemapper.INSTANCE.map(classNode.name) + ".class").split("//")));
                try {
                    // Package directories are created before the write; a failure in either step
                    // is printed, and the patched bytes are still returned.
                    Files.createDirectories(classFile.getParent());
                    try (OutputStream stream = Files.newOutputStream(classFile)) {
                        stream.write(result);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        return result;
    }

    /**
     * Resolves the save root on the first call. It first reads CoreModManager's private mcDir
     * field by reflection and falls back to this class's code-source location. If both fail, or
     * asm_patched_classes already has entries, saving is turned off for the run and empty is
     * returned. Later calls return the cached folder.
     */
    private static Optional<Path> getSaveFolder() {
        if (!enableFilesSave) return Optional.empty();
        if (folderForSave == null) {
            try {
                Field mcDir = CoreModManager.class.getDeclaredField("mcDir");
                mcDir.setAccessible(true);
                folderForSave = ((File) mcDir.get(null)).toPath();
            } catch (Exception e) {
                LOGGER.error("Cannot get folder for save patched classes from CoreModManager! Try get folder from class location", e);
                try {
                    folderForSave = Paths.get(ASMUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                } catch (Exception e2) {
                    LOGGER.error("Cannot get folder for save patched classes! Saving classes is suspended until the reboot", e2);
                    enableFilesSave = false;
                    return Optional.empty();
                }
            }
            // A non-empty folder from an earlier run is refused rather than mixed with new output.
            // The check runs only on first resolution, so files written during this run don't
            // trigger it.
            if (isBusyFolder(folderForSave.resolve("asm_patched_classes"))) {
                LOGGER.warn("Folder for save patched classes is busy! Saving classes is suspended until the reboot. Please, delete folder 'asm_patched_classes'");
                folderForSave = null;
                enableFilesSave = false;
                return Optional.empty();
            }
        }
        return Optional.ofNullable(folderForSave);
    }

    /**
     * A missing folder counts as free, and so does an unreadable one, after its error is printed.
     */
    private static boolean isBusyFolder(Path path) {
        if (Files.notExists(path)) return false;
        try (DirectoryStream<Path> folder = Files.newDirectoryStream(path)) {
            return folder.iterator().hasNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isObfuscated() {
        try {
            Field deobfField = CoreModManager.class.getDeclaredField("deobfuscatedEnvironment");
            deobfField.setAccessible(true);
            return !deobfField.getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Collects up to count nodes, starting with startNode itself, walking forward when next is
     * true and backward otherwise. It stops early at the end of the list, so asking for 3 nodes
     * forward from the last node yields 1.
     */
    public static ArrayList<AbstractInsnNode> collectInstructions(AbstractInsnNode startNode, int count, boolean next) {
        ArrayList<AbstractInsnNode> result = new ArrayList<>();
        AbstractInsnNode node = startNode;
        for (int i = 0; i < count; i++) {
            if (node == null)
                break;
            result.add(node);
            node = next ? node.getNext() : node.getPrevious();
        }
        return result;
    }

    /**
     * Both names may be dotted or in internal slash form, and a class counts as a child of itself;
     * the ancestors come from getSuperClasses.
     */
    public static boolean isChildClass(String className, String superClass) {
        String clazzName = className.replace('.', '/');
        String superClazzName = superClass.replace('.', '/');
        return clazzName.equals(superClazzName) || getSuperClasses(className).contains(superClazzName);
    }

    /**
     * Converts a dotted name to internal slash form before asking the metadata reader.
     */
    public static ArrayList<String> getSuperClasses(String className) {
        return getDeobfuscationMetadataReader().getSuperClasses(className.replace('.', '/'));
    }

    public static InsnList createList(AbstractInsnNode... instructions) {
        InsnList list = new InsnList();
        for (AbstractInsnNode node : instructions)
            list.add(node);
        return list;
    }

    /**
     * Needs both name and descriptor to match exactly, and returns the first match in declaration
     * order.
     */
    public static Optional<MethodNode> findMethod(ClassNode clazz, String name, String desc) {
        for (MethodNode method : clazz.methods)
            if (method.name.equals(name) && method.desc.equals(desc))
                return Optional.of(method);
        return Optional.empty();
    }

    /**
     * The predicate runs only on nodes of the requested type, so it can read that subtype's fields
     * without casting.
     */
    public static <I extends AbstractInsnNode> boolean matchesInstruction(AbstractInsnNode instruction, Class<I> clazz, Predicate<I> condition) {
        return clazz.isInstance(instruction) && condition.test(clazz.cast(instruction));
    }

    /**
     * Uses the call's opcode to decide whether a receiver must be popped; only INVOKESTATIC has no
     * receiver.
     */
    public static void removeMethodInvoke(MethodNode method, MethodInsnNode invoke) {
        removeMethodInvoke(method.instructions, invoke, invoke.getOpcode() == Opcodes.INVOKESTATIC);
    }

    /**
     * Replaces the call with one POP per argument (POP2 for a long or double), plus one more for
     * the receiver when isStatic is false. The pops go right after the call before it is removed,
     * so they sit at its position. A node not in the list is ignored.
     */
    public static void removeMethodInvoke(InsnList instructions, MethodInsnNode invoke, boolean isStatic) {
        if (instructions.contains(invoke)) {
            InsnList popList = new InsnList();
            Type[] arguments = Type.getArgumentTypes(invoke.desc);
            // For example, an instance call with descriptor (JI)V gives three pops: POP for the
            // int, POP2 for the long, then POP for the receiver.
            for (int count = 0; count < arguments.length + (isStatic ? 0 : 1); count++) {
                // The last argument is on top of the stack, so it is popped first.
                popList.add(new InsnNode(count < arguments.length && arguments[arguments.length - 1 - count].getSize() == 2 ? Opcodes.POP2 : Opcodes.POP));
            }
            instructions.insert(invoke, popList);
            instructions.remove(invoke);
        }
    }

    /**
     * Scans the whole instruction list in order and returns every node of the given type that
     * passes the predicate, or an empty list if none match.
     */
    public static <I extends AbstractInsnNode> List<I> findInstructions(MethodNode method, Class<I> clazz, Predicate<I> condition) {
        List<I> result = new ArrayList<>();
        ListIterator<AbstractInsnNode> iterator = method.instructions.iterator();
        while (iterator.hasNext()) {
            AbstractInsnNode instruction = iterator.next();
            if (matchesInstruction(instruction, clazz, condition))
                result.add(clazz.cast(instruction));
        }
        return result;
    }

    @Deprecated
    public static <I extends AbstractInsnNode> Optional<I> findInstruction(MethodNode method, Class<I> clazz, Predicate<I> condition) {
        return findInstruction(method, clazz, condition, 0);
    }

    /**
     * skipCount is a zero-based index into all matches: 1 returns the second match, or empty if
     * there is only one.
     */
    @Deprecated
    public static <I extends AbstractInsnNode> Optional<I> findInstruction(MethodNode method, Class<I> clazz, Predicate<I> condition, int skipCount) {
        List<I> list = findInstructions(method, clazz, condition);
        return list.size() > skipCount ? Optional.of(list.get(skipCount)) : Optional.empty();
    }

    /**
     * Steps back previousCount times, so 0 returns current itself; stepping past the start of the
     * list gives empty.
     */
    public static Optional<AbstractInsnNode> getPrevious(AbstractInsnNode current, int previousCount) {
        AbstractInsnNode node = current;
        for (int index = 0; index < previousCount; index++) {
            if (node == null) return Optional.empty();
            node = node.getPrevious();
        }
        return Optional.ofNullable(node);
    }

    /**
     * Steps forward nextCount times; for example, 2 returns the node two after current, or empty
     * if the list ends first.
     */
    public static Optional<AbstractInsnNode> getNext(AbstractInsnNode current, int nextCount) {
        AbstractInsnNode node = current;
        for (int index = 0; index < nextCount; index++) {
            if (node == null) return Optional.empty();
            node = node.getNext();
        }
        return Optional.ofNullable(node);
    }

    public static void injectBeforeThrows(MethodNode method, Function<LocalVariableNode, InsnList> injectProvider) {
        injectBeforeThrows(method, injectProvider, false);
    }

    /**
     * Before each ATHROW, the thrown value is stored in a new Throwable local, and the provider's
     * code runs with that local. Without removeThrow, the value is loaded back so the original
     * ATHROW still throws it. With removeThrow, the ATHROW is deleted and execution continues past
     * the injected code.
     */
    public static void injectBeforeThrows(MethodNode method, Function<LocalVariableNode, InsnList> injectProvider, boolean removeThrow) {
        InsnList instructions = method.instructions;
        ListIterator<AbstractInsnNode> iterator = instructions.iterator();
        while (iterator.hasNext()) {
            AbstractInsnNode next = iterator.next();
            if (next.getOpcode() == Opcodes.ATHROW) {
                // Each throw site gets its own new local, so several sites in one method never
                // share a slot.
                LocalVar localVar = createLocalField(method, "Ljava/lang/Throwable;");
                InsnList list = new InsnList();
                list.add(localVar.store());
                list.add(injectProvider.apply(localVar));
                if (!removeThrow) {
                    list.add(localVar.load());
                    instructions.insertBefore(next, list);
                } else {
                    instructions.insertBefore(next, list);
                    instructions.remove(next);
                }
            }
        }
    }

    /**
     * A void RETURN gets the provider's code with a null local. For a value return, the result is
     * stored in a new local of the method's return type, the provider's code runs with that local,
     * and the value is loaded back for the original return instruction.
     */
    public static void injectBeforeReturns(MethodNode method, Function<LocalVariableNode, InsnList> injectProvider) {
        InsnList instructions = method.instructions;
        ListIterator<AbstractInsnNode> iterator = instructions.iterator();
        // The return descriptor is everything after ')': (ILjava/lang/String;)J gives J, which
        // selects LSTORE and LLOAD below.
        String descriptor = method.desc.substring(method.desc.lastIndexOf(')') + 1);
        while (iterator.hasNext()) {
            AbstractInsnNode next = iterator.next();
            int code = next.getOpcode();
            if (code == Opcodes.RETURN) {
                instructions.insertBefore(next, injectProvider.apply(null));
            } else if (code == Opcodes.DRETURN || code == Opcodes.FRETURN || code == Opcodes.IRETURN
                    || code == Opcodes.ARETURN || code == Opcodes.LRETURN) {
                LocalVariableNode localVar = createLocalField(method, descriptor);
                InsnList list = new InsnList();
                list.add(new VarInsnNode(getStoreOpcode(descriptor), localVar.index));
                list.add(injectProvider.apply(localVar));
                list.add(new VarInsnNode(getLoadOpcode(descriptor), localVar.index));
                instructions.insertBefore(next, list);
            }
        }
    }

    /**
     * The name is varASM_ followed by one more than the highest existing suffix, and a non-numeric
     * suffix counts as 0. For example, varASM_0 and varASM_3 produce varASM_4. The slot is the
     * method's maxLocals, past every slot it uses, and maxLocals grows by the new local's size, so
     * a later new local goes past this one.
     */
    public static LocalVar createLocalField(MethodNode method, String descriptor) {
        // The localVariables list can be null, so an empty one is created before the name scan.
        if (method.localVariables == null) method.localVariables = new ArrayList<>();
        String defaultName = "varASM_";
        int suffix = method.localVariables.stream().filter(existing -> existing.name.startsWith(defaultName))
                .map(existing -> existing.name.substring(defaultName.length())).mapToInt(ASMUtils::parseInt).max().orElse(-1) + 1;
        LocalVar localVar = new LocalVar(defaultName + suffix, descriptor, method.maxLocals);
        method.maxLocals += Type.getType(descriptor).getSize();
        method.localVariables.add(localVar);
        return localVar;
    }

    /**
     * Adds a public field with no initial value, named the same way as createLocalField names
     * locals; a class without varASM_ fields gets varASM_0.
     */
    public static FieldNode createClassField(ClassNode clazz, String descriptor) {
        if (clazz.fields == null) clazz.fields = new ArrayList<>();
        String defaultName = "varASM_";
        int suffix = clazz.fields.stream().filter(existing -> existing.name.startsWith(defaultName))
                .map(existing -> existing.name.substring(defaultName.length())).mapToInt(ASMUtils::parseInt).max().orElse(-1) + 1;
        FieldNode field = new FieldNode(BitMaskUtils.createMask(Opcodes.ACC_PUBLIC), defaultName + suffix, descriptor, null, null);
        clazz.fields.add(field);
        return field;
    }

    /**
     * Boolean, char, byte, short and int all use ISTORE; any descriptor not listed, such as object
     * and array types, gets ASTORE.
     */
    public static int getStoreOpcode(String descriptor) {
        switch (descriptor) {
            case "Z":
            case "C":
            case "B":
            case "S":
            case "I":
                return Opcodes.ISTORE;
            case "F":
                return Opcodes.FSTORE;
            case "J":
                return Opcodes.LSTORE;
            case "D":
                return Opcodes.DSTORE;
            default:
                return Opcodes.ASTORE;
        }
    }

    /**
     * Load counterpart of getStoreOpcode, with the same grouping of descriptors.
     */
    public static int getLoadOpcode(String descriptor) {
        switch (descriptor) {
            case "Z":
            case "C":
            case "B":
            case "S":
            case "I":
                return Opcodes.ILOAD;
            case "F":
                return Opcodes.FLOAD;
            case "J":
                return Opcodes.LLOAD;
            case "D":
                return Opcodes.DLOAD;
            default:
                return Opcodes.ALOAD;
        }
    }

    public static ClassMetadataReader getDeobfuscationMetadataReader() {
        return deobfuscationMetadataReader;
    }

    public static Optional<DeobfuscationTransformer> deobfuscationTransformer() {
        if (ASMUtils.isObfuscated() && !deobfuscationTransformer.isPresent())
            deobfuscationTransformer = Optional.of(new DeobfuscationTransformer());
        return deobfuscationTransformer;
    }

    /**
     * A non-numeric suffix such as varASM_x parses as 0, so it still counts toward the max.
     */
    private static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A local variable with no signature whose start and end are the same new label; store() and
     * load() give var instructions for its slot, typed from its descriptor.
     */
    public static class LocalVar extends LocalVariableNode {

        private LocalVar(LabelNode label, String name, String desc, int index) {
            super(name, desc, null, label, label, index);
        }

        public LocalVar(String name, String desc, int index) {
            this(new LabelNode(), name, desc, index);
        }

        public VarInsnNode store() {
            return new VarInsnNode(getStoreOpcode(desc), index);
        }

        public VarInsnNode load() {
            return new VarInsnNode(getLoadOpcode(desc), index);
        }
    }
}
