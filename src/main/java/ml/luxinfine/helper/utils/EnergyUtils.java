/*
 * Converts EU to RF using ModConfig.RFFromEU; the EU value is truncated to int, and an overflowing
 * product returns Integer.MAX_VALUE.
 */
package ml.luxinfine.helper.utils;

import ml.luxinfine.helper.ModConfig;

public class EnergyUtils {

    public static int getRFFromEU(double EU) {
        try {
            return Math.multiplyExact((int)EU, getRFFromEU());
        }
        catch (ArithmeticException e) {
            return Integer.MAX_VALUE;
        }
    }

    public static int getRFFromEU() { return ModConfig.RFFromEU; }
}
