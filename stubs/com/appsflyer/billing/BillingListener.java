// Stand-in for the billing service's callback interface: the callbacks that the activity overrides.
package com.appsflyer.billing;

public interface BillingListener {
    void onBillingQueryItemDetailsFinished();

    void onBillingSubscribePurchased(String result);

    void onBillingIapPurchased(String productId, String trackingId);

    void onBillingPurchasesResult(int result);
}
