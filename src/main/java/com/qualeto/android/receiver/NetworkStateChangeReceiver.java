/*
 * Broadcast receiver that shows a network-unavailable toast each time it runs while there is no
 * active network or the active one is not connected. A connected state produces nothing.
 */
package com.qualeto.android.receiver;

import android.content.*;
import android.net.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.util.*;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.show(context, R.string.network_unavailable, Toast.LENGTH_SHORT);
        }
    }
}
