package ml.luxinfine.helper.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Optional;

public class NumberUtils {

    private static final DecimalFormat numberFormat;

    static {
        // Output uses '.' for grouping and ',' for decimals, with up to two fraction digits, e.g.
        // 1234567.891 gives "1.234.567,89".
        numberFormat = new DecimalFormat("###,###.##");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        numberFormat.setDecimalFormatSymbols(symbols);
    }

    public static boolean isNumber(String s) {
        // Only ASCII digits with no sign or point. An empty string is false, and null throws.
        // Length is not limited, so a true result can still overflow toInt.
        return s.matches("[0-9]+");
    }

    /**
     * Try parsing a double or returns an Empty Optional on error.
     *
     * @param o Any object\any text
     * @return Parsed number
     */
    public static Optional<Double> toDouble(Object o) {
        try {
            // Null input ends as empty because o.toString() throws inside the try.
            return Optional.of(o instanceof Double ? (double) o : Double.parseDouble(o.toString()));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Try parsing a integer or returns an Empty Optional on error.
     *
     * @param o Any object\any text
     * @return Parsed number
     */
    public static Optional<Integer> toInt(Object o) {
        try {
            // Decimal text and values outside the int range give empty. A Long is parsed through
            // its text, not unboxed.
            return Optional.of(o instanceof Integer ? (int) o : Integer.parseInt(o.toString()));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Try parsing a long or returns an Empty Optional on error.
     *
     * @param o Any object\any text
     * @return Parsed number
     */
    public static Optional<Long> toLong(Object o) {
        try {
            return Optional.of(o instanceof Long ? (long) o : Long.parseLong(o.toString()));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Try parsing a float or returns an Empty Optional on error.
     *
     * @param o Any object\any text
     * @return Parsed number
     */
    public static Optional<Float> toFloat(Object o) {
        try {
            return Optional.of(o instanceof Float ? (float) o : Float.parseFloat(o.toString()));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Determines whether a number is between other numbers.
     *
     * @param checkNumber Number for check
     * @param lowerBound Min valid number
     * @param upperBound Max valid number
     * @return Boolean result
     */
    public static boolean inRange(int checkNumber, int lowerBound, int upperBound) {
        // Both bounds are inclusive. When lowerBound > upperBound the result is always false.
        return lowerBound <= checkNumber && checkNumber <= upperBound;
    }

    public static int calcScale(double maxValue, double currentValue, int scale) {
        // Maps the ratio onto 0..scale, e.g. scale 20, current 50, max 200 gives 5. Current above
        // max clamps to scale. Non-positive or NaN values give 0.
        return currentValue > 0 && maxValue > 0 ? Math.min(Math.max((int) ((float) scale * (currentValue / maxValue)), 0), scale) : 0;
    }

    public static String formatInt(int value) {
        return numberFormat.format(value);
    }

    public static String formatDouble(double value) {
        return numberFormat.format(value);
    }
}
