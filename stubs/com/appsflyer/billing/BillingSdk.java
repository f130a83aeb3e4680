// Stand-in for the billing service. It answers unpaid: no store is connected, a purchase flow
// reports that nothing was bought, product queries finish knowing no prices, and nothing is marked paid.
package com.appsflyer.billing;

import android.app.Activity;

public class BillingSdk {
    /** The store's code for "billing is unavailable". */
    private static final int BILLING_UNAVAILABLE = 3;

    private static BillingListener listener;

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroyed(Activity activity) {
        listener = null;
    }

    public static void onLoginSuccess(String uid) {
    }

    public static boolean isBillingInitSuccess() {
        return false;
    }

    public static void queryProductDetails(String[] keys, String[] values) {
        if (listener != null) {
            listener.onBillingQueryItemDetailsFinished();
        }
    }

    public static void queryPurchaseHistory() {
        if (listener != null) {
            listener.onBillingPurchasesResult(BILLING_UNAVAILABLE);
        }
    }

    public static void launchBillingFlow(String productId) {
        if (listener != null) {
            listener.onBillingPurchasesResult(BILLING_UNAVAILABLE);
        }
    }

    public static String getProductPrice(String productId) {
        return "";
    }

    public static String getProductOriginalPrice(String productId) {
        return "";
    }
}
