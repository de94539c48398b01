/*
 * Wires the launcher's three buttons and owns one adaptive banner for the activity's lifetime.
 * onCreate must run first: it builds the banner in ad_view_container and prepares it, and
 * onResume, onPause and onDestroy then forward to that same object.
 */
package com.pelveno.photonotes.notebook

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pelveno.photonotes.LicensesFragment
import com.pelveno.photonotes.admobstuff.AdmobAdsAdaptive
import com.pelveno.photonotes.backupszip.ActivityLocalBackup
import com.pelveno.photonotes.premiumneu.SubscriptionActivityMulti

/**
 * The launcher. The notebook screens are not in this project, so it leads to the backup screen,
 * the premium screen and the privacy dialog, and hosts the adaptive banner.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the lifecycle methods below read it, so they rely on onCreate having run.
     */
    private lateinit var admobAdsAdaptive: AdmobAdsAdaptive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<View>(R.id.backupscreen)!!.setOnClickListener {
            startActivity(Intent(this, ActivityLocalBackup::class.java))
        }
        findViewById<View>(R.id.premiumscreen)!!.setOnClickListener {
            startActivity(Intent(this, SubscriptionActivityMulti::class.java))
        }
        findViewById<View>(R.id.privacyscreen)!!.setOnClickListener {
            // The dialog is shown under the tag licenses, which is how the fragment can be found
            // again in the fragment manager.
            LicensesFragment().show(supportFragmentManager, "licenses")
        }
        admobAdsAdaptive = AdmobAdsAdaptive(this, findViewById(R.id.ad_view_container)!!)
        admobAdsAdaptive.prepareAdmobBanner()
    }

    override fun onResume() {
        super.onResume()
        admobAdsAdaptive.resume()
    }

    override fun onPause() {
        admobAdsAdaptive.pause()
        super.onPause()
    }

    override fun onDestroy() {
        admobAdsAdaptive.destroy()
        super.onDestroy()
    }
}
