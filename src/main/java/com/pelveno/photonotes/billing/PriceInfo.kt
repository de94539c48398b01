/*
 * Callback the billing helper's context must implement to receive price details.
 */
package com.pelveno.photonotes.billing

import com.android.billingclient.api.SkuDetails

interface PriceInfo {
fun ThePurchaseInfo(sku:String?,price:String?)
fun theSKUList(skulist:List<SkuDetails>?)
}//interface priceinfo
