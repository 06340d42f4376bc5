package com.hikvision.hikconnect.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The phone's network state, read from the system's connectivity service. The app's start gives it the
 * application context.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** Never null: without an active network it reports not connected. */
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = manager.getActiveNetworkInfo();
        return new NetworkInfo(active != null && active.isConnected());
    }

    public static class NetworkInfo {
        private final boolean connected;

        NetworkInfo(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
