/*
 * Binds MediaGroup folders to RecyclerView rows. setGroups swaps in the whole list and redraws.
 * onCreateViewHolder picks the grid or list video row layout from PlayerSettings, and
 * onBindViewHolder fills in the name, path, video count and first-video thumbnail. On a tap,
 * PlaybackManager.mediaSettings is written before startActivity runs, so AONE_VideoListActivity
 * already finds it set when it opens.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrito.mxplayer.freevideodownloder.AONE_VideoListActivity;
import com.galrito.mxplayer.freevideodownloder.PlaybackManager;
import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;

import java.util.ArrayList;

import media.MediaGroup;

/**
 * One row per folder: its name, path and video count, with the first video as thumbnail. The rows
 * use the video row layouts, list or grid by the stored grid mode.
 */
public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.GroupHolder> {
    private final Activity activity;
    private ArrayList<MediaGroup> groups = new ArrayList<>();

    public MediaListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGroups(ArrayList<MediaGroup> groups) {
        // The caller's list is kept by reference, so later changes to it show after the next
        // notify.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid mode is read each time a holder is created, so holders that already exist keep the
        // layout they were built with.
        int layout = PlayerSettings.from(activity).isGridMode() ? R.layout.aone_item_video_grid : R.layout.aone_item_video;
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(layout, null));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        MediaGroup group = groups.get(position);
        holder.name.setText(group.getName());
        holder.path.setText(group.getPath());
        holder.count.setText(group.getVideos().size() + " videos");
        // The thumbnail comes from index 0, so each group is expected to hold at least one video.
        Glide.with(activity).load(group.getVideos().get(0).getPath()).into(holder.thumbnail);
        // The chosen folder travels to the video list through the shared manager.
        holder.itemView.setOnClickListener(v -> {
            PlaybackManager.getInstance().mediaSettings = group;
            activity.startActivity(new Intent(activity, AONE_VideoListActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView name, path, count;
        ImageView thumbnail;

        GroupHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtVideoTitle);
            path = view.findViewById(R.id.txtVideoPath);
            count = view.findViewById(R.id.tv_size);
            thumbnail = view.findViewById(R.id.imageView);
            // The video layouts have an option button that a folder row has no use for, so it is
            // taken out of the layout entirely.
            view.findViewById(R.id.imageViewOption).setVisibility(View.GONE);
        }
    }
}
