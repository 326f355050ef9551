// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Turns property text into values; text that is null or does not convert gives the default. */
public class JCTypeConverter {
    public static boolean toBoolean(String s, boolean def) {
        if (s == null)
            return def;
        s = s.trim();
        return s.equalsIgnoreCase("true") || (!s.equalsIgnoreCase("false") && def);
    }

    public static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double toDouble(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value whose name matches the text (ignoring case); name only labels error messages. */
    public static int toEnum(String s, String name, String[] strings, int[] values, int def) {
        for (int i = 0; s != null && i < strings.length; i++)
            if (strings[i].equalsIgnoreCase(s.trim()))
                return values[i];
        return def;
    }

    public static long toEnum(String s, String name, String[] strings, long[] values, long def) {
        for (int i = 0; s != null && i < strings.length; i++)
            if (strings[i].equalsIgnoreCase(s.trim()))
                return values[i];
        return def;
    }

    /** A date as yyyy-MM-dd HH:mm:ss, yyyy-MM-dd or the default locale's short format. */
    public static Date toDate(String s, Date def) {
        if (s == null)
            return def;
        DateFormat[] formats = {new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd"),
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT), DateFormat.getDateInstance(DateFormat.SHORT)};
        for (DateFormat f : formats)
            try {
                return f.parse(s.trim());
            } catch (ParseException e) {
                // next format
            }
        return def;
    }

    /** The text split at the separator, each part trimmed. */
    public static String[] toStringList(String s, char separator) {
        List<String> out = new ArrayList<String>();
        int from = 0;
        for (int i = 0; i <= s.length(); i++)
            if (i == s.length() || s.charAt(i) == separator) {
                out.add(s.substring(from, i).trim());
                from = i + 1;
            }
        return out.toArray(new String[0]);
    }
}
