/*
 * Works with int bit flags such as access modifiers. createMask ORs all given values, giving 0 for
 * none; the other methods test, set, clear or flip flags and return the new mask.
 */
package ml.luxinfine.helper.utils;

public class BitMaskUtils {

    public static int createMask(int... modifiers) {
        int mask = 0;
        for (int mod : modifiers)
            mask |= mod;
        return mask;
    }

    public static boolean hasModifier(int mask, int modifier) {
        return (mask & modifier) != 0;
    }

    public static int addModifier(int mask, int modifier) {
        mask |= modifier;
        return mask;
    }

    public static int removeModifier(int mask, int modifier) {
        mask &= ~modifier;
        return mask;
    }

    public static int toggleModifier(int mask, int modifier) {
        mask ^= modifier;
        return mask;
    }
}
