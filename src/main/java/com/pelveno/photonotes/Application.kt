/*
 * Prepares process-wide state at startup: the application context, resources and default shared
 * preferences go into companion fields for code that has no context of its own, the ads SDK is
 * started, an app-open ad manager is made only when no purchase is recorded, and the night mode is
 * chosen from saved settings.
 */
package com.pelveno.photonotes

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import com.pelveno.photonotes.admobstuff.AppOpenManager
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs

class Application : MultiDexApplication() {

    private lateinit var prefs: Prefs

    override fun onCreate() {
        super.onCreate()
        // Must run before anything reads resourcesStatic, whose getter throws while context is
        // still null.
        context = applicationContext
        prefs = Prefs(this)
        MobileAds.initialize(this) {}
        if (!prefs.isPurchased) appOpenManager = AppOpenManager(this)
        Companion.resources = getResources()
        PreferenceManager.setDefaultValues(this, R.xml.settings, false)
        sp = PreferenceManager.getDefaultSharedPreferences(this)

        // A forced night setting wins over the automatic one; with both off, the default night
        // mode is left as it is.
        if (prefs.nightDayMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else if (prefs.automaticDarkMode) {
            // Older versions have no system-wide dark theme to follow
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    companion object {
        private var appOpenManager: AppOpenManager? = null
        var resources: Resources? = null
        var sp: SharedPreferences? = null
        val resourcesStatic: Resources
            get() = context!!.resources
        var context: Context? = null
    }
}
