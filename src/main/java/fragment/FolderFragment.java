/*
 * Loads every device video through MediaLoader when the view is created, stores the result as
 * PlaybackManager's history and shows the videos grouped by folder through MediaListAdapter. The
 * empty list is returned at once and fills when the background load posts its result.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrito.mxplayer.freevideodownloder.PlaybackManager;

import java.util.ArrayList;
import java.util.Collections;

import adapter.MediaListAdapter;
import media.LoadCallback;
import media.MediaGroup;
import media.MediaGroupBuilder;
import media.MediaLoader;
import model.MediaItem;

/**
 * The home list: the device's videos grouped by folder. By name the folders are in name order;
 * by date or size, in the order of their newest or largest video.
 */
public class FolderFragment extends BaseVideoFragment {
    private MediaListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new MediaListAdapter(getActivity());
        // Loads like the theme screen does, so the shared history that search filters is filled.
        new MediaLoader(getActivity()).load(new LoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaItem> loaded) {
                PlaybackManager.getInstance().history = loaded;
                // Runs on the main thread, because MediaLoader posts its result there.
                showVideos(loaded);
            }

            @Override
            public void onError(Exception exc) {
                // On failure nothing is shown, so the list stays empty.
                exc.printStackTrace();
            }
        });
        return createList(adapter);
    }

    @Override
    protected void show(ArrayList<MediaItem> sorted) {
        // Groups keep the order of each folder's first video in the sorted list. Under date or
        // size order, the folder holding the newest or largest video comes first.
        ArrayList<MediaGroup> groups = MediaGroupBuilder.build(sorted);
        // This is an identity check, so only the plain name order re-sorts folders by name. Under
        // Z to A, the folder holding the title that sorts last comes first.
        if (order == BY_NAME)
            Collections.sort(groups, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        adapter.setGroups(groups);
    }
}
