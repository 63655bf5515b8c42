// Stand-in for FML's annotation table: the class annotations found on the classpath.
package cpw.mods.fml.common.discovery;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ASMDataTable {
    private final Map<String, Set<ASMData>> data = new HashMap<>();

    public void addASMData(ModCandidate candidate, String annotationName, String className) {
        data.computeIfAbsent(annotationName, name -> new LinkedHashSet<>()).add(new ASMData(candidate, className));
    }

    public Set<ASMData> getAll(String annotationName) {
        return data.getOrDefault(annotationName, Collections.emptySet());
    }

    /**
     * Unlike FML's entry, this one keeps no annotation name, member name or annotation values.
     */
    public static final class ASMData {
        private final ModCandidate candidate;
        private final String className;

        ASMData(ModCandidate candidate, String className) {
            this.candidate = candidate;
            this.className = className;
        }

        public ModCandidate getCandidate() {
            return candidate;
        }

        public String getClassName() {
            return className;
        }

    }
}
