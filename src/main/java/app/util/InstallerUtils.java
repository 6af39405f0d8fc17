/*
 * Reports which package installed this app. On API 30 and above it reads InstallSourceInfo and
 * falls back to the literal "android.packageInstaller" when no installer is recorded. Older
 * versions use getInstallerPackageName, which returns null when the installer is not known.
 * "Unknown" comes back only when the package lookup throws.
 */
package app.util;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class InstallerUtils {
  public static String getInstallerPackage(Context context) {
    String packageName = null;
    try {
      packageName = context.getPackageName();
      PackageManager mgr = context.getPackageManager();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
        InstallSourceInfo source = mgr.getInstallSourceInfo(packageName);
        if (source != null && source.getInstallingPackageName() != null) {
          return source.getInstallingPackageName();
        } else {
          return "android.packageInstaller";
        }
      } else {
        return mgr.getInstallerPackageName(packageName);
      }
    } catch (PackageManager.NameNotFoundException e) {}

    return "Unknown";
  }
}
