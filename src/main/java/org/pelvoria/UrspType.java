/*
 * Maps a traffic category to the Android network capability to request, and tests whether a
 * network's capabilities match it.
 */
package org.pelvoria;

import android.net.NetworkCapabilities;
import android.os.Build;

public enum UrspType {
  LATENCY;
  public int getNetworkCapacity() {
    if (this == LATENCY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return NetworkCapabilities.NET_CAPABILITY_PRIORITIZE_LATENCY;
    }
    return NetworkCapabilities.NET_CAPABILITY_INTERNET;
  }
  public boolean isMatch(NetworkCapabilities n) {
    if (this == LATENCY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return n.hasCapability(NetworkCapabilities.NET_CAPABILITY_PRIORITIZE_LATENCY);
    }
    // Before Android 13 no network matches, even though requests fall back to internet.
    return false;
  }
}
