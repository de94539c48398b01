/*
 * Wraps Google Play Billing for one subscription sku and records whether it is owned in the
 * isPurchased flag of Prefs. Construction adds the sku to the query list, builds a client and
 * starts an async connection. When setup succeeds, the client fetches the sku's details and
 * re-checks owned subscriptions, first clearing the flag. purchaseProduct can only launch a
 * billing flow once those details have arrived. Results then return through onPurchasesUpdated,
 * which acknowledges new purchases and sets the flag; onAcknowledgePurchaseResponse shows a toast.
 */
package com.pelveno.photonotes.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs
import es.dmoral.toasty.Toasty

/**
 * mContext must be non-null, because Prefs and resources are read from it during construction;
 * activity hosts the billing flow screen.
 */
class BillingHelperSubscription(private val mContext: Context?, activity: Activity, sku: String) :
    PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Null until setupBillingClient runs. Each call to initBilling replaces it with a new client.
     */
    private var mBillingClient: BillingClient? = null
    private var mLastPurchaseClickTime: Long = 0

    // All skus for purchase
    private val mSkuList: MutableList<String> = ArrayList()
    /**
     * Stays empty until the details query returns OK, so purchaseProduct does nothing before that.
     */
    private var mSkuDetailsList: List<SkuDetails> = ArrayList()
    private var context: Context? = mContext
    private var theactivity: Activity = activity

    /**
     * The isPurchased flag here is the only place this class records subscription state.
     */
    private val prefs = Prefs(mContext!!)
    private var skuname = sku
    private var res: Resources = context!!.resources

    init {
        skuname = sku
        initBilling()
    }

    /**
     * Each call appends skuname to mSkuList again before building and connecting a new client.
     */
    fun initBilling() {
        mSkuList.add(skuname)
        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The connection is asynchronous, so nothing below runs until the callback fires.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other response code the stored flag keeps its previous value.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases and available products here.
                    getAvailableProducts()
                    // Reset the purchased value so the unsubscribed state can be detected
                    prefs.isPurchased = false
                    // The flag was just cleared, so it ends true only if this async query finds a
                    // matching acknowledged purchase. Its timing relative to the details query is
                    // not ordered.
                    queryPurchaseList()
                }
            }

            // No reconnect is attempted, so later calls on the client go to a disconnected client.
            override fun onBillingServiceDisconnected() {
                Log.e("PhotoNote", "onBillingServiceDisconnected")
            }
        })
    }

    fun queryPurchaseList() {
        // "subs" is the value of BillingClient.SkuType.SUBS.
        mBillingClient?.queryPurchasesAsync("subs") { billingResult, list -> checkPurchase(billingResult, list) }
    }

    /**
     * The outcome depends only on list. Example: one acknowledged purchase with skus [skuname]
     * sets the flag true. The same purchase unacknowledged leaves it false, as does an empty list.
     */
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
        //Subscription status
        prefs.isPurchased = false
        if (list.isNotEmpty()) {
            for (purchase in list) {
                if (purchase.isAcknowledged) {
                    for (s in purchase.skus) {
                        Log.e("PhotoNote", s)
                        // Now allow the purchase for that ID
                        if (s == skuname) {
                            Log.e("PhotoNote", " Product is found and subscribed")
                            prefs.isPurchased = true
                        }
                    }
                }
            }
            prefs.isPurchased
        }
    }

    /**
     * Unlike checkPurchase, this requires purchaseState PURCHASED, skips purchases already
     * acknowledged, and never clears the flag.
     */
    fun acknowledgeUnacknowledgedPurchases() {
        mBillingClient?.queryPurchasesAsync("subs") { billingResult, list ->
            //list cannot be null. onQueryPurchasesResponse is provided with a non-null purchases List.
            if (list.isNotEmpty()) for (purchase in list) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    for (s in purchase.skus) {
                        Log.e("PhotoNote", s)
                        // Now allow the purchase for that ID
                        if (s == skuname) {
                            Log.e("PhotoNote", " Product purchasequery is purchased")
                            if (!purchase.isAcknowledged) {
                                Log.e("PhotoNote", " Product purchasequery is purchased but not acknowledged")
                                val params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                // The acknowledge result arrives later in
                                // onAcknowledgePurchaseResponse, but applyPurchase runs at once
                                // without waiting for it.
                                mBillingClient!!.acknowledgePurchase(params, this)
                                applyPurchase(purchase)
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * SKU details needed for purchase
     */
    private fun getAvailableProducts() {
        // Normally true, because this is only called from the setup OK callback.
        if (mBillingClient!!.isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()

            // An OK result replaces mSkuDetailsList, which purchaseProduct then searches by sku.
            mBillingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    //mSkuDetailsList contains the SKU details
                    mSkuDetailsList = skuDetailsList!!
                    if (skuDetailsList != null) {
                        if (!skuDetailsList.isEmpty()) {
                            Log.e("PhotoNote", " SKU Detailist is not emptry")
                        }
                    }
                }
            }
        }
    }

    /**
     * Any non-OK code, or OK with a null list, shows the error toast. This includes the user
     * cancelling.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            // Handle any error code, including a cancelled purchase flow.
            Toasty.error(
                context!!,
                res.getString(R.string.sub_purchase_problem),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Called for each purchase from a successful billing flow.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.e("PhotoNote", " Handle purchase called")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.

            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                mBillingClient!!.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    this
                )
            }
            // The flag is set whether or not acknowledgement was needed or has finished.
            applyPurchase(purchase)
        }
        // A pending purchase leaves the flag unchanged until a later query sees it as PURCHASED.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // Pending purchases are not handled here.
        }
    }

    /**
     * Only an OK acknowledgement shows a message; failures produce no feedback.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(
                context!!,
                res.getString(R.string.sub_purchase_success),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun applyUpgrades() {
    }

    /**
     * This can only set the flag to true; purchases for other skus leave it as it was.
     */
    private fun applyPurchase(purchase: Purchase) {
        //save in prefs that purchase was done
        for (s in purchase.skus) {
            Log.e("PhotoNote", s)
            // Now allow the purchase for that ID
            if (s == skuname) {
                prefs.isPurchased = true
            }
        }
        prefs.isPurchased
    }

    /**
     * Goes through the acknowledge path rather than checkPurchase, so it does not reset the flag
     * first.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    /**
     * Does nothing if setupBillingClient never ran.
     */
    fun endConnection() {
        if (mBillingClient != null) mBillingClient!!.endConnection()
    }

    // Start here when purchase is clicked
    fun purchaseProduct(sku: String) {
        // Nothing can be bought without SKU details
        if (mSkuDetailsList.isEmpty()) {
            Log.e("PhotoNote", " Purchasebutton skudetails is empty")
            return
        }

        for (skuDetails in mSkuDetailsList) {
            Log.e("PhotoNote", " SKUDetailsList size is " + mSkuDetailsList.size)
            if (sku == skuDetails.sku) {
                Log.e("PhotoNote", " SKU found")
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                // The outcome arrives asynchronously in onPurchasesUpdated, not as this call's
                // return value.
                mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                return
            }
        }
    }
}
