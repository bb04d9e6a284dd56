/*
 * App-wide constants (backend base URL, preference key strings and an API key) plus a connectivity
 * check.
 */
package com.torbedor.muskanmail.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class Constants {

    // The backend's root; the system property "domain" points it at another address.
    public final static String DomainName = System.getProperty("domain", "https://app-backend.example/api/");
    public static String LOGINSUCCESS = "loginsuccess";
    public static String ISPAID = "is_paid";
    public final static String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * The context must be non-null, and the app needs the ACCESS_NETWORK_STATE permission for
     * getActiveNetworkInfo.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null from the first getActiveNetworkInfo call stops the chain, so with no active
        // network this returns false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
