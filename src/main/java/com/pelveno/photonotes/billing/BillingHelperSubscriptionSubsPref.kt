/*
 * Wraps a Google Play Billing client around one subscription product id and keeps a Prefs flag
 * saying whether the user holds that subscription. Building the object starts the connection. Once
 * setup reports OK, it fetches the product details, which caches them and sends the price to a
 * PriceInfo listener, and it checks existing purchases. purchaseProduct depends on those cached
 * details, so it does nothing until the details query has returned. New purchases come back
 * through onPurchasesUpdated, get acknowledged when needed, and set the shared flag; endConnection
 * releases the client.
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
 * The context must be non-null: prefs, res and the client builder dereference it with !! while the
 * object is being built.
 */
class BillingHelperSubscriptionSubsPref(
    mContext: Context?,
    activity: Activity,
    sku: String,
    priceIno: PriceInfo
) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Holds the ids sent to the details query. Calling initBilling again appends skuname a second
     * time and builds a second client.
     */
    private val mSkuList = mutableListOf<String>()
    /**
     * Stays empty until the first successful details callback. Each later successful callback
     * replaces it.
     */
    private var mSkuDetailsList: List<SkuDetails> = mutableListOf()
    private var mBillingClient: BillingClient? = null
    private val mContext = mContext
    private var context: Context? = mContext
    private var theactivity = activity
    private var mLastPurchaseClickTime: Long = 0
    private val prefs = Prefs(context!!)
    private var skuname = sku
    private val res: Resources = context!!.resources
    /**
     * Receives the price of the matching product once the details query returns.
     */
    private var getthePriceInfo: PriceInfo = priceIno

    /**
     * Kotlin runs initializers in declaration order, so prefs and res already exist when
     * initBilling starts the connection.
     */
    init {
        initBilling()
    }

    fun initBilling() {
        // Add your SKUs here (sku and subs - it is easy to miss the sub products
        mSkuList.add(skuname)
        // The connection is asynchronous, so applyUpgrades runs before any purchase or details
        // result is known.
        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {
        // setListener(this) sends every purchase-flow result to onPurchasesUpdated in this class.
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Both queries run only on OK. For any other code the details list stays empty and
                // the flag keeps its stored value.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only logs; no method in this class reconnects.
                Log.e("PhotoNote", "onBillingServiceDisconnected")
            }
        })

    }

    fun queryPurchaseList() {
        // Fetches the subscriptions the user owns and passes them straight to checkPurchase.
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { bresult, list ->
            checkPurchase(bresult, list)
        }
    }

    /**
     * Clears the flag first, so a subscription missing from the result turns it off. Example: one
     * acknowledged purchase with skus ["x"] and skuname "x" sets the flag back to true. The
     * bresult code is not checked, so a failed query with an empty list leaves the flag false.
     */
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
        prefs.setSubscriptionPurchase(false)
        if (!list.isNullOrEmpty()) {
            for (purchase in list) {
                if (purchase.isAcknowledged) {
                    for (skus in purchase.skus) {
                        Log.e("PhotoNote", skus)
                        if (skus == skuname) {
                            Log.e("PhotoNote", " Product is subscribed")
                            prefs.setSubscriptionPurchase(true)
                        }
                    }
                }
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    for (skus in purchase.skus) {
                        Log.e("PhotoNote", skus)
                        if (skus == skuname) {
                            Log.e("PhotoNote", " Product purchasequery is purchased")

                            // Acknowledged purchases were handled by the block above, so only
                            // unacknowledged ones reach this point. applyPurchase sets the flag
                            // before the acknowledgement result arrives.
                            if (!purchase.isAcknowledged) {
                                Log.e(
                                    "PhotoNote",
                                    " Product purchasequery is purchased but not acknowledged"
                                )
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                // Passing this sends the outcome to onAcknowledgePurchaseResponse.
                                mBillingClient!!.acknowledgePurchase(
                                    acknowledgePurchaseParams.build(),
                                    this
                                )
                                applyPurchase(purchase)
                            }
                        }
                    }
                }
            }
            val subscribePurchase = prefs.getSubscriptionPurchase()
        }
    }


    /**
     * Does the same acknowledge-and-apply pass as checkPurchase but never resets the flag, so it
     * can only turn it on. The result code is ignored.
     */
    fun acknowledgeUnacknowledgedPurchases() {
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        { _, purchaseList ->
            if (!purchaseList.isNullOrEmpty()) {
                for (purchase in purchaseList) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        for (skus in purchase.skus) {
                            Log.e("PhotoNote", skus)
                            if (skus == skuname) {
                                Log.e("PhotoNote", " Product purchasequery is purchased")

                                if (!purchase.isAcknowledged) {
                                    Log.e(
                                        "PhotoNote",
                                        " Product purchasequery is purchased but not acknowledged"
                                    )
                                    val acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.purchaseToken)
                                    mBillingClient!!.acknowledgePurchase(
                                        acknowledgePurchaseParams.build(),
                                        this
                                    )
                                    applyPurchase(purchase)
                                }
                            }

                        }

                    }
                }
            }
        }


    }

    ///load all products from google play  and update the front end
    private fun getAvailableProducts() {
        // If the client is not ready, no details are requested and mSkuDetailsList stays as it
        // was.
        if (mBillingClient!!.isReady) {
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            mBillingClient!!.querySkuDetailsAsync(skuDetailsParams) { billingResult, mSkuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The lambda parameter has the same name as the field, so the qualified this
                    // is needed to store the list in the field.
                    this@BillingHelperSubscriptionSubsPref.mSkuDetailsList = mSkuDetailsList!!

                    //update content
                    if (!mSkuDetailsList.isNullOrEmpty()) {
                        for (skuDetails in mSkuDetailsList) {
                            val sku = skuDetails.sku
                            val price = skuDetails.price

                            // Matches details against the string resource product_id_subscribe,
                            // not skuname. If the two differ, no price is reported.
                            if (res.getString(R.string.product_id_subscribe) == sku) {
                                Log.e("PhotoNote", " The price is $price")

                                // Exceptions thrown by the listener are caught and printed, so
                                // they do not propagate out of the details callback.
                                try {
                                    getthePriceInfo.ThePurchaseInfo(sku, price)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        Log.e("PhotoNote", " SKU Detailist is not emptry")
                    }
                }
            }
        }
    }

    /**
     * Implementations receive the product id and the price string exactly as the details report
     * them.
     */
    interface PriceInfo {
        fun ThePurchaseInfo(sku: String, price: String)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Log.e("PhotoNote", " onPurchasesUpdated Called")
        // Any non-OK code, including a cancelled purchase, or a null list shows the error toast
        // instead.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            Toasty.error(
                context as Context,
                res.getString(R.string.sub_purchase_problem),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        Log.e("PhotoNote", " Handle purchase called")

        // Purchased items are applied whether or not they were already acknowledged. Pending ones
        // are only logged and leave the flag untouched.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Log.e("PhotoNote", " The subscription purchased ")
            if (!purchase.isAcknowledged) {

                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build(), this)

            }
            applyPurchase(purchase)

        }
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            Log.e("PhotoNote", " The subscription is pending / purchase not compleated")
        }
    }

    /**
     * Only success shows a toast; a failed acknowledgement produces no message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.success(
                context as Context,
                res.getString(R.string.sub_purchase_success),
                Toast.LENGTH_LONG
            )
                .show()
        }

    }

    /**
     * Sets the flag only when one of the purchase's skus equals skuname. This method never sets it
     * to false.
     */
    private fun applyPurchase(purchase: Purchase) {
        for (skus in purchase.skus) {
            Log.e("PhotoNote",skus)
            if (skus==skuname){
                prefs.setSubscriptionPurchase(true)
            }
        }

        val subscriptionpurchase=prefs.getSubscriptionPurchase()

    }

    // Add upgrade features here
    private fun applyUpgrades() {
    }

    /**
     * Unlike queryPurchaseList, this path does not clear the flag before checking.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()

    }

    fun endConnection() {
        if (mBillingClient != null) {
            mBillingClient!!.endConnection()
        }
    }

    /**
     * Launches the flow for the first cached details whose sku matches. Example: with cached ids
     * ["a"], purchaseProduct("b") loops once, launches nothing and returns silently.
     */
    fun purchaseProduct(sku: String) {
        if (!mSkuDetailsList.isNullOrEmpty()) {
            for (skudetails in mSkuDetailsList) {
                Log.e("PhotoNote", " SKUDetailsList size is ${mSkuDetailsList.size}")
                if (sku == skudetails.sku) {
                    Log.e("PhotoNote", " SKU found")
                    val flowparams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skudetails)
                        .build()
                    // The returned BillingResult is not used; the purchase outcome is delivered
                    // later to onPurchasesUpdated.
                    mBillingClient!!.launchBillingFlow(theactivity, flowparams)
                    break
                }
            }
        } else {
            Log.e("PhotoNote", " Purchasebutton skudetails is empty")
        }
// Async results are returned to PurchasesUpdatedListener
    }


}
