/*
 * Shows the PlaybackManager playlist as plain TextViews tied to the service's player. A tap makes
 * that item current and restarts playback at zero, and every track change redraws all rows so the
 * highlight moves. The constructor reads playbackManager.service, so the service must be bound
 * before the adapter is built.
 */
package adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.PlaybackManager;
import com.galrito.mxplayer.freevideodownloder.R;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

import model.MediaItem;

/**
 * The player's playlist: one row per title, the current item highlighted. A tap plays that item.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final PlaybackManager playbackManager = PlaybackManager.getInstance();
    private List<MediaItem> items = new ArrayList<>();

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
        // The highlight follows the track, like the player screen's title.
        playbackManager.service.getEventDispatcher().addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                notifyDataSetChanged();
            }
        });
    }

    public void setItems(List<MediaItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(activity);
        // Converts twelve density-independent pixels to pixels, for example 24 px at density 2.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setSingleLine(true);
        // ViewHolder is abstract, hence the empty anonymous subclass; the TextView is the row's
        // only view.
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.getTitle());
        // The match is by object identity, so currentMedia must be the same instance as the list
        // entry, not an equal copy.
        row.setTextColor(activity.getResources().getColor(item == playbackManager.currentMedia
                ? R.color.colorLightBlue : R.color.whiteoff));
        row.setOnClickListener(v -> {
            playbackManager.currentMedia = item;
            // Playback starts from 0 ms without the popup, and notifyDataSetChanged moves the
            // highlight without waiting for the track event.
            playbackManager.service.startPlayback(0, false);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
