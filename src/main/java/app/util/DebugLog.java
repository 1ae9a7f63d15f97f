/*
 * Builds StringBuilder debug messages by appending the given parts in order. Every
 * builder-returning alias leads to builder, so each one returns a fresh, mutable builder that
 * callers keep appending to. The join, concat and appendTo helpers return finished Strings
 * instead. log, and through it debug and trace, also writes the built text at debug level under
 * one fixed tag, then returns the same builder.
 */
package app.util;

import android.util.Log;

/**
 * String-builder helpers for debug messages. Every builder starts with the parts given; the
 * callers append the rest. log and trace also write the parts to the debug log.
 */
public final class DebugLog {
    /**
     * Tag shared by every Log.d call in log.
     */
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // append(Object) writes a null element as "null"; a null array rather than a null element
        // throws NullPointerException here, and no parts gives an empty builder.
        for (Object part : parts) sb.append(part);
        return sb;
    }

    public static StringBuilder create(String s) { return builder(s); }
    public static StringBuilder append(String s) { return builder(s); }
    public static StringBuilder begin(String s) { return builder(s); }
    public static StringBuilder info(String s) { return builder(s); }
    public static StringBuilder message(String s) { return builder(s); }
    public static StringBuilder newBuilder(String s) { return builder(s); }
    public static StringBuilder start(String s) { return builder(s); }
    public static StringBuilder startBuilder(String s) { return builder(s); }
    public static StringBuilder buildMessage(Object... parts) { return builder(parts); }
    /**
     * For example, ("item ", 3, ": ") gives a builder holding "item 3: ".
     */
    public static StringBuilder indexedMessage(String s, int i, String t) { return builder(s, i, t); }
    public static StringBuilder newJoinedBuilder(String s, int i, String t) { return builder(s, i, t); }
    public static StringBuilder join(String s, Object o, String t) { return builder(s, o, t); }
    /**
     * Mutates the caller's builder: o and t stay appended after the String is returned.
     */
    public static String join(StringBuilder sb, Object o, String t) { return sb.append(o).append(t).toString(); }
    public static String join(String s, String t) { return s + t; }
    public static String concat(String s, Object o) { return s + o; }
    public static String appendTo(StringBuilder sb, Object o, String t) { return join(sb, o, t); }

    public static StringBuilder log(Object... parts) {
        StringBuilder sb = builder(parts);
        // Logs a snapshot, so text appended to the returned builder later is not logged.
        Log.d(TAG, sb.toString());
        return sb;
    }

    /**
     * debug and trace log the two parts joined, exactly as log(s, o) would.
     */
    public static StringBuilder debug(String s, Object o) { return log(s, o); }
    public static StringBuilder trace(String s, Object o) { return log(s, o); }
}
