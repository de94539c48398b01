package com.pelveno.photonotes.utilskotlin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's stored flags and choices, kept in the default SharedPreferences: the file that the
 * settings screen fills from R.xml.settings and that PrefsBackup copies out.
 */
public class Prefs {
  private final SharedPreferences preferences;

  public Prefs(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /** Premium: set from the subscription and one-time flags; hides the ads. */
  public boolean isPurchased() {
    return preferences.getBoolean("isPurchased", false);
  }

  public void setPurchased(boolean purchased) {
    preferences.edit().putBoolean("isPurchased", purchased).apply();
  }

  public boolean getSubscriptionPurchase() {
    return preferences.getBoolean("subscriptionPurchase", false);
  }

  public void setSubscriptionPurchase(boolean purchased) {
    preferences.edit().putBoolean("subscriptionPurchase", purchased).apply();
  }

  public boolean getOneTimePurchase() {
    return preferences.getBoolean("oneTimePurchase", false);
  }

  public void setOneTimePurchase(boolean purchased) {
    preferences.edit().putBoolean("oneTimePurchase", purchased).apply();
  }

  /** The keys of R.xml.settings. */
  public boolean getNightDayMode() {
    return preferences.getBoolean("nightdaymode", false);
  }

  public boolean getAutomaticDarkMode() {
    return preferences.getBoolean("automaticdarkmode", false);
  }

  public void setSyncUri(String uri) {
    preferences.edit().putString("syncUri", uri).apply();
  }

  public void setSyncUriPhotos(String uri) {
    preferences.edit().putString("syncUriPhotos", uri).apply();
  }
}
