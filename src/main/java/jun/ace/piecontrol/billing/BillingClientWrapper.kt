/*
 * Builds one Play Billing client per wrapper, with pending purchases enabled and the given
 * listener told of purchase updates; getClient always returns that same instance.
 */
package jun.ace.piecontrol.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

/** The Play Billing client of the program. */
class BillingClientWrapper(context: Context, listener: PurchasesUpdatedListener) {
    private val client = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()

    fun getClient(): BillingClient = client
}
