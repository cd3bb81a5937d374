/*
 * Base for screens that list videos. A subclass builds its adapter, gets the RecyclerView from
 * createList and passes data to showVideos, which copies the data, sorts it by the current
 * comparator and hands it to the subclass's show. Changing the order re-runs showVideos on the
 * copy already held, so a re-sort needs no reload. Selection hooks default to nothing selected.
 */
package fragment;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.customizeUI.AONE_WrapContentGridLayoutManager;
import com.galrito.mxplayer.freevideodownloder.customizeUI.AONE_WrapContentLinearLayoutManager;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.MediaItem;

/**
 * A list of videos in a RecyclerView, list or grid by the stored grid mode. The sort methods may
 * run before the view exists: they store the order, which every later showVideos applies.
 */
public abstract class BaseVideoFragment extends Fragment {
    /**
     * Case-insensitive title order. FolderFragment tests order against this exact instance to pick
     * folder name order, so the name sorts must keep passing BY_NAME itself rather than an equal
     * comparator.
     */
    static final Comparator<MediaItem> BY_NAME = (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle());
    Comparator<MediaItem> order = BY_NAME;
    /**
     * Null until the first showVideos; until then sortBy only stores the order.
     */
    ArrayList<MediaItem> videos;
    RecyclerView recyclerView;

    public void sortByName() {
        sortBy(BY_NAME);
    }

    public void sortByNameAsc() {
        sortBy(BY_NAME);
    }

    public void sortByNameDesc() {
        sortBy(Collections.reverseOrder(BY_NAME));
    }

    /**
     * Newest first.
     */
    public void sortByDate() {
        // Arguments are swapped so that larger values come first. Long.compare avoids the overflow
        // that subtracting two longs could hit.
        sortBy((a, b) -> Long.compare(b.getDate(), a.getDate()));
    }

    /**
     * Largest first.
     */
    public void sortBySize() {
        sortBy((a, b) -> Long.compare(b.getSizeBytes(), a.getSizeBytes()));
    }

    private void sortBy(Comparator<MediaItem> comparator) {
        order = comparator;
        // Re-sorts the list already shown. showVideos copies it again, which is harmless.
        if (videos != null)
            showVideos(videos);
    }

    /**
     * Keeps a copy of the list and shows it in the stored order.
     */
    public void showVideos(ArrayList<MediaItem> list) {
        // The copy means sorting never reorders the caller's list, such as the loader's list that
        // is also stored as playback history.
        videos = new ArrayList<>(list);
        Collections.sort(videos, order);
        show(videos);
    }

    protected abstract void show(ArrayList<MediaItem> sorted);

    public int getSelectedCount() {
        return 0;
    }

    public void deselectAll() {
    }

    /**
     * Grid rows take two columns upright and four on their side.
     */
    public void onOrientationChanged(int orientation) {
        // Only grid layouts change: landscape gives 4 columns and any other orientation gives 2.
        // Linear lists are left alone.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager)
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2);
    }

    protected RecyclerView createList(RecyclerView.Adapter<?> adapter) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(PlayerSettings.from(getActivity()).isGridMode()
                ? new AONE_WrapContentGridLayoutManager(getActivity(), 2)
                : new AONE_WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Runs after the layout manager is set, so a grid created with 2 columns gets 4 when the
        // screen is already in landscape.
        onOrientationChanged(getResources().getConfiguration().orientation);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
