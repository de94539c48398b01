/*
 * Places an adaptive AdMob banner inside a given container and shows or hides it according to the
 * purchase flag held in Prefs. The constructor creates the AdView, adds it to the container, and
 * fixes its unit id and size once. After construction, prepareAdmobBanner sets the visibility and
 * starts a load. resume and pause reach the AdView only while the container is visible and no
 * purchase is recorded, and destroy releases it in every case.
 */
package com.pelveno.photonotes.admobstuff

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs

class AdmobAdsAdaptive(private val mContext: Context, private val ad_view_container: FrameLayout) {

    private val prefs: Prefs
    /**
     * Assigned in init, so it is always set before any public method runs.
     */
    private lateinit var adView: AdView

    init {
        prefs = Prefs(mContext)
        adView = AdView(mContext)
        ad_view_container.addView(adView)
        adView.adUnitId = mContext.resources.getString(R.string.banner_ad_unit_id)

        // The size is computed here, in the constructor, and never recomputed, so a later change
        // in container width does not resize the banner.
        adView.adSize = getAdSize()
    }

    fun prepareAdmobBanner() {
        Log.e("Prepare admob", "called")
        // A recorded purchase hides the whole container and sends no request; resume and pause
        // then skip the AdView as well.
        if (prefs.isPurchased) {
            ad_view_container.visibility = View.GONE
        } else {
            ad_view_container.visibility = View.VISIBLE

            // new ad request
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val windowManager = mContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density

        val adWidthPixels: Float = ad_view_container.width.toFloat()

        //If the ad hasn't been laid out, default to the full screen width.
        val adWidth = (if (adWidthPixels == 0.0f) outMetrics.widthPixels.toFloat() else adWidthPixels)

        // The adaptive size takes a width in dp, so pixels are divided by density; for example,
        // 1080 px at density 2.625 gives 411.43, which toInt truncates to 411.
        val dp: Float = adWidth / density

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, dp.toInt())
    }




    fun resume() {
        if ((ad_view_container.visibility == View.VISIBLE) && !prefs.isPurchased) {
            adView.resume()
        }
    }

    fun pause() {
        if ((ad_view_container.visibility == View.VISIBLE) && !prefs.isPurchased) {
            adView.pause()
        }
    }

    // The hosting screen calls this when it is destroyed, so the banner does not outlive it.
    fun destroy() {
        adView.destroy()
    }
}
