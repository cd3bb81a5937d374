/*
 * Holds one folder's path and a mutable list of its videos, which MediaGroupBuilder fills. The
 * name is derived from the path on each call.
 */
package media;

import java.io.File;
import java.util.ArrayList;

import model.MediaItem;

/**
 * The videos of one folder. The folder's path identifies the group; its last segment is the name
 * shown in the list.
 */
public class MediaGroup {
    private final String path;
    private final ArrayList<MediaItem> videos = new ArrayList<>();

    public MediaGroup(String path) {
        this.path = path;
    }

    public String getName() {
        // The last path segment; for example, /sd/Movies gives Movies.
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public ArrayList<MediaItem> getVideos() {
        return videos;
    }
}
