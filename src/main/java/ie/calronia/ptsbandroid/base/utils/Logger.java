package ie.calronia.ptsbandroid.base.utils;

import android.util.Log;

/**
 * Logging helper used across the app. Every method writes through android.util.Log.
 * <p>
 * The source names the log tag: a String is used as it is, a Class gives its simple name, and any
 * other object gives the simple name of its class (the full name for anonymous classes).
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Tag for a source given as a String, a Class or an instance.
     */
    private static String tag(Object source) {
        if (source instanceof String) {
            return (String) source;
        }
        if (source == null) {
            return "null";
        }
        Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
        String name = type.getSimpleName();
        return name.isEmpty() ? type.getName() : name;
    }

    /**
     * Log refuses a null message, so a null (e.g. an exception without message) is written as
     * "null".
     */
    private static String text(String message) {
        return String.valueOf(message);
    }

    // Debug level

    public static void log(Object source, String message) {
        Log.d(tag(source), text(message));
    }

    public static void debug(Object source, String message) {
        Log.d(tag(source), text(message));
    }

    public static void d(Object source, String message) {
        Log.d(tag(source), text(message));
    }

    public static void logDebug(Object source, String message) {
        Log.d(tag(source), text(message));
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, text(message));
    }

    // Verbose and info levels

    public static void verbose(Object source, String message) {
        Log.v(tag(source), text(message));
    }

    public static void info(Object source, String message) {
        Log.i(tag(source), text(message));
    }

    public static void logEvent(Object source, String message) {
        Log.i(tag(source), text(message));
    }

    // Warning level

    public static void warn(Object source, String message) {
        Log.w(tag(source), text(message));
    }

    public static void w(Object source, String message) {
        Log.w(tag(source), text(message));
    }

    // Error level

    public static void error(Object source, String message) {
        Log.e(tag(source), text(message));
    }

    public static void error(Object source, String message, Throwable throwable) {
        Log.e(tag(source), text(message), throwable);
    }

    public static void e(Object source, String message) {
        Log.e(tag(source), text(message));
    }

    public static void e(Object source, String message, Throwable throwable) {
        Log.e(tag(source), text(message), throwable);
    }

    public static void logError(Object source, String message) {
        Log.e(tag(source), text(message));
    }

    public static void logError(Object source, String message, Throwable throwable) {
        Log.e(tag(source), text(message), throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, text(message), throwable);
    }
}
