// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: each
// load fails as it would offline, and nothing is shown.
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  public AdError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
