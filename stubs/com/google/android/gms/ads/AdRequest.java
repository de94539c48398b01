// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: each
// load fails as it would offline, and nothing is shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }

  /**
   * The stand-in's own load, behind every ad format: with no ad server, the callback is told on the
   * main thread that the load failed.
   */
  public static void load(String adUnitId, AdLoadCallback<?> callback) {
    Log.i("Ads", "Ad requested for " + adUnitId);
    LoadAdError error = new LoadAdError("No ad server: " + adUnitId + " was not loaded");
    new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
  }
}
