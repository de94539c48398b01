/*
 * Wraps a Play Billing client that sells and tracks subscriptions for four product ids read from
 * string resources. Construction loads the ids, builds the client and connects. Once setup reports
 * OK, it requests subscription details, which are handed to the context as PriceInfo, and queries
 * existing subscription purchases. Purchases found by a query or reported through
 * onPurchasesUpdated are acknowledged when needed and, when a sku matches one of the four ids, set
 * subscriptionPurchase in Prefs. purchaseProduct can only launch a flow after the details have
 * arrived.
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
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs
import es.dmoral.toasty.Toasty

/**
 * The context must be non-null and must implement PriceInfo, or the property initializers below
 * throw during construction.
 */
class BillingHelperSubscriptionSubsPrefMultiSKUS constructor
    (private val mContext: Context?, activity: Activity) : PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener, SkuDetailsResponseListener {

    // Order matters: the purchase checks compare against indices 0 to 3 directly, so all four ids
    // must be present before any purchase arrives.
    private val mSkuList: MutableList<String> = ArrayList()
    private var mBillingClient: BillingClient? = null
    // Stays empty until a successful details response, and purchaseProduct searches only this
    // list.
    private var mSkuDetailsList: List<SkuDetails> =ArrayList()
    private var mLastPurchaseClickTime: Long = 0
    private var context: Context? = mContext
    private var theactivity: Activity = activity


    private val prefs : Prefs = Prefs(context!!)

    private var res: Resources = context!!.resources

    // A context that does not implement PriceInfo makes this cast throw ClassCastException.
    private var getthePriceInfo : PriceInfo = context as PriceInfo

    // Runs after the property initializers above, so prefs, res and getthePriceInfo are already
    // set when billing starts.
    init {
        initBilling()
    }


    fun initBilling()
    {

        Log.e("PhotoNote"," Init multi subs billing ")

        // Every call to initBilling appends four more ids, but the checks only ever read the first
        // four entries.
        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_monthly))
        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_threemonth))
        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_yearly))
        mSkuList.add(res.getString(R.string.product_id_subscribe))

        Log.e("PhotoNote", " MKULIST Size is " + mSkuList.size)

        setupBillingClient()
        applyUpgrades()

    }

    private fun setupBillingClient() {

        // Passing this as the listener routes every purchase result from a billing flow to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection is asynchronous; nothing here reconnects after
        // onBillingServiceDisconnected.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingResponseCode.OK) {
                    // The billing client is ready.
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("PhotoNote", "onBillingServiceDisconnected")
            }
        })



    }
    fun queryPurchaseList() {
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, list -> checkPurchase(billingResult, list) }
    }

    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {
        // Resetting first means the flag ends true only if this query holds a matching purchase;
        // an empty list leaves it false.
        prefs.subscriptionPurchase = false

        if(list.isNotEmpty()) {

                for (purchase in list) {
                // An acknowledged purchase with a matching sku counts without a separate state
                // check.
                if (purchase.isAcknowledged) {
                    val skulist = purchase.skus
                    for (s in skulist) {
                        Log.e("PhotoNote", s)
                        if (s == mSkuList[0] || s == mSkuList[1] || s == mSkuList[2] || s == mSkuList[3]
                        ) {
                            Log.e("PhotoNote", " Product is subscribed")
                            prefs.subscriptionPurchase = true

                        }
                    }
                }
                // A purchased but unacknowledged match is acknowledged and applied at once,
                // without waiting for the acknowledgement response.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val skulist = purchase.skus
                    for (s in skulist) {
                        Log.e("PhotoNote", s)
                        if (s == mSkuList[0] || s == mSkuList[1] || s == mSkuList[2] || s == mSkuList[3]) {
                            Log.e("PhotoNote", " Product purchasequery is purchased")
                            if (!purchase.isAcknowledged) {
                                Log.e(
                                    "PhotoNote",
                                    " Product purchasequery is purchased but not acknowledged"
                                )
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams,this)
                                applyPurchase(purchase)
                            }//if not acknowledged
                        }//if one of my products is purchased
                    }
                }
                }//for each purchase
            if(prefs.subscriptionPurchase)
            {

            }


        }//if list not empty
    }//checkpurchase

    // Repeats the acknowledge-and-apply scan, but it does not reset subscriptionPurchase and
    // ignores the query result code.
    fun acknowledgeUnacknowledgedPurchases()
    {
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS){ _, purchasesList ->
            if (purchasesList.isNotEmpty()) {

                for (purchase in purchasesList) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val skulist = purchase.skus
                        for (s in skulist) {
                            Log.e("PhotoNote", s)
                            if (s == mSkuList[0] || s == mSkuList[1] || s == mSkuList[2] || s == mSkuList[3]) {
                                Log.e("PhotoNote", " Product purchasequery is purchased")
                                if (!purchase.isAcknowledged) {
                                    Log.e(
                                        "PhotoNote",
                                        " Product purchasequery is purchased but not acknowledged"
                                    )
                                    val acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.purchaseToken)
                                            .build()
                                    mBillingClient!!.acknowledgePurchase(
                                        acknowledgePurchaseParams,
                                        this
                                    )
                                    applyPurchase(purchase)
                                }//if not acknowledged
                            }//if one of my products is purchased
                        }
                    }
                }
            }//If not empty
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: MutableList<SkuDetails>?) {
        Log.e("PhotoNote","SKU Details Response called ")

        if (billingResult.responseCode == BillingResponseCode.OK) {

            // The !! throws if a successful response arrives with a null list.
            mSkuDetailsList = skuDetails!!
            getthePriceInfo.theSKUList(skuDetails)

        }
    }

    private fun getAvailableProducts() {
        // Without a ready client no details request is made, and mSkuDetailsList stays as it was.
        if (mBillingClient!!.isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()

            mBillingClient!!.querySkuDetailsAsync(params,this)
        }

    }
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?) {

        Log.e("PhotoNote", " onPurchasesUpdated Called")
        // Any non-OK code, including a cancelled flow, shows the problem toast, as does an OK
        // result with null purchases.
        if (billingResult.responseCode == BillingResponseCode.OK
            && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }

        }
        else
        {
           Toasty.error(context!!,res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        Log.e("PhotoNote", " Handle purchase called")
        // Only PURCHASED purchases are applied. An already acknowledged one is applied again
        // without a second acknowledgement.
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
        {
            Log.e("PhotoNote", " The subscription purchased ")

            if(!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
              mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams,this)
            }
            applyPurchase(purchase)
        }
        // A pending purchase is only logged; it is applied later, when a query or update reports
        // it as PURCHASED.
        if(purchase.purchaseState == Purchase.PurchaseState.PENDING)
        {
            Log.e("PhotoNote", " The subscription is pending / purchase not compleated")
        }

    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

        // Only a successful acknowledgement shows the success message; a failure is silent.
        if(billingResult.responseCode == BillingResponseCode.OK)
        {
        val scs = res.getString(R.string.sub_purchase_success)
           Toasty.error(context!!,scs, Toast.LENGTH_LONG).show()
        }
    }

    // Only sets the flag to true, so clearing it is left to checkPurchase(bresult, list).
    private fun applyPurchase(purchase:Purchase)
    {

            val skulist = purchase.skus
            for (s in skulist) {
                Log.e("PhotoNote", s)

                    if (s == mSkuList[0] || s == mSkuList[1] || s == mSkuList[2] || s == mSkuList[3]) {

                        prefs.subscriptionPurchase = true
                }
            }
        if(prefs.subscriptionPurchase)
        {

        }
    }
    // Runs the scan in acknowledgeUnacknowledgedPurchases without first resetting
    // subscriptionPurchase.
    fun queryPurchases()
    {
        acknowledgeUnacknowledgedPurchases()
    }

    fun endConnection() {
        // Safe to call before setup, since it does nothing when no client was built.
        if (mBillingClient != null) {
            mBillingClient!!.endConnection()
        }
    }

    fun purchaseProduct(sku: String) {

        // Linear search by sku. The first match launches the flow for theactivity, and a sku with
        // no details does nothing.
        if (!mSkuDetailsList.isEmpty()) {
            for (skuDetails in mSkuDetailsList) {

                Log.e("PhotoNote"," SKUDetailsList size is " + mSkuDetailsList.size)
                if (sku == skuDetails.sku) {

                    Log.e("PhotoNote"," SKU found")
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                        mBillingClient!!.launchBillingFlow(theactivity,flowParams)
                    break
                }
            }
        }
        else
        {
            Log.e("PhotoNote", " Purchasebutton skudetails is empty")
        }
    }


    fun checkPurchase()
    {

        // Either flag grants access: subscriptionPurchase false with oneTimePurchase true gives
        // isPurchased true.
        prefs.isPurchased = prefs.subscriptionPurchase || prefs.oneTimePurchase

    }


    private fun applyUpgrades(){

    }



}//class
