// Stand-in for Minecraft's compound tag: named, typed tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps tags in insertion order, where Minecraft's compound uses a HashMap with no fixed order,
 * and it has no float setter or getter.
 */
public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<>();

    public void setTag(String key, NBTBase value) {
        tagMap.put(key, value);
    }

    public void setByte(String key, byte value) {
        tagMap.put(key, new Value(1, value));
    }

    public void setShort(String key, short value) {
        tagMap.put(key, new Value(2, value));
    }

    public void setInteger(String key, int value) {
        tagMap.put(key, new Value(3, value));
    }

    public void setLong(String key, long value) {
        tagMap.put(key, new Value(4, value));
    }

    public void setDouble(String key, double value) {
        tagMap.put(key, new Value(6, value));
    }

    public void setString(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    public void setBoolean(String key, boolean value) {
        setByte(key, (byte) (value ? 1 : 0));
    }

    public byte func_150299_b(String key) {
        NBTBase tag = tagMap.get(key);
        return tag == null ? 0 : tag.getId();
    }

    public boolean hasKey(String key) {
        return tagMap.containsKey(key);
    }

    /** Type 99 matches any number tag. */
    public boolean hasKey(String key, int type) {
        byte id = func_150299_b(key);
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    private Number number(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof Value && ((Value) tag).value instanceof Number ? (Number) ((Value) tag).value : 0;
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public int getInteger(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public NBTTagCompound getCompoundTag(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public void removeTag(String key) {
        tagMap.remove(key);
    }

    public boolean hasNoTags() {
        return tagMap.isEmpty();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public NBTBase copy() {
        NBTTagCompound copy = new NBTTagCompound();
        tagMap.forEach((key, value) -> copy.setTag(key, value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) other).tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        tagMap.forEach((key, value) -> builder.append(builder.length() > 1 ? "," : "").append(key).append(':').append(value));
        return builder.append('}').toString();
    }
}
