/*
 * Formats a string with String.format using the device's current default locale.
 */
package d.g.c.b.l.format;

import java.util.Locale;

public class StringFormatter {
    public static String format(String fmt, Object... args) {
        return String.format(Locale.getDefault(), fmt, args);
    }
}
