// Stand-in for the billing service's constants: no store is here, so no package is the store's test package.
package com.appsflyer.billing;

import android.content.Context;

public class BillingConstants {
    public static boolean isBillingTestPackName(Context context) {
        return false;
    }
}
