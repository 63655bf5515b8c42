// Stand-in for Minecraft's saved data store. Saved data is kept as NBT in "files", one compound
// per name; a new MapStorage over the same files is a fresh load.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage {
    public final Map<String, NBTTagCompound> files;
    private final Map<String, WorldSavedData> loadedDataMap = new HashMap<>();

    public MapStorage(Map<String, NBTTagCompound> files) {
        this.files = files;
    }

    public WorldSavedData loadData(Class<? extends WorldSavedData> dataClass, String name) {
        WorldSavedData data = loadedDataMap.get(name);
        if (data == null && files.containsKey(name)) {
            try {
                data = dataClass.getConstructor(String.class).newInstance(name);
            } catch (ReflectiveOperationException error) {
                throw new RuntimeException("Failed to instantiate " + dataClass, error);
            }
            data.readFromNBT((NBTTagCompound) files.get(name).getCompoundTag("data").copy());
            loadedDataMap.put(name, data);
        }
        return data;
    }

    public void setData(String name, WorldSavedData data) {
        loadedDataMap.put(name, data);
    }

    /** Writes every dirty data to its file. */
    public void saveAllData() {
        loadedDataMap.forEach((name, data) -> {
            if (data.isDirty()) {
                NBTTagCompound file = new NBTTagCompound();
                NBTTagCompound tags = new NBTTagCompound();
                data.writeToNBT(tags);
                file.setTag("data", tags);
                files.put(name, file);
                data.setDirty(false);
            }
        });
    }
}
