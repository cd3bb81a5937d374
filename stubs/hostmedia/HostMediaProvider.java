/**
 * Stand-in for the system media store, which Robolectric lacks; the host registers it for the
 * "media" authority. It answers the video queries from the video files under external storage,
 * skipping hidden folders as the media scanner does. Its rows follow the files on disk, so delete
 * and insert have nothing to keep: a moved file leaves or joins the next query by itself.
 */
package hostmedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostMediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "title", "_display_name", "_size", "duration",
            "date_added"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = new ArrayList<>();
        // The URI, selection, its arguments and the sort order are all ignored, so every query
        // lists every video under external storage in path order, while the media store filters
        // and sorts.
        collect(Environment.getExternalStorageDirectory(), files);
        for (int i = 0; i < files.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++)
                row[c] = value(files.get(i), i + 1, columns[c]);
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith("."))
                continue;
            if (file.isDirectory())
                collect(file, out);
            else if (file.getName().matches("(?i).+\\.(mp4|m4v|mkv|webm|3gp|avi|mov|flv|wmv|ts)"))
                out.add(file);
        }
    }

    private static Object value(File file, int id, String column) {
        String name = file.getName();
        switch (column) {
            case "_id":
                // The id is the file's place in this scan, so ids shift as files come and go,
                // while the media store keeps a row's id.
                return id;
            case "_data":
                return file.getPath();
            case "title":
                return name.substring(0, name.lastIndexOf('.'));
            case "_display_name":
                return name;
            case "_size":
                return file.length();
            case "duration":
                return duration(file);
            case "date_added":
            case "date_modified":
                return file.lastModified() / 1000;
            default:
                return null;
        }
    }

    /**
     * The duration in ms as the platform's retriever reads it, 0 when it can't.
     */
    private static long duration(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
