/*
 * Turns a flat video list into per-folder groups in a single pass, keyed by the parent path
 * string.
 */
package media;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.MediaItem;

/**
 * Groups videos by the folder that holds them.
 */
public class MediaGroupBuilder {

    /**
     * Folders come in the order of their first video in the list, and each keeps its videos in
     * list order.
     */
    public static ArrayList<MediaGroup> build(ArrayList<MediaItem> list) {
        // LinkedHashMap keeps insertion order, which gives the first-seen folder order. For
        // example, videos a/1, b/2 and a/3 give group a with 1 and 3, then group b with 2.
        LinkedHashMap<String, MediaGroup> groups = new LinkedHashMap<>();
        for (MediaItem item : list) {
            String folder = new File(item.getPath()).getParent();
            if (!groups.containsKey(folder))
                groups.put(folder, new MediaGroup(folder));
            groups.get(folder).getVideos().add(item);
        }
        return new ArrayList<>(groups.values());
    }
}
