// Stand-in for FML's inter-mod messages: kept per receiving mod until it fetches them.
package cpw.mods.fml.common.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class FMLInterModComms {
    private static final Map<String, List<IMCMessage>> MESSAGES = new HashMap<>();

    /**
     * FML hands sendMessage to the IMC event, not to fetchRuntimeMessages; this stub queues it for
     * fetching and always returns true.
     */
    public static boolean sendMessage(String modId, String key, NBTTagCompound value) {
        MESSAGES.computeIfAbsent(modId, id -> new ArrayList<>()).add(new IMCMessage(key, value));
        return true;
    }

    public static List<IMCMessage> fetchRuntimeMessages(String modId) {
        List<IMCMessage> messages = MESSAGES.remove(modId);
        return messages == null ? new ArrayList<>() : messages;
    }

    public static final class IMCMessage {
        public final String key;
        private final NBTTagCompound value;

        IMCMessage(String key, NBTTagCompound value) {
            this.key = key;
            this.value = value;
        }

        public NBTTagCompound getNBTValue() {
            return value;
        }
    }
}
