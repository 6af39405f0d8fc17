/*
 * Describes the active network's link bandwidth and type as one sentence, and checks whether any
 * network is connected or connecting. Both methods look up ConnectivityManager from the context on
 * every call.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public class NetworkInfoHelper {
  public static String describeNetworkSpeed(Context context) {
    // These defaults stay when no manager or capabilities are available, giving "Download speed 0
    // Kbps, Upload speed 0 Kbps, Network Type ".
    int downSpeed = 0;
    int upSpeed = 0;
    String networkType = "";

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

      if (networkCapabilities != null) {
        // These are the system's estimated link bandwidths in Kbps, not measured throughput.
        downSpeed = networkCapabilities.getLinkDownstreamBandwidthKbps();
        upSpeed = networkCapabilities.getLinkUpstreamBandwidthKbps();

        networkType = activeNetworkInfo.getTypeName();
      }
    }

    return "Download speed " + downSpeed + " Kbps, Upload speed " + upSpeed + " Kbps, Network Type " + networkType;
  }

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo = null;
    if (connManager != null) {
      networkInfo = connManager.getActiveNetworkInfo();
    }

    // No active network info counts as disconnected, and a connecting network counts as connected.
    return networkInfo != null && networkInfo.isConnectedOrConnecting();
  }
}
