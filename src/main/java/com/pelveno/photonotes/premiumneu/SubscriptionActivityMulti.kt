/*
 * Offers three subscription plans (monthly, three-month, yearly) and starts a purchase of the
 * chosen plan through a multi-SKU billing helper. The helper gets this activity as its PriceInfo
 * listener and reports product details back to theSKUList, which writes each price onto the
 * matching button. Every purchase button is gated by the shared Prefs flag isPurchased.
 * checkPurchase recomputes that flag from the subscription and one-time purchase flags on resume
 * and on back. The billing connection is ended when the user leaves through the up button or back.
 */
package com.pelveno.photonotes.premiumneu

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.SkuDetails
import com.pelveno.photonotes.billing.BillingHelperSubscriptionSubsPref
import com.pelveno.photonotes.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import com.pelveno.photonotes.billing.PriceInfo
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.notebook.databinding.ActivityPremiumSubscriptionMultiNeuBinding
import com.pelveno.photonotes.utilskotlin.Prefs
import es.dmoral.toasty.Toasty

class SubscriptionActivityMulti : AppCompatActivity(), PriceInfo {

    private lateinit var prefs: Prefs
    private lateinit var mContext: Context
    private var menu: Menu? = null
    private var preferences: SharedPreferences? = null
    private lateinit var binding: ActivityPremiumSubscriptionMultiNeuBinding

    /**
     * Nullable and recreated in every onResume. The click listeners read this field at click time
     * through a safe call, so they always use the newest instance.
     */
    private var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS? = null
    private var billingHelperSubscriptionSubsPref: BillingHelperSubscriptionSubsPref? = null
    private lateinit var priceInfo: PriceInfo

    companion object {
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumSubscriptionMultiNeuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.e("PhotoNote", " Activity multisubs started")

        mContext = this
        prefs = Prefs(mContext)
        priceInfo = this

        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.premiumbuttonmonthly.setOnClickListener{
            // isPurchased is read fresh on each click. When it is true, only a toast is shown and
            // the billing helper is not called. The product ID comes from the same string resource
            // that theSKUList compares against to label this button.
            if(!prefs.isPurchased) {
                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct( resources.getString(R.string.product_id_nb_subscribe_monthly))
            } else
            {
                Toasty.info(mContext, getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }
        }

        binding.premiumbuttonthreemonths.setOnClickListener{
            if(!prefs.isPurchased) {
                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct( resources.getString(R.string.product_id_nb_subscribe_threemonth))
            } else
            {
                Toasty.info(mContext, getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }
        }

        binding.premiumbuttonyearly.setOnClickListener{
            if(!prefs.isPurchased) {
                billingHelperSubscriptionSubsPrefMultiSKUS?.purchaseProduct( resources.getString(R.string.product_id_nb_subscribe_yearly))
            } else
            {
                Toasty.info(mContext, getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }
        }
}

    /**
     * Logs only; the sku and price arguments are ignored.
     */
    override fun ThePurchaseInfo(sku: String?, price: String?) {
        Log.e("PhotoNote", " The PurchaseInfo is called ")
    }

// puts the price of each known subscription SKU on its button
    override fun theSKUList(skulist: List<SkuDetails>?) {

        Log.e("PhotoNote", " theSKUList called")

        // A null or empty list only produces log lines (here and again in the else branch below),
        // so the buttons keep their layout text.
        if (skulist == null || skulist.isEmpty()) {
            Log.e("PhotoNote", " theSKUList is empty or null")
        }

        if (skulist != null && !skulist.isEmpty()) {

            Log.e("PhotoNote", " theSKUList is not null and size is ${skulist.size}")

            for(s in skulist.indices) {
                Log.e("PhotoNote", " S is $s")

                Log.e("PhotoNote", "When SKU called  and SKU is ${skulist[s].sku}")

                // SKUs are matched by string equality against the three product-ID resources, and
                // a SKU matching none of them is skipped. For example, an entry whose sku equals
                // the monthly ID with price "1.99" sets that button to the monthly label, a space,
                // then "1.99". If the same SKU appears twice, the later entry's text wins.
                if (skulist[s].sku == resources.getString(R.string.product_id_nb_subscribe_monthly)) {
                    Log.e("PhotoNote", " The price monthly is ${skulist[s].price}")
                    binding.premiumbuttonmonthly.setText(resources.getString(R.string.subscription_multi_monthly) + " " + skulist[s].price)
                } else if(skulist[s].sku == resources.getString(R.string.product_id_nb_subscribe_threemonth)) {
                    Log.e("PhotoNote", " The price threemonth is ${skulist[s].price}")
                    binding.premiumbuttonthreemonths.setText(resources.getString(R.string.subscription_multi_threemonth) + " " + skulist[s].price)
                } else if (skulist[s].sku == resources.getString(R.string.product_id_nb_subscribe_yearly)) {
                    Log.e("PhotoNote", " The price yearly is ${skulist[s].price}")
                    binding.premiumbuttonyearly.setText(resources.getString(R.string.subscription_multi_yearly) + " " + skulist[s].price)
                }
            }
        }
        else
        {
            Log.e("PhotoNote", " SKU Detailist is emptry")
        }
    }

    override fun onResume() {

        super.onResume()
        // Because onResume also runs right after onCreate, this replaces the helper built there
        // with a new one bound to the same listener.
        billingHelperSubscriptionSubsPrefMultiSKUS= BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this)
        // Refreshes isPurchased before the user can press a plan button, so purchases made
        // elsewhere are taken into account.
        checkPurchase()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_premium_subs, menu)
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            Log.e("PhotoNote", " home button called")
            // The connection is ended before finish() so the helper is not left connected once the
            // screen closes by the up button.
            billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed() only requests finishing, so this recomputation and the
        // endConnection call below still run.
        checkPurchase()

        Log.e("PhotoNote", " OnBackPressed called")
        billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()
    }

    fun checkPurchase()
    {
        // Either purchase kind counts as premium. For example, subscriptionPurchase false and
        // oneTimePurchase true set isPurchased to true, and only both false clear it.
        if(prefs.subscriptionPurchase || prefs.oneTimePurchase )
        {
            prefs.isPurchased = true
        }
        else
        {
            prefs.isPurchased = false
        }
    }
}
