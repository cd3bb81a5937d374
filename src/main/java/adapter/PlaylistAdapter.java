package adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.PlaybackManager;
import com.galrito.mxplayer.freevideodownloder.R;

import h4.a0_2;
import l5.g_2;

import a5.y_2;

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
        playbackManager.service.getEventDispatcher().n(new a0_2.a_2() {
            @Override
            public void I(y_2 y_2, g_2 g_2) {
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
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setSingleLine(true);
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.getTitle());
        row.setTextColor(activity.getResources().getColor(item == playbackManager.currentMedia
                ? R.color.colorLightBlue : R.color.whiteoff));
        row.setOnClickListener(v -> {
            playbackManager.currentMedia = item;
            playbackManager.service.startPlayback(0, false);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
