/*
 * Shows the chosen folder's videos through the video list adapter, sorted by the inherited order.
 * The selection count and clearing of selection go through that adapter.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrito.mxplayer.freevideodownloder.AONE_VideoListActivity;
import com.galrito.mxplayer.freevideodownloder.PlaybackManager;

import java.util.ArrayList;

import fragment.BaseVideoFragment;
import model.MediaItem;

/**
 * The videos of the folder chosen on the home list, held in PlaybackManager.mediaSettings.
 */
public class VideoListFragment extends BaseVideoFragment {
    private AONE_VideoListActivity.VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AONE_VideoListActivity.VideoAdapter(getActivity());
        // createList runs before showVideos, so the adapter exists when show is first called. show
        // still checks for null, because sorts can arrive before the view exists.
        View list = createList(adapter);
        showVideos(PlaybackManager.getInstance().mediaSettings.getVideos());
        return list;
    }

    @Override
    protected void show(ArrayList<MediaItem> sorted) {
        if (adapter != null)
            adapter.setVideos(sorted);
    }

    @Override
    public int getSelectedCount() {
        return adapter == null ? 0 : adapter.getSelectedCount();
    }

    @Override
    public void deselectAll() {
        // Clears the flag on every video and then redraws all rows, since any row may have been
        // selected.
        for (MediaItem item : adapter.getVideos())
            item.setSelected(false);
        adapter.notifyDataSetChanged();
    }
}
