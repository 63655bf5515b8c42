// Stand-in for FML's handshake messages: the client's mod list.
package cpw.mods.fml.common.network.handshake;

import java.util.Map;

public abstract class FMLHandshakeMessage {
    public static class ModList extends FMLHandshakeMessage {
        private final Map<String, String> modTags;

        public ModList(Map<String, String> modTags) {
            this.modTags = modTags;
        }

        /** Mod id to version. */
        public Map<String, String> modList() {
            return modTags;
        }
    }
}
