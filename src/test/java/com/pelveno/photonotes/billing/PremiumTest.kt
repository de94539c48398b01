/*
 * Robolectric tests that build the premium screen and drive four billing helpers with hand-made
 * BillingResult, SkuDetails and Purchase objects, calling the store callbacks directly with no
 * live store. Each test creates a SubscriptionActivityMulti through screen(), binds a helper to it
 * and checks the button labels, toasts, log lines and Prefs flags left behind. Prefs is the shared
 * state: a test usually sets a flag first, so that a later assertFalse proves the helper cleared
 * it.
 */
package com.pelveno.photonotes.billing

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.ActionBar
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.premiumneu.SubscriptionActivityMulti
import com.pelveno.photonotes.utilskotlin.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built on the same Application as the activities, so flags set here are the ones the screen
     * and helpers read and write.
     */
    private val prefs = Prefs(app)
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
    private val failed = BillingResult.newBuilder().setResponseCode(BillingResponseCode.ERROR).build()
    /**
     * Product ids come from resources, so the tests follow whatever ids the app defines.
     */
    private val monthly = app.getString(R.string.product_id_nb_subscribe_monthly)
    private val yearly = app.getString(R.string.product_id_nb_subscribe_yearly)

    private fun screen() = Robolectric.buildActivity(SubscriptionActivityMulti::class.java).setup()

    /**
     * Only productId, type and price are given; the helpers are shown matching on the id and
     * putting the price into the label.
     */
    private fun sku(id: String, price: String) = SkuDetails("""{"productId":"$id","type":"subs","price":"$price"}""")

    /**
     * A pending purchase gets purchaseState 4 and any other gets 0; the token and signature are
     * fixed strings.
     */
    private fun purchase(sku: String, acknowledged: Boolean = true, pending: Boolean = false) = Purchase(
        """{"productId":"$sku","purchaseToken":"token","purchaseState":${if (pending) 4 else 0},"acknowledged":$acknowledged}""",
        "signature")

    /**
     * The !! fails the test when the layout lacks the id.
     */
    private fun text(activity: SubscriptionActivityMulti, id: Int) = activity.findViewById<Button>(id)!!.text.toString()

    @Test
    fun premiumScreenShowsStorePrices() {
        val activity = screen().get()
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        val helper = BillingHelperSubscriptionSubsPrefMultiSKUS(activity, activity)

        // The unrelated "other" SKU and the yearly entry placed last show that prices are matched
        // by product id, not by position; the three-months button gets no SKU and keeps its bare
        // label.
        helper.onSkuDetailsResponse(ok, mutableListOf(sku(monthly, "1,99 €"), sku("other", "5 €"), sku(yearly, "9,99 €")))
        assertEquals("Monthly 1,99 €", text(activity, R.id.premiumbuttonmonthly))
        assertEquals("Three months", text(activity, R.id.premiumbuttonthreemonths))
        assertEquals("Yearly 9,99 €", text(activity, R.id.premiumbuttonyearly))

        val fresh = screen().get()
        BillingHelperSubscriptionSubsPrefMultiSKUS(fresh, fresh).apply {
            // An empty list, then a failed result with a null list, must leave the labels as they
            // are and must not throw.
            onSkuDetailsResponse(ok, mutableListOf())
            onSkuDetailsResponse(failed, null)
        }
        assertEquals("Monthly", text(fresh, R.id.premiumbuttonmonthly))
    }

    @Test
    fun buyingAsksTheStoreOnlyForUnpaidUsers() {
        val activity = screen().get()
        // Idling the main looper first lets posted startup work run before the click, so the
        // "skudetails is empty" branch is reached with the screen fully set up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.premiumbuttonmonthly)!!.performClick()
        assertTrue(ShadowLog.getLogs().any { it.msg == " Purchasebutton skudetails is empty" })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(prefs.isPurchased || prefs.subscriptionPurchase || prefs.oneTimePurchase)
        assertNull(ShadowToast.getLatestToast())

        // Set before the screen is built, this flag makes a tap show the already-bought toast
        // instead of asking the store.
        prefs.subscriptionPurchase = true
        val premium = screen().get()
        premium.findViewById<Button>(R.id.premiumbuttonyearly)!!.performClick()
        assertEquals(app.getString(R.string.premium_already_bought), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resumeRefreshesTheFlagAndHomeOrBackClose() {
        prefs.oneTimePurchase = true
        val controller = screen()
        // isPurchased reads true when only oneTimePurchase was set, and after pause/resume it
        // follows the cleared flag.
        assertTrue(prefs.isPurchased)
        prefs.oneTimePurchase = false
        controller.pause().resume()
        assertFalse(prefs.isPurchased)

        assertTrue(controller.get().onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(controller.get().isFinishing)
        val back = screen().get()
        prefs.subscriptionPurchase = true
        // Back finishes the screen; isPurchased still reads true once subscriptionPurchase is set.
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertTrue(prefs.isPurchased)
    }

    @Test
    fun multiSkuHelperSetsTheSubscriptionFlagFromItsPurchases() {
        val activity = screen().get()
        val helper = BillingHelperSubscriptionSubsPrefMultiSKUS(activity, activity)
        prefs.subscriptionPurchase = true
        // Neither purchase counts: one has the wrong id and the other is pending, so the flag set
        // just before is cleared.
        helper.checkPurchase(ok, listOf(purchase("other"), purchase(monthly, acknowledged = false, pending = true)))
        assertFalse(prefs.subscriptionPurchase)
        helper.checkPurchase(ok, listOf(purchase(yearly)))
        assertTrue(prefs.subscriptionPurchase)
        // A purchased but unacknowledged monthly purchase still sets the flag.
        helper.checkPurchase(ok, listOf(purchase(monthly, acknowledged = false)))
        assertTrue(prefs.subscriptionPurchase)

        helper.checkPurchase()
        assertTrue(prefs.isPurchased)

        prefs.subscriptionPurchase = false
        // The update path also sets the flag for an unacknowledged purchase; a failed update with
        // a null list shows the subscription problem toast.
        helper.onPurchasesUpdated(ok, mutableListOf(purchase(monthly, acknowledged = false)))
        assertTrue(prefs.subscriptionPurchase)
        helper.onPurchasesUpdated(failed, null)
        assertEquals(app.getString(R.string.sub_purchase_problem), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun subscriptionHelperSetsThePremiumFlagFromItsSku() {
        val activity = screen().get()
        val helper = BillingHelperSubscription(activity, activity, "subscribe")
        prefs.isPurchased = true
        // Here checkPurchase ignores an unacknowledged "subscribe" purchase, while
        // onPurchasesUpdated at 133 counts it.
        helper.checkPurchase(ok, listOf(purchase("other"), purchase("subscribe", acknowledged = false)))
        assertFalse(prefs.isPurchased)
        helper.checkPurchase(ok, listOf(purchase("subscribe")))
        assertTrue(prefs.isPurchased)

        prefs.isPurchased = false
        helper.onPurchasesUpdated(ok, listOf(purchase("subscribe", acknowledged = false)))
        assertTrue(prefs.isPurchased)
        helper.onPurchasesUpdated(failed, null)
        assertEquals(app.getString(R.string.sub_purchase_problem), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun subsPrefHelperSetsTheSubscriptionFlagFromItsSku() {
        val activity = screen().get()
        val prices = object : BillingHelperSubscriptionSubsPref.PriceInfo {
            override fun ThePurchaseInfo(sku: String, price: String) {}
        }
        val helper = BillingHelperSubscriptionSubsPref(activity, activity, "subscribe", prices)
        prefs.subscriptionPurchase = true
        // This helper's checkPurchase counts an unacknowledged purchase, while its update path
        // below skips a pending one.
        helper.checkPurchase(ok, listOf(purchase("other")))
        assertFalse(prefs.subscriptionPurchase)
        helper.checkPurchase(ok, listOf(purchase("subscribe", acknowledged = false)))
        assertTrue(prefs.subscriptionPurchase)

        prefs.subscriptionPurchase = false
        helper.onPurchasesUpdated(ok, mutableListOf(purchase("subscribe", pending = true)))
        assertFalse(prefs.subscriptionPurchase)
        helper.onPurchasesUpdated(ok, mutableListOf(purchase("subscribe")))
        assertTrue(prefs.subscriptionPurchase)
    }

    @Test
    fun oneTimeHelperKeepsTheFlagOfNonConsumablesOnly() {
        val activity = screen().get()
        val product = BillingHelperOneTime(activity, activity, "purchase", false)
        prefs.oneTimePurchase = true
        // For a non-consumable the flag follows whether "purchase" is among the owned purchases.
        product.checkPurchase(ok, listOf(purchase("other")))
        assertFalse(prefs.oneTimePurchase)
        product.checkPurchase(ok, listOf(purchase("purchase")))
        assertTrue(prefs.oneTimePurchase)
        prefs.oneTimePurchase = false
        product.onPurchasesUpdated(ok, listOf(purchase("purchase", acknowledged = false)))
        assertTrue(prefs.oneTimePurchase)

        val consumable = BillingHelperOneTime(activity, activity, "purchase", true)
        // A consumable helper given an empty list leaves the flag as it was, and even after an
        // update and a check with the product the flag stays false.
        consumable.checkPurchase(ok, listOf())
        assertTrue(prefs.oneTimePurchase)
        prefs.oneTimePurchase = false
        consumable.onPurchasesUpdated(ok, listOf(purchase("purchase")))
        consumable.checkPurchase(ok, listOf(purchase("purchase")))
        assertFalse(prefs.oneTimePurchase)
        consumable.onPurchasesUpdated(failed, null)
        assertEquals(app.getString(R.string.inapp_purchase_problem), ShadowToast.getTextOfLatestToast())
    }
}
