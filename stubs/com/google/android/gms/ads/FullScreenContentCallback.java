// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: each
// load fails as it would offline, and nothing is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {}

  public void onAdFailedToShowFullScreenContent(AdError adError) {}

  public void onAdShowedFullScreenContent() {}
}
