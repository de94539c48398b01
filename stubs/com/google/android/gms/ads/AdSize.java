// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: each
// load fails as it would offline, and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** An anchored banner of the given width in dp; this stand-in gives it the standard banner height. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, 50);
  }
}
