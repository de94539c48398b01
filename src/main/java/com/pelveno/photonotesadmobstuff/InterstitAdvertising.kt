/*
 * Loads and shows AdMob interstitial ads only while prefs.isPurchased is false. Construction
 * starts the first load. A successful load stores the ad and attaches a full-screen callback
 * through loadCallback, and showInterstitial shows that stored ad if there is one. Once an ad is
 * shown its reference is dropped, and dismissing it requests the next one, so each loaded ad is
 * shown at most once.
 */
package com.pelveno.photonotesadmobstuff

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs

class InterstitAdvertising(private val mActivity: Activity) {
    private val prefs = Prefs(mActivity)
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Attaches the callback to whatever ad is held right now, so it does nothing when no ad is
     * loaded; it relies on being called after mInterstitialAd is assigned.
     */
    fun loadCallback() {
        if (!prefs.isPurchased) mInterstitialAd?.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.e("PhotoNote", "Ad dismissed closed?")
                    // Dismissal is the only place a replacement ad is requested after a successful
                    // show.
                    requestNewInterstitial()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    Log.e("PhotoNote", "Ad failed to show.")
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.e("PhotoNote", "Ad showed fullscreen content.")
                    // Dropping the reference here keeps showInterstitial from showing the same ad
                    // twice until the next load completes.
                    mInterstitialAd = null
                }
            }
    }

    fun showInterstitial() {
        if (!prefs.isPurchased) {
            if (mInterstitialAd != null) {
                mInterstitialAd!!.show(mActivity)
            }
        }
    }

    /**
     * This runs after the property initializers above, so prefs exists and mInterstitialAd is
     * still null when the first request starts.
     */
    init {
        requestNewInterstitial()
    }

    private fun requestNewInterstitial() {
        if (!prefs.isPurchased) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                mActivity,
                mActivity.resources.getString(R.string.interstitial_ad_unit_id),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        // The ad must be stored first, because loadCallback sets the callback on
                        // mInterstitialAd.
                        loadCallback()
                        Log.e("PhotoNote", "onAdLoaded")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.e("PhotoNote", loadAdError.message)
                        // No retry is made on failure, so showInterstitial stays a no-op until
                        // another request succeeds.
                        mInterstitialAd = null
                    }
                })
        }
    }
}
