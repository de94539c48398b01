// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: each
// load fails as it would offline, and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
  private String adUnitId;
  private AdSize adSize;

  public AdView(Context context) {
    super(context);
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void loadAd(AdRequest request) {
    AdRequest.load(adUnitId, new AdLoadCallback<AdView>() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.w("Ads", loadAdError.getMessage());
      }
    });
  }

  public void resume() {
    Log.i("Ads", "Banner resumed");
  }

  public void pause() {
    Log.i("Ads", "Banner paused");
  }

  public void destroy() {
    Log.i("Ads", "Banner destroyed");
  }
}
