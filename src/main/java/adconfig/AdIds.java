/*
 * Public static fields that any class may set, read by screens such as WebActivity, plus small
 * helpers for the network state and the default SharedPreferences.
 */
package adconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import admodel.AdItem;

/**
 * Ad unit ids, the links and ad lists from the ad config, and the stored config values.
 */
public class AdIds {
    /**
     * The ad units are not part of this source; the ad stand-ins fill nothing whatever the id.
     */
    public static String admobInterstitialId = "";
    public static String facebookInterstitialId = "";
    public static String privacyLink;
    public static String acLink;
    public static ArrayList<AdItem> adItems = new ArrayList<>();
    public static ArrayList<AdItem> onBoardAdItems = new ArrayList<>();

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which reads as offline.
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A missing key reads as "".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but readers see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
