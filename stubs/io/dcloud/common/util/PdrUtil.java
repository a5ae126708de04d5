/* Stand-in for the host runtime's value helpers. */
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || "".equals(value);
    }

    /** "50%" is that share of length; a plain number is that many dp at scale; else def. */
    public static int convertToScreenInt(String value, int length, int def, float scale) {
        try {
            if (value.endsWith("%")) {
                return (int) (length * Float.parseFloat(value.substring(0, value.length() - 1)) / 100);
            }
            return (int) (Float.parseFloat(value) * scale);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
