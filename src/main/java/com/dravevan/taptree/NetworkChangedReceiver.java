/*
 * Sends the game a "true" or "false" string through UnityPlayerActivity each time Android
 * broadcasts a connectivity change, telling whether a network is available at that moment.
 */
package com.dravevan.taptree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化时通知unity
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        // Creating an instance is enough to start receiving changes.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UnityPlayerActivity.UnitySendMessage("onNetworkChanged", String.valueOf(app.device2.AppHelper.isNetworkAvailable(context)));
    }
}
