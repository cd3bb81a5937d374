/*
 * Static helpers that take a path or URI string apart, and build an ACTION_SEND intent for a
 * MediaItem by turning file paths into content URIs through FileProvider.
 */
package com.galrito.mxplayer.freevideodownloder.kxUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import model.MediaItem;

/**
 * File name helpers and the share intent for a video.
 */
public class FileUtils {

    /**
     * The last path segment, for example "clip.mp4" for "/sdcard/Movies/clip.mp4" or a file URI.
     */
    public static String getFileName(String path) {
        // When there is no slash, lastIndexOf gives -1 and the whole string comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension without the dot, for example "mp4", or "" when the name has none.
     */
    public static String getFileFormat(String path) {
        String name = getFileName(path);
        // Looks only at the name, so dots in folder names are ignored; "a.tar.gz" gives "gz" and
        // "clip." gives "".
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    }

    /**
     * A send intent for the video. A content:// path is sent as it is; a file:// URI or a plain
     * path goes through the FileProvider that the manifest declares under the package name plus
     * ".provider".
     */
    public static Intent createShareIntent(Context context, MediaItem item) {
        Uri uri = Uri.parse(item.getPath());
        // A plain path has no scheme, so getScheme is null and the path itself is used.
        // FileProvider throws when the file lies outside its configured roots.
        if (!"content".equals(uri.getScheme()))
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File("file".equals(uri.getScheme()) ? uri.getPath() : item.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the URI without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The screens ask for no permission at run time, so there is no result to act on.
     */
    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
