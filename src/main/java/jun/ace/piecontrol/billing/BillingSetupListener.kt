/*
 * Reacts to the billing client's connection state. After a successful setup it queries the in-app
 * purchases already owned and passes them to a new BillingListener, so purchases made earlier
 * still get acknowledged; a failed setup or a disconnection is only logged.
 */
package jun.ace.piecontrol.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import jun.ace.piecontrol.viewmodel.CommonVM
import jun.ace.tool.AppLog

/** Once connected, hands the purchases made so far to the purchase listener. */
class BillingSetupListener(private val vm: CommonVM) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // A failed setup is logged with its response code, and no purchase query is made.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLog.log("Billing", "unavailable: " + result.responseCode)
            return
        }
        // The query's result goes straight to BillingListener, which returns early unless its code
        // is OK.
        vm.billing.getClient().queryPurchasesAsync(BillingClient.SkuType.INAPP) { r, purchases ->
            BillingListener(vm).onPurchasesUpdated(r, purchases)
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLog.log("Billing", "disconnected")
    }
}
