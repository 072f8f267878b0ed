/*
 * Runs in-app billing for the premium items. startSetup creates a BillingClient with the public
 * key, and once setup succeeds it registers a purchase-update receiver and queries the inventory.
 * Inventory results set the four ownership flags, store them through DisplayUtil under the
 * "premium_*" keys and are reported to InventoryCallback. Purchase results can only set full
 * premium and are reported to PurchaseCallback. The billingClient field also marks disposal:
 * dispose nulls it, and each listener checks it before using its result.
 */
package jun.ace.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import jun.ace.piecontrol.BookmarkActivity;
import jun.ace.tool.AppLog;
import jun.ace.tool.DisplayUtil;

public class PremiumManager {
	/**
	 * Created in startSetup and nulled in dispose. queryInventory and launchPurchaseFlow
	 * dereference it directly, so startSetup must run first.
	 */
	private BillingClient billingClient;
    // Receives purchase broadcasts from Google Play, so the inventory is queried again when a new purchase is made.
    private CallbackReceiver purchaseReceiver;
    
    /**
     * Used both to build the client and to read and write the stored premium flags.
     */
    private Context context;
    
    /**
     * Must be set through its setter before a purchase finishes, because the listeners call it
     * with no null check.
     */
    private PurchaseCallback purchaseCallback;
    /**
     * Must be set before inventory results arrive, because the listeners call it with no null
     * check.
     */
    private InventoryCallback inventoryCallback;
    /** Which premium items the user owns. */
    public boolean fullPremium, edgePremium, cornerPremium, folderPremium;

    /**
     * Only stores the context; no billing work happens until startSetup is called.
     */
    public PremiumManager(Context context){
    	this.context = context;
    }

    // Logs a billing error
    private void logError(String msg) {
    	AppLog.error("InAppHelper", "**** simplecontrol Error: " + msg);
    }

    public void startSetup() {
        AppLog.debug("InAppHelper", "Creating IAB helper.");
        // The client is assigned before setup starts, so the null check in the setup callback can
        // tell whether dispose ran while setup was pending.
        billingClient = new BillingClient(context, BillingKeys.publicKey);
        billingClient.enableDebugLogging(false);
        AppLog.debug("InAppHelper", "Starting setup.");
        billingClient.startSetup(new BillingClient.SetupListener() {
            @Override public void onSetupFinished(ErrorInfo result) {
                AppLog.debug("InAppHelper", "Setup finished.");
                // On failure the method returns before the receiver is registered, so dispose
                // later skips unregistering it.
                if(!result.isSuccess()) {
                    // there was an error with setup, log it
                    logError("Problem setting up in-app billing: " + result);
                    return;
                }
                // if we were disposed of in the meantime, quit.
                if(billingClient == null) {
                	return;
                }

                // Register receiver for purchase notifications sent by the Google Play Store,
                // so that new purchases are picked up right away.
                purchaseReceiver = new CallbackReceiver(updateListener);
                // This action string selects the broadcast the Play Store sends when purchases
                // change; each such broadcast triggers updateListener.
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver is registered on BookmarkActivity.instance rather than on context,
                // so that instance must be non-null at this point, and dispose unregisters from
                // the same instance.
                BookmarkActivity.instance.registerReceiver(purchaseReceiver, filter);

                AppLog.debug("InAppHelper", "Setup successful. Querying inventory.");
                // The first inventory query runs only after setup has succeeded and the receiver
                // is in place.
                queryInventory();
            }
        });
    }
    

