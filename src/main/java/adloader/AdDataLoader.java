/*
 * Downloads a JSON document on a worker thread and turns its "data" array into AdItem objects with
 * parseAds. The list comes back on the main thread through AdLoadCallback. The isOnBoard flag is
 * only passed through, so the callback can tell which list the result belongs to.
 */
package adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import admodel.AdItem;

/**
 * Fetches the cross-promotion list, a JSON object whose "data" array holds the entries.
 */
public class AdDataLoader {

    public interface AdLoadCallback {
        void onAdsLoaded(ArrayList<AdItem> list, boolean isOnBoard);
    }

    /**
     * Fetches off the main thread and hands the list to the context, which is the AdLoadCallback,
     * on the main thread. Any failure gives an empty list.
     */
    public void load(Context context, String url, boolean isOnBoard) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<AdItem> list = new ArrayList<>();
            try (InputStream in = new URL(url).openStream()) {
                // The \A delimiter makes the whole stream a single token. An empty body makes next
                // throw, and the catch turns that into an empty list.
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                list = parseAds(new JSONObject(body).getJSONArray("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy, because the lambda below cannot capture the reassigned list.
            ArrayList<AdItem> result = list;
            // The context must implement AdLoadCallback; the cast is checked only here, on the
            // main thread.
            main.post(() -> ((AdLoadCallback) context).onAdsLoaded(result, isOnBoard));
        }).start();
    }

    /**
     * Each entry gives "title", "icon" and "link"; entries that are not objects are skipped.
     */
    public static ArrayList<AdItem> parseAds(JSONArray array) {
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null)
                list.add(new AdItem(item.optString("title"), item.optString("icon"), item.optString("link")));
        }
        return list;
    }
}
