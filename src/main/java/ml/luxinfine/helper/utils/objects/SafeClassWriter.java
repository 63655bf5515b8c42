package ml.luxinfine.helper.utils.objects;

import java.util.ArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * Finds the common super class of two classes through the metadata reader instead of loading
 * them, since the classes may be the ones being transformed.
 */
public class SafeClassWriter extends ClassWriter {

    private final ClassMetadataReader reader;

    public SafeClassWriter(ClassMetadataReader reader, int flags) {
        super(flags);
        this.reader = reader;
    }

    /**
     * The nearest class that both extend. An interface on either side gives java/lang/Object.
     */
    @Override
    protected String getCommonSuperClass(String type1, String type2) {
        if (isInterface(type1) || isInterface(type2)) return "java/lang/Object";
        ArrayList<String> first = reader.getSuperClasses(type1);
        first.add(0, type1);
        ArrayList<String> second = reader.getSuperClasses(type2);
        second.add(0, type2);
        for (String type : first)
            if (second.contains(type)) return type;
        return "java/lang/Object";
    }

    private boolean isInterface(String type) {
        ClassReader classReader = reader.getClassReader(type);
        return classReader != null && (classReader.getAccess() & Opcodes.ACC_INTERFACE) != 0;
    }
}
