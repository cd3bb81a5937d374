/*
 * Queries MediaStore's external video table for path, title, size, duration and date added on a
 * new thread. It builds one MediaItem per row and posts either the whole list or the exception to
 * the main looper. Each call to load starts its own thread and its own query.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Reads the device's videos from MediaStore on a background thread and reports them on the main
 * thread.
 */
public class MediaLoader {
    private final Context context;

    public MediaLoader(Context context) {
        // Keeps the application context, which outlives any activity passed in while the thread
        // runs.
        this.context = context.getApplicationContext();
    }

    public void load(LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaItem> list = new ArrayList<>();
            // The order of these columns fixes the indexes 0 to 4 read below; changing one means
            // changing the other.
            String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
            // try-with-resources closes the cursor whether the loop ends normally or throws.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, null)) {
                // A null cursor ends the loop at once, so the result is an empty list rather than
                // an error.
                while (cursor != null && cursor.moveToNext()) {
                    MediaItem item = new MediaItem();
                    item.setPath(cursor.getString(0));
                    item.setTitle(cursor.getString(1));
                    item.setSize(cursor.getLong(2));
                    item.setDuration(cursor.getLong(3));
                    item.setDate(cursor.getLong(4));
                    list.add(item);
                }
            } catch (Exception e) {
                // Any failure drops the rows read so far, and only onError is called.
                main.post(() -> callback.onError(e));
                return;
            }
            main.post(() -> callback.onLoaded(list));
        }).start();
    }
}
