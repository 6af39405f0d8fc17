/*
 * Starts a command through Runtime.exec and reports whether the launch threw.
 */
package app.util;

public class CommandRunner {
  public static boolean runCommand(String cmd) {
    try {
      Runtime.getRuntime().exec(cmd);
      return true;
    } catch (Exception ignored) { }

    return false;
  }
}
