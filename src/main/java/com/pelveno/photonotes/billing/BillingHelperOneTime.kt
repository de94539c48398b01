/*
 * Wraps the Play Billing client for a single in-app sku that is either consumable or a one-time
 * unlock. Construction builds the client and connects it. Once setup succeeds, it loads the sku's
 * details, passing the price to the hosting activity through PriceInfo, and reads owned purchases
 * to refresh the one-time flag in Prefs. purchaseProduct only works after those details have
 * arrived. Completed purchases come back through onPurchasesUpdated, which acknowledges and
 * records non-consumables or consumes consumables. endConnection releases the client.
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
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.utilskotlin.Prefs
import es.dmoral.toasty.Toasty
import java.util.ArrayList

/**
 * The app offers inapp purchase only for inapp products
 */

class BillingHelperOneTime(mContext: Context?, activity: Activity, sku: String, consumable: Boolean) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener ,
    ConsumeResponseListener {


    /**
     * Null until setupBillingClient builds it in the constructor; most methods then dereference it
     * with !!.
     */
    private var mBillingClient: BillingClient? = null
    private val mContext: Context?
    private val mSkuList = ArrayList<String>()  //sku list legth is always one
    /**
     * Stays empty until the sku details query returns OK, so purchaseProduct does nothing before
     * that.
     */
    private  var mSkuDetailsList: List<SkuDetails> = ArrayList<SkuDetails>()
    private val context:Context?

    private val theactivity:Activity
    private val prefs: Prefs
    private val skuname:String
    private val isconsumable:Boolean
    private val res: Resources
    /**
     * This is the same object as context, cast to PriceInfo, so a context that does not implement
     * PriceInfo makes construction throw ClassCastException.
     */
    private val getthePriceInfo: PriceInfo
    private var mLastPurchaseClickTime: Long = 0

    private fun applyUpgrades() {

    }

    init {
        this.mContext = mContext
        context = mContext //used to show Toasty messages
        theactivity = activity
        // A null context throws here, because context!! is used before any billing setup starts.
        prefs = Prefs( context!!)

        this.skuname = sku
        isconsumable = consumable
        res = context!!.resources

        // the context has to be the activity implementing PriceInfo
        getthePriceInfo = context as PriceInfo

        // Runs last because setup reads skuname, context and the listener interfaces of this
        // object, which are assigned above.
        initBilling()

    }


    /**
     * Each call appends skuname to mSkuList again and builds and connects a fresh client.
     */
    fun initBilling() {  //the Sku list consist of only one in-app sku
        mSkuList.add(skuname)
        setupBillingClient()
        applyUpgrades()
    }

     private fun setupBillingClient() {
        // The PurchasesUpdatedListener is set when the BillingClient is built
         mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        if (mBillingClient != null) {
            mBillingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {

                    // Only an OK setup triggers the queries; any other result leaves prices
                    // unreported and the prefs flag unchanged.
                    if (billingResult.responseCode === BillingClient.BillingResponseCode.OK) {


                        // Both calls are asynchronous, so the price callback and the purchase
                        // check may finish in either order.
                        getAvailableProducts()
                        queryPurchaseList()
                    }
                }

                // A dropped connection is only logged.
                override fun onBillingServiceDisconnected() {
                    Log.e("PhotoNote", "onBillingServiceDisconnected")
                }
            })
        }
    }

     fun queryPurchaseList() {
         if (mBillingClient != null) {
             mBillingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) {billingResult, list -> checkPurchase(
                 billingResult,list) }
         }

     }


    /**
     * For a non-consumable, the flag is first cleared and then set again only by an acknowledged
     * purchase containing skuname. An empty list or a purchased but unacknowledged one leaves it
     * false. For a consumable, Prefs is never touched.
     */
    fun checkPurchase(bresult: BillingResult, list: List<Purchase>) {

        if(!isconsumable)
        { prefs.setOneTimePurchase(false)}

        if (!list.isEmpty()) {
            for (purchase in list) {
                if (purchase.isAcknowledged) {
                    for (s in purchase.skus) {
                        Log.e("PhotoNote", "$s")
                        if((s.equals(skuname))){
                            Log.e("PhotoNote", " Product one time purchase is found and purchased")
                            if(!isconsumable) {
                                prefs.setOneTimePurchase(true)
                            }
                        }
                    }
                }
            }
            if(!isconsumable)
            { prefs.getOneTimePurchase() }
        }

    }


    /**
     * Only purchases in PURCHASED state that contain skuname are handled here. A non-consumable is
     * acknowledged and recorded immediately, without waiting for the acknowledgement result. A
     * consumable is consumed whether or not it was acknowledged.
     */
    fun acknowledgeUnacknowledgedPurchases() {
        // Acknowledges purchased but unacknowledged non-consumables of this sku, consumes consumables
        if (mBillingClient != null) {
            mBillingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
                if (!list.isEmpty()) {
                    for (purchase in list) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            for (s in  purchase.skus) {
                                Log.e("PhotoNote", "$s")
                                if ((s.equals(skuname))) {
                                    if (!isconsumable) {
                                        Log.e("PhotoNote", " Product onetimepurchase is purchased")
                                        if (!purchase.isAcknowledged) {
                                            Log.e("PhotoNote", " Product purchaseonetime is purchased but not acknowledged")
                                            val acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.purchaseToken)
                                                    .build()
                                            mBillingClient!!.acknowledgePurchase(
                                                acknowledgePurchaseParams,
                                                this
                                            )

                                            applyPurchase(purchase)
                                        }
                                    } else {

                                        consumePurchase(purchase)
                                    }
                                }
                                }
                            }
                    }

                }
            }
        }
    }

    private fun getAvailableProducts() {   // gets called onbillingsetupfinished
        // If the client is not ready, nothing is queried and no price is reported.
        if (mBillingClient!!.isReady()) {
            val skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(mSkuList).setType(
                BillingClient.SkuType.INAPP).build()
            mBillingClient!!.querySkuDetailsAsync(
                skuDetailsParams
            ) { billingResult, skuDetailsList ->
                // Process the result.
                if (billingResult.getResponseCode() === BillingClient.BillingResponseCode.OK) {
                    // A null list together with an OK code would throw here.
                    mSkuDetailsList = skuDetailsList!!
                    for (skudetails in skuDetailsList) {
                        val sku = skudetails.sku
                        val price = skudetails.price
                        // The match is against the product_id_purchase string resource, not
                        // skuname, so a price is reported only when the two agree.
                        if (res.getString(R.string.product_id_purchase).equals(sku)) {
                            Log.e("PhotoNote", " The price is $price")
                            try {
                                // Any exception from the activity callback is caught and printed,
                                // so it cannot escape the billing callback.
                                getthePriceInfo.ThePurchaseInfo(sku, price)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

     //launches the billing flow for the given sku if its details have been loaded
    fun purchaseProduct(sku: String)
    {
         // The requested sku must be among the loaded details. For example, if the details have
         // not arrived yet, the call only logs and returns.
         if (!mSkuDetailsList.isEmpty()) {
            for (skuDetails in mSkuDetailsList) {
                Log.e("PhotoNote", " SKUDetailsList size is " + mSkuDetailsList.size)
                if (sku == skuDetails.sku){
                    Log.e("PhotoNote", " SKU found")
                    val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                        .build()
                    mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                        // Only the first matching entry launches a flow.
                        break
                }


            }
        }
        else {
             Log.e("PhotoNote", " Purchasebutton skudetails is empty")
         }

    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("PhotoNote", "on purchase updated called")
        // Every non-OK code, including the user cancelling the flow, shows the problem toast. An
        // OK result with a null list shows it too.
        if (billingResult.responseCode === BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else Toasty.error(context!!, res.getString(R.string.inapp_purchase_problem), Toast.LENGTH_LONG).show()
    }



   // Acknowledges and applies a non-consumable purchase or consumes a consumable one.

    private fun handlePurchase(purchase: Purchase) {
        Log.e("PhotoNote", " Handle purchase called")
        if (purchase.purchaseState === Purchase.PurchaseState.PURCHASED)
        {

            // A non-consumable is recorded in Prefs whether or not it still needed acknowledging.
            // The acknowledgement result arrives later in onAcknowledgePurchaseResponse.
            if(!isconsumable)
            {if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                mBillingClient!!.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    this
                )}
                applyPurchase(purchase)
            }
            else
            {
                consumePurchase(purchase)
            }
        }
         else if (purchase.purchaseState === Purchase.PurchaseState.PENDING) {
        } else if (purchase.purchaseState === Purchase.PurchaseState.UNSPECIFIED_STATE) {
        }
    }

    /**
     * The toast is shown only on a successful acknowledgement. A failed one produces no message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.getResponseCode() === BillingClient.BillingResponseCode.OK) {

            Toasty.error(context!!, res.getString(R.string.inapp_purchase_success), Toast.LENGTH_LONG).show()
        }
    }


   //stores the one-time purchase of this sku in the prefs

    private fun applyPurchase(purchase: Purchase) {

        // Only ever sets the flag to true when a sku matches, and never clears it. A purchase for
        // a different sku changes nothing.
        for (s in purchase.skus) {
            Log.e("PhotoNote", "$s")
            if((s.equals(skuname))){
                prefs.setOneTimePurchase(true)
            }
        }
       prefs.getOneTimePurchase()


    }


    fun consumePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // If the client is null, nothing happens and no consume response follows.
        mBillingClient?.consumeAsync(consumeParams, this)
    }

    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String
    ) {
        // A failed consume is not reported, so the purchase stays owned until a later consume
        // succeeds.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e("PhotoNote", " Purchase sucessfully consumed ")
        }
    }


    /**
     * Delegates entirely to acknowledgeUnacknowledgedPurchases. Like that method, it has no effect
     * if the client was never built.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
        
    }

    /**
     * Closes the connection but keeps the reference, so later calls still reach the same, now
     * disconnected, client.
     */
    fun endConnection(){
        if (mBillingClient != null)
            mBillingClient!!.endConnection();
    }


}
