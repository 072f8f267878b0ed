/*
 * Acknowledges purchases reported to it. On an OK result, each purchase that is PURCHASED and not
 * yet acknowledged gets an acknowledge request through the view model's billing client, and the
 * request's own result is ignored.
 */
package jun.ace.piecontrol.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import jun.ace.piecontrol.viewmodel.CommonVM

/** Acknowledges each completed purchase, as Play Billing requires. */
class BillingListener(private val vm: CommonVM) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // A null list does nothing, and pending or already acknowledged purchases are filtered
        // out, so only completed, unacknowledged ones are sent.
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }?.forEach {
            vm.billing.getClient().acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) { }
        }
    }
}
