package ml.luxinfine.helper.utils.objects;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.objectweb.asm.ClassReader;

/**
 * Reads class metadata from the class bytes found as resources, never by loading the class, so it
 * is safe to use while classes are being transformed. Names are internal (slashed) names.
 */
public class ClassMetadataReader {

    /**
     * @return the class bytes, or null when the class is not found
     */
    public byte[] getClassData(String className) throws IOException {
        try (InputStream stream = ClassMetadataReader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            return stream == null ? null : ByteStreams.toByteArray(stream);
        }
    }

    /**
     * Null for an unknown class.
     */
    public ClassReader getClassReader(String className) {
        try {
            byte[] data = getClassData(className);
            return data == null ? null : new ClassReader(data);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The super classes from the nearest up to java/lang/Object. An unknown class has none.
     */
    public ArrayList<String> getSuperClasses(String className) {
        ArrayList<String> result = new ArrayList<>();
        ClassReader reader = getClassReader(className);
        while (reader != null && reader.getSuperName() != null) {
            result.add(reader.getSuperName());
            reader = getClassReader(reader.getSuperName());
        }
        return result;
    }
}
