/*
 * Robolectric tests of the app's start: the launcher's buttons and privacy dialog, the defaults
 * and night mode set in Application.onCreate, and the gating of app-open, banner and interstitial
 * ads on Prefs.isPurchased. Ad requests are detected through log lines, so the ad checks depend on
 * the messages the ad helpers log. Several tests call app.onCreate again after changing settings,
 * to replay a start with those settings on the same application object.
 */
package com.pelveno.photonotes

import android.content.DialogInterface
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding
import com.pelveno.photonotes.backupszip.ActivityLocalBackup
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.notebook.SplashActivity
import com.pelveno.photonotes.notebook.databinding.FragmentCriarCadernoBinding
import com.pelveno.photonotes.notebook.databinding.FragmentCriarFolhaBinding
import com.pelveno.photonotes.notebook.databinding.FragmentEditarCadernoBinding
import com.pelveno.photonotes.notebook.databinding.FragmentEditarFolhaBinding
import com.pelveno.photonotes.notebook.databinding.FragmentFolhaBinding
import com.pelveno.photonotes.notebook.databinding.FragmentIconPickerBinding
import com.pelveno.photonotes.notebook.databinding.FragmentLicensesBinding
import com.pelveno.photonotes.premiumneu.SubscriptionActivityMulti
import com.pelveno.photonotes.utilskotlin.Prefs
import com.pelveno.photonotesadmobstuff.InterstitAdvertising
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The application Robolectric created for this test; its onCreate has already run once before
     * the test body starts.
     */
    private val app = RuntimeEnvironment.getApplication() as Application
    private val settings = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * True when any captured log line is exactly the request message for the ad unit id held in
     * that string resource.
     */
    private fun adRequested(adUnit: Int) =
        ShadowLog.getLogs().any { it.msg == "Ad requested for " + app.getString(adUnit) }

    /**
     * setup drives the activity through create, start, post-create, resume and visible.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    @Test
    fun splashButtonsReachTheirScreens() {
        val activity = splash().get()
        activity.findViewById<View>(R.id.backupscreen)!!.performClick()
        assertEquals(ActivityLocalBackup::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.premiumscreen)!!.performClick()
        assertEquals(SubscriptionActivityMulti::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.privacyscreen)!!.performClick()
        // DialogFragment.show commits its transaction asynchronously, so the main looper is
        // drained before the fragment and its dialog are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("licenses") as LicensesFragment).dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.privacy), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals(app.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        // The body TextView sits two levels inside the dialog's custom-view frame: it is the first
        // child of the frame's first child.
        val body = (dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.privacy_note), body.text.toString())
    }

    @Test
    fun startStoresDefaultsAndKeepsUserSettings() {
        // A first start after the user set night mode
        app.getSharedPreferences("_has_set_default_values", 0).edit().clear().commit()
        // Clearing _has_set_default_values removes PreferenceManager's record that defaults were
        // applied, so this onCreate applies them again; nightdaymode is the only key present
        // beforehand.
        settings.edit().clear().putBoolean("nightdaymode", true).commit()
        app.onCreate()
        assertTrue(settings.getBoolean("nightdaymode", false))
        // The test never stored automaticdarkmode, so its presence shows that the defaults were
        // written.
        assertTrue(settings.contains("automaticdarkmode"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun nightModeFollowsTheSettings() {
        settings.edit().putBoolean("nightdaymode", false).putBoolean("automaticdarkmode", true).commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        settings.edit().putBoolean("automaticdarkmode", false).commit()
        // Preset to NO, so the check after the restart passes only if this start leaves the mode
        // at NO rather than switching it to YES or follow-system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun appOpenAdsOnlyForUnpaidUsers() {
        // Relies on the start Robolectric ran before the test, when isPurchased was unset and
        // therefore false.
        assertTrue(adRequested(R.string.app_open_ad_unit_id))
        Prefs(app).isPurchased = true
        // Clearing the log keeps the earlier request from satisfying the negative check below.
        ShadowLog.clear()
        app.onCreate()
        assertFalse(adRequested(R.string.app_open_ad_unit_id))
    }

    @Test
    fun bannerForUnpaidUsersOnly() {
        val unpaid = splash()
        val container = unpaid.get().findViewById<FrameLayout>(R.id.ad_view_container)!!
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(adRequested(R.string.banner_ad_unit_id))
        shadowOf(Looper.getMainLooper()).idle()
        // After the looper drains, a log line beginning No ad server marks the end of the banner
        // load in this environment.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("No ad server") })
        // setup resumed the activity, which forwarded the resume to the banner.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Banner resumed" })
        unpaid.pause()
        assertTrue(ShadowLog.getLogs().any { it.msg == "Banner paused" })

        Prefs(app).isPurchased = true
        ShadowLog.clear()
        val paid = splash()
        // For a paid user the container is hidden and, as the checks below show, no banner is
        // requested, resumed or paused.
        assertEquals(View.GONE, paid.get().findViewById<FrameLayout>(R.id.ad_view_container)!!.visibility)
        paid.pause()
        assertFalse(adRequested(R.string.banner_ad_unit_id))
        assertFalse(ShadowLog.getLogs().any { it.msg.startsWith("Banner") })
    }

    @Test
    fun interstitialForUnpaidUsersOnly() {
        val activity = splash().get()
        // Cleared after the splash screen is built, so its banner log lines cannot count as
        // interstitial requests.
        ShadowLog.clear()
        val unpaid = InterstitAdvertising(activity)
        assertTrue(adRequested(R.string.interstitial_ad_unit_id))
        shadowOf(Looper.getMainLooper()).idle()
        unpaid.showInterstitial()
        // nextStartedActivity is null when nothing was started, so showing the interstitial here
        // opened no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        Prefs(app).isPurchased = true
        ShadowLog.clear()
        InterstitAdvertising(activity).showInterstitial()
        assertFalse(adRequested(R.string.interstitial_ad_unit_id))
    }

    @Test
    fun fragmentBindingsBindTheirLayouts() {
        // A themed context, so views that read theme attributes while inflating get their values
        // from AppTheme.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val bindings: List<ViewBinding> = listOf(
            FragmentCriarCadernoBinding.inflate(inflater), FragmentEditarCadernoBinding.inflate(inflater),
            FragmentCriarFolhaBinding.inflate(inflater), FragmentEditarFolhaBinding.inflate(inflater),
            FragmentFolhaBinding.inflate(inflater), FragmentIconPickerBinding.inflate(inflater),
            FragmentLicensesBinding.inflate(inflater))
        for (binding in bindings) {
            // Each public field of a binding must hold a view; a null or non-view field fails with
            // the field's name as the message.
            for (field in binding.javaClass.fields) assertTrue(field.name, field.get(binding) is View)
        }
        // Index 2 is the FragmentCriarFolhaBinding in the list above; its clCriarFolha field must
        // be the same object as its root.
        val criar = bindings[2] as FragmentCriarFolhaBinding
        assertTrue(criar.clCriarFolha === criar.root)

        try {
            // An empty RelativeLayout holds none of the required children, so bind fails at its
            // first lookup, which for this binding is img_foto.
            FragmentFolhaBinding.bind(RelativeLayout(app))
            fail()
        } catch (e: NullPointerException) {
            assertEquals("Missing required view with ID: com.pelveno.photonotes.notebook:id/img_foto", e.message)
        }
    }
}
