// Stand-in for FML's deobfuscating transformer; the stand-in game is not obfuscated, so classes
// pass unchanged.
package cpw.mods.fml.common.asm.transformers;

import net.minecraft.launchwrapper.IClassTransformer;

public class DeobfuscationTransformer implements IClassTransformer {
    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        return bytes;
    }
}
