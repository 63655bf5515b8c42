package ml.luxinfine.helper.utils.objects;

import java.io.IOException;

import ml.luxinfine.helper.utils.ASMUtils;

/**
 * Reads class bytes as the game sees them: in an obfuscated game they pass through the
 * deobfuscation transformer first.
 */
public class DeobfuscationMetadataReader extends ClassMetadataReader {

    @Override
    public byte[] getClassData(String className) throws IOException {
        byte[] data = super.getClassData(className);
        if (data == null) return null;
        String name = className.replace('/', '.');
        return ASMUtils.deobfuscationTransformer().map(transformer -> transformer.transform(name, name, data)).orElse(data);
    }
}
