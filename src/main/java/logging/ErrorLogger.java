/*
 * Every public method ends in one of four Android log levels: debug and info for formatted
 * messages, error for formatted messages or throwables, and warning for a throwable. Most names
 * are aliases that forward to a few core methods, so a change to a core method reaches all of its
 * aliases.
 */
package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Static log facade: messages are formatted with their %s/%d arguments and written to the Android
 * log under one tag. Crashes are reported separately by the app.
 */
public final class ErrorLogger {

  private static final String TAG = "Pelrivan";

  private ErrorLogger() {
  }

  /**
   * A null message becomes "null", and with no arguments the text is returned unformatted, so a
   * stray % does not throw. With arguments, Locale.US fixes the digits, e.g. ("%d ms", 1200) gives
   * "1200 ms".
   */
  private static String format(String message, Object... args) {
    if (message == null) {
      return "null";
    }
    if (args == null || args.length == 0) {
      return message;
    }
    return String.format(Locale.US, message, args);
  }

  public static void log(String message, Object... args) {
    Log.d(TAG, format(message, args));
  }

  public static void log(Throwable throwable) {
    Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
  }

  public static void d(String message, Object... args) {
    log(message, args);
  }

  public static void debug(String message, Object... args) {
    log(message, args);
  }

  public static void info(String message, Object... args) {
    Log.i(TAG, format(message, args));
  }

  public static void logInfo(String message) {
    info(message);
  }

  public static void logFormat(String message, Object... args) {
    log(message, args);
  }

  public static void e(Throwable throwable) {
    log(throwable);
  }

  public static void error(String message) {
    logError(message);
  }

  public static void logError(String message, Object... args) {
    Log.e(TAG, format(message, args));
  }

  public static void logError(Throwable throwable) {
    log(throwable);
  }

  /**
   * Logs the caller's message in place of the throwable's own, still attaching the stack trace.
   */
  public static void logError(Throwable throwable, String message) {
    Log.e(TAG, String.valueOf(message), throwable);
  }

  public static void logException(Throwable throwable) {
    log(throwable);
  }

  public static void logException(String message) {
    logError(message);
  }

  public static void logException(Throwable throwable, String message) {
    logError(throwable, message);
  }

  public static void logWarning(Throwable throwable) {
    Log.w(TAG, String.valueOf(throwable.getMessage()), throwable);
  }

  public static void f(Throwable throwable, String message) {
    logError(throwable, message);
  }
}