    /** Accepts every purchase; the developer payload is read but not checked. */
    boolean verifyPurchase(Purchase p) {
        p.getDeveloperPayload();
		return true;
      }
 
    
    /* Listener that's called when we finish querying the items we own */
    BillingClient.InventoryQueryListener inventoryListener = new BillingClient.InventoryQueryListener() {
        @Override
		public void onQueryInventoryFinished(ErrorInfo result, Inventory inventory) {
            AppLog.debug("InAppHelper", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, report and quit.
            if(billingClient == null) {
                // When disposed, this path reports true to the callback and leaves the flags and
                // stored values unchanged.
                inventoryCallback.onResult(true);
            	return;
            }
            
            // Is it a failure?
            if(result.isFailure()) {
                logError("Failed to query inventory: " + result);
                inventoryCallback.onResult(true);
                return;
            }
 
            AppLog.debug("InAppHelper", "Query inventory was successful.");

            /*
             * Check for items we own.
             */
            // Do we have the premium upgrade?
            Purchase p = inventory.getPurchase("full_premium");
            // The && short-circuits, so a missing purchase gives false without calling
            // verifyPurchase. For example, an inventory holding only "edge_premium" leaves this
            // flag false.
            fullPremium = (p != null && verifyPurchase(p));
            AppLog.debug("InAppHelper", "User is " + (fullPremium ? "PREMIUMFULL" : "NOT PREMIUMFULL"));
	    	// Storing the flag lets isPremium answer from saved values before any query completes,
	    	// including after a restart.
	    	DisplayUtil.putBoolean(context, "premium_full", fullPremium);

	    	p = inventory.getPurchase("edge_premium");
	    	edgePremium = (p != null && verifyPurchase(p));
            AppLog.debug("InAppHelper", "User is " + (edgePremium ? "PREMIUMEDGE" : "NOT PREMIUMEDGE"));
	    	DisplayUtil.putBoolean(context, "premium_edge", edgePremium);

	    	p = inventory.getPurchase("corner_premium");
	    	cornerPremium = (p != null && verifyPurchase(p));
            AppLog.debug("InAppHelper", "User is " + (cornerPremium ? "PREMIUMCORNER" : "NOT PREMIUMCORNER"));
	    	DisplayUtil.putBoolean(context, "premium_corner", cornerPremium);

	    	p = inventory.getPurchase("folder_premium");
	    	folderPremium = (p != null && verifyPurchase(p));
            AppLog.debug("InAppHelper", "User is " + (folderPremium ? "PREMIUMFOLDER" : "NOT PREMIUMFOLDER"));
	    	DisplayUtil.putBoolean(context, "premium_folder", folderPremium);
	    	
            inventoryCallback.onResult(!fullPremium && !edgePremium && !cornerPremium && folderPremium);
            return;
        }
    };
 
    /** Called when a purchase flow is complete */
    BillingClient.PurchaseFinishedListener purchaseListener = new BillingClient.PurchaseFinishedListener() {
        @Override
		public void onPurchaseFinished(ErrorInfo result, Purchase purchase) {
            AppLog.debug("InAppHelper", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, report and quit.
            if(billingClient == null) {
                // Every early exit in this listener reports false, so the caller always gets a
                // single result for a finished flow.
                purchaseCallback.onPurchaseResult(false);
            	return;
            }

            if(result.isFailure()) {
                logError("Error purchasing: " + result);
                purchaseCallback.onPurchaseResult(false);
                return;
            }
            if(!verifyPurchase(purchase)) {
                logError("Error purchasing. Authenticity verification failed.");
                purchaseCallback.onPurchaseResult(false);
                return;
            }

            AppLog.debug("InAppHelper", "Purchase successful.");

            // Only the "full_premium" SKU sets a flag. Any other SKU reports false and leaves all
            // flags and stored values as they were.
            if(purchase.getSku().equals("full_premium")) {
                // bought the premium upgrade!
                AppLog.debug("InAppHelper", "Purchase is premium upgrade. Congratulating user.");
                fullPremium = true;
    	    	DisplayUtil.putBoolean(context, "premium_full", fullPremium);
                purchaseCallback.onPurchaseResult(fullPremium);
            }else {
            	purchaseCallback.onPurchaseResult(false);
            }
        }
    };
 
    
    /**
     * A busy client reports false to inventoryCallback at once; otherwise the result arrives later
     * through inventoryListener.
     */
    public void queryInventory(){
    	try {
            billingClient.queryInventoryAsync(inventoryListener);
        }catch(BillingClient.AsyncInProgressException e) {
            inventoryCallback.onResult(false);
            logError("Error querying inventory. Another async operation in progress.");
        }
    }
 
    public void launchPurchaseFlow(){
        try {
            billingClient.flagEndAsync();
            // The flow always buys "full_premium", so purchaseListener can only raise fullPremium.
            billingClient.launchPurchaseFlow(BookmarkActivity.instance, "full_premium", 10111,
                    purchaseListener, "coolace");
        }catch(BillingClient.AsyncInProgressException e) {
            // A busy client reports false right away, and purchaseListener is not called.
            purchaseCallback.onPurchaseResult(false);
            logError("Error launching purchase flow. Another async operation in progress.");
        }
    }
    
    /** Consumes the full premium purchase if it is owned. */
    BillingClient.InventoryQueryListener restoreListener = new BillingClient.InventoryQueryListener() {
        @Override
        public void onQueryInventoryFinished(ErrorInfo result, Inventory inventory) {
            // The result code is not checked and the inventory is read directly. Any exception,
            // including one from a failed query's inventory, is caught and dropped, so this
            // listener reports nothing.
            try {
                Purchase p = inventory.getPurchase("full_premium");
                // This local variable shadows the field of the same name, so consuming a purchase
                // here does not change fullPremium or its stored value.
                boolean fullPremium = (p != null && verifyPurchase(p));
                if(fullPremium){
                    billingClient.consumeAsync(p, new BillingClient.ConsumeListener() {
                        @Override
                        public void onConsumeFinished(Purchase inPurchase, ErrorInfo result) {
                        }
                    });
                }
            }catch (Exception e){
            }
        }
    };
    
   
    
    /* Called when we receive a broadcast of purchase from Google Play servers */
    CallbackReceiver.Callback updateListener = new CallbackReceiver.Callback() {
        @Override
        public void onTriggered() {
            Log.d("InAppHelper", "Received broadcast notification. Querying inventory.");
            try {
                // Unlike queryInventory, a busy client here is only logged and is not reported to
                // inventoryCallback.
                billingClient.queryInventoryAsync(inventoryListener);
            }catch(BillingClient.AsyncInProgressException e) {
                logError("Error querying inventory. Another async operation in progress.");
            }
        }
    };

    /**
     * Unregisters the purchase receiver and disposes of the billing client.
     */
    public void dispose() {
        AppLog.debug("InAppHelper", "Destroying helper.");
        // The receiver exists only if setup succeeded, so it is unregistered only in that case.
        if(purchaseReceiver != null) {
        	BookmarkActivity.instance.unregisterReceiver(purchaseReceiver);
        }
        if(billingClient != null) {
        	billingClient.dispose();
            // Setting this to null makes any pending listener take its disposed branch instead of
            // touching the released client.
            billingClient = null;
        }
    }

    public interface PurchaseCallback {
        void onPurchaseResult(boolean success);
    }
    
    public interface InventoryCallback {
        void onResult(boolean available);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before startSetup or after dispose are ignored.
        if (billingClient == null) return;
        billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    public void setInventoryCallback(InventoryCallback listener) { inventoryCallback = listener; }

    public void setPurchaseCallback(PurchaseCallback listener) { purchaseCallback = listener; }

    public boolean isPremium(){
        // The non-short-circuit | reads all four stored values and all four fields, and returns
        // true if any one of them is true. For example, a stored "premium_edge" of true makes this
        // true even while edgePremium is still false.
        return DisplayUtil.getBoolean(context, "premium_full") | DisplayUtil.getBoolean(context, "premium_edge")
                | DisplayUtil.getBoolean(context, "premium_corner") | DisplayUtil.getBoolean(context, "premium_folder")
                | fullPremium | edgePremium | cornerPremium | folderPremium;
    }
}
