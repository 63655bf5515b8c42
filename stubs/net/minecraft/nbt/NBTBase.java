// Stand-in for Minecraft's NBT tag base: typed tags with copy, equals and toString.
package net.minecraft.nbt;

/**
 * Every number tag here is the one nested Value class, where Minecraft has a class per type, such
 * as NBTTagByte.
 */
public abstract class NBTBase {
    public abstract byte getId();

    public abstract NBTBase copy();

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTBase && ((NBTBase) other).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    /** A tag holding one value: byte 1, short 2, int 3, long 4, float 5, double 6, string 8. */
    static final class Value extends NBTBase {
        final byte id;
        final Object value;

        Value(int id, Object value) {
            this.id = (byte) id;
            this.value = value;
        }

        @Override
        public byte getId() {
            return id;
        }

        @Override
        public NBTBase copy() {
            return new Value(id, value);
        }

        @Override
        public boolean equals(Object other) {
            return super.equals(other) && value.equals(((Value) other).value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            switch (id) {
                case 1: return value + "b";
                case 2: return value + "s";
                case 4: return value + "L";
                case 5: return value + "f";
                case 6: return value + "d";
                case 8: return "\"" + value + "\"";
                default: return String.valueOf(value);
            }
        }
    }
}
