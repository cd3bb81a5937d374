/*
 * Shows a list of videos in a VideoListFragment placed in fragment_container, with toolbar buttons
 * to switch between grid and list rows, pick a sort order from a popup menu, and open search. The
 * sort choice is stored under "sort_type" in the default shared preferences. The codes are 0 for
 * name ascending, 1 for name descending and 2 for size, and the stored code is applied in
 * onCreate, in onResume and after each grid swap. Interstitial ads surround playback: a Facebook
 * ad is loaded and shown about one second after creation, and an AdMob ad is reloaded on every
 * resume and shown by showInterstitialThenPlay. Closing that AdMob ad starts playback. The nested
 * VideoAdapter binds MediaItems, handles row taps and a bottom sheet of per-video actions, and
 * writes the playlist and current item into the shared PlaybackManager singleton. Global flags in
 * AppState and AONE_FolderListActivity carry the selection mode, fragment reset and grid and night
 * state between screens.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.RewardData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.galrito.mxplayer.freevideodownloder.kxUtil.FileUtils;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import adconfig.AdIds;
import dialogs.RenameVideoDialog;
import fragments.VideoListFragment;
import model.MediaItem;

/**
 * The list fragment is held in videoView, inherited from BaseMediaActivity. onCreate, onResume and
 * the grid toggle all replace it with a new VideoListFragment, so code must always go through the
 * field rather than keep its own reference.
 */
public class AONE_VideoListActivity extends BaseMediaActivity {

    /**
     * Replaced by a new instance on every onResume, and set to null when the ad closes or fails to
     * load. showInterstitialThenPlay only shows it when it is non-null and loaded.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    ImageView gridToggleButton, moreButton, recentPlayButton;
    private SharedPreferences preferences;
    /**
     * The last "sort_type" code read in onCreate or onResume: 0 is name A–Z, 1 is name Z–A and 2
     * is size.
     */
    public static int sortType;
    private SharedPreferences.Editor preferencesEditor;
    private RelativeLayout mainLayout;
    private ProgressDialog adProgressDialog;
    private InterstitialAd facebookInterstitialAd;
    /**
     * Kept in fields so that onBackPressed and onDestroy can cancel the Facebook ad load if it is
     * still waiting out its one-second delay.
     */
    private Runnable adLoadRunnable;
    private Handler handler;

    /**
     * Creates and starts loading a new AdMob interstitial, dropping any earlier one. Because
     * onResume calls this each time, an ad that was loaded but never shown is thrown away on each
     * resume.
     */
    private void loadAdmobInterstitial(Context context) {

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(AdIds.admobInterstitialId);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd = null;

                if (!PlaybackManager.getInstance().isPlaying()) {
                    PlaybackManager.getInstance().service.startPlayback(PlaybackManager.getInstance().position, false);
                    context.startActivity(new Intent(context, AONE_PlayVideoActivity.class));
                    if (PlaybackManager.getInstance().service != null) {
                        PlaybackManager.getInstance().service.onPlayerOpened();
                    }
                } else {
                    ((BaseMediaActivity) context).requestOverlayPermission(context, true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // With the field null, showInterstitialThenPlay falls back to the base class until
                // the next onResume loads another ad.
                interstitialAd = null;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }
        };

        interstitialAd.setAdListener(adListener);
    }

    /**
     * Static so that any Activity can open search. NO_ANIMATION suppresses the transition, and the
     * recent-play button uses this method.
     */
    public static void openSearch(Activity activity) {
        Intent i = new Intent(activity, AONE_SearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(i);
    }

    /**
     * Leaves the global selection mode and clears the selection marks in the fragment, if it
     * exists.
     */
    private void clearSelection() {
        AppState.selectionMode = false;
        if (videoView != null) {
            videoView.deselectAll();
        }
    }

    /**
     * Posts the ad load to run 1000 ms later on this thread's looper. When it runs, it shows a
     * non-cancelable wait dialog, starts a 5 s timeout and loads the ad, and the listener shows
     * the ad as soon as it loads.
     */
    private void showFacebookInterstitial(final Context context) {
        handler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {

                    adProgressDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                    adProgressDialog.setMessage("Please wait ad is loading..");
                    adProgressDialog.setCancelable(false);
                    adProgressDialog.show();
                    // Timeout example: if the ad needs 7 s, the dialog is dismissed at 5 s and the
                    // field is set to null. When onAdLoaded fires at 7 s, the null check stops the
                    // ad from showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                    adProgressDialog.dismiss();
                                    facebookInterstitialAd = null;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 5000);

                adProgressDialog.setCancelable(false);
                // The ad is created after the dialog, so the timeout and the listener both act on
                // the same field.
                facebookInterstitialAd = new InterstitialAd(context, AdIds.facebookInterstitialId);
                InterstitialAdExtendedListener listener = new InterstitialAdExtendedListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onRewardedAdServerSucceeded() {
                    }

                    @Override
                    public void onRewardedAdServerFailed() {
                    }

                    @Override
                    public void onRewardedAdCompleted() {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        facebookInterstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On an error the dialog is closed at once instead of waiting out the 5 s
                        // timeout.
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        facebookInterstitialAd = null;
                        try {
                            if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                adProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Skips showing if the timeout or an error has already dropped the ad, or
                        // if it reports not loaded.
                        if (facebookInterstitialAd == null || !facebookInterstitialAd.isAdLoaded()) {
                            return;
                        }
                        try {
                            if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                adProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        facebookInterstitialAd.show();
                    }

                    @Override
                    public void onInterstitialActivityDestroyed() {
                    }
                };
                // Builds a load config with this listener and video caching, and loads it. The
                // reward data is passed through as built here.
                InterstitialAd.InterstitialLoadAdConfig config = facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .withRewardData(new RewardData("YOUR_USER_ID", "YOUR_REWARD", 10))
                        .build();
                facebookInterstitialAd.loadAd(config);
            }
        };
        handler.postDelayed(adLoadRunnable, 1000);

    }


    /**
     * Keeps its own list of MediaItems and builds rows in list or grid layout. Taps play a video
     * or toggle its selection, depending on whether playback is paused, and the options button
     * opens the action sheet.
     */
    public static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        Activity activity;
        /**
         * Starts empty and is only changed in place, by setVideos and deleteVideo, so
         * PlaybackManager.playlist can share this same object.
         */
        private ArrayList<MediaItem> videos = new ArrayList<>();

        public VideoAdapter(Activity activity) {
            this.activity = activity;
        }


        /**
         * Acts only when the file exists and File.delete() succeeds; otherwise nothing changes and
         * the confirmation dialog has already closed. On success the item is removed from this
         * list and from the media settings list, and the rows are rebound. If the list is now
         * empty the activity is finished, and the host is then told the new list either way.
         */
        private void deleteVideo(MediaItem video, MaterialDialog dialog, DialogAction which) {
            File videoFile = new File(video.getPath());

            if (videoFile.exists()) {
                if (videoFile.delete()) {
                    videos.remove(video);
                    if (PlaybackManager.getInstance().mediaSettings != null)
                        PlaybackManager.getInstance().mediaSettings.getVideos().remove(video);
                    setVideos(videos);
                    if (videos.size() < 1) {
                        activity.finish();
                    }
                    if (activity instanceof BaseMediaActivity) {
                        ((BaseMediaActivity) activity).onItemsLoaded(videos);
                    }
                }
            }

        }

        /**
         * Points PlaybackManager at this adapter's list and the tapped item, and does nothing more
         * if there is no player. When playback is not paused, the tap goes through the
         * interstitial to playback. When it is paused, the tap toggles the item's selection and
         * its highlight colour.
         */
        private void onItemClicked(MediaItem video, int position, VideoViewHolder holder, View v) {

            // This is the adapter's own list object, so later setVideos or delete calls change the
            // playlist too.
            PlaybackManager.getInstance().playlist = videos;
            PlaybackManager.getInstance().currentMedia = video;
            // Position 0 is what onAdClosed and onPlayAudioClicked later pass to startPlayback.
            PlaybackManager.getInstance().position = 0;

            if (PlaybackManager.getInstance().getPlayer() == null) {
                return;
            }

            if (!PlaybackManager.getInstance().paused) {
                ((BaseMediaActivity) activity).showInterstitialThenPlay();

            } else {

                // Accepts positions from 0 up to and including videos.size(), and ignores disabled
                // items.
                if (isValidPosition(videos, position) && !videos.get(position).isDisabled()) {
                    video.setSelected(!video.isSelected());
                    // A transparent background removes the selection highlight.
                    holder.itemView.setBackgroundColor(video.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);
                    // Lets the host recount the selection: it updates the title, or leaves
                    // selection mode when the count drops to 0.
                    if (activity instanceof BaseMediaActivity) {
                        ((BaseMediaActivity) activity).onPlayerReady();
                    }
                }

            }

            try {
                video.setHighlighted(false);
            } catch (IndexOutOfBoundsException ignored) {
                ignored.printStackTrace();
            }
        }

        private void onOptionsClicked(MediaItem video, View v) {
            showOptionsDialog(video);
        }

        /**
         * Turns audio-only off, sets the current item and playlist, and asks the host for overlay
         * permission with true before closing the sheet.
         */
        private void onPlayClicked(MediaItem video, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
            PlaybackManager.getInstance().currentMedia = video;
            PlaybackManager.getInstance().playlist = videos;
            PlayerSettings.from(activity).setAudioOnly(false);
            if (activity instanceof BaseMediaActivity) {
                ((BaseMediaActivity) activity).requestOverlayPermission(activity,true);
            }
            dialog.dismiss();
        }

        /**
         * Sets audio-only before starting playback; "Play in popup" sets it back to false.
         */
        private void onPlayAudioClicked(MediaItem video, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
            PlayerSettings.from(activity).setAudioOnly(true);
            PlaybackManager.getInstance().playlist = videos;
            PlaybackManager.getInstance().currentMedia = video;
            // Playback starts at the index already stored in PlaybackManager, not at this item's
            // row.
            PlaybackManager.getInstance().service.startPlayback(PlaybackManager.getInstance().position, false);
            dialog.dismiss();
        }

        /**
         * Wraps the share intent built by FileUtils in a system chooser titled with the share
         * string.
         */
        private void onShareClicked(MediaItem video, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
            activity.startActivity(Intent.createChooser(FileUtils.createShareIntent(activity, video), activity.getString(R.string.action_share)));
            dialog.dismiss();
        }

        private void onRenameClicked(MediaItem video, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
            // The cast means the host activity must be an AppCompatActivity. The adapter itself is
            // passed to the rename dialog.
            RenameVideoDialog.newInstance(activity, this, video).show(((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager(), "");
            dialog.dismiss();
        }

        private void onInfoClicked(com.google.android.material.bottomsheet.BottomSheetDialog dialog, MediaItem video, View v) {
            dialog.dismiss();
            showVideoInfo(video);
        }

        /**
         * The sheet closes first, then a confirmation dialog opens. Only the positive button
         * deletes; the negative one just closes.
         */
        private void onDeleteClicked(com.google.android.material.bottomsheet.BottomSheetDialog dialog, MediaItem video, View v) {
            dialog.dismiss();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(activity.getString(R.string.delete_video));
            builder.content(activity.getString(R.string.confirm) + " " + video.getTitle() + " ?");
            builder.positiveText(activity.getString(R.string.confirm_delete));
            builder.negativeText(activity.getString(R.string.confirm_cancel));
            builder.onPositive((dialog1, which) -> deleteVideo(video, dialog1, which));
            builder.onNegative((dialog1, which) -> dialog1.dismiss());
            builder.show();
        }

        /**
         * Inflates the action sheet with no parent. Each of its six rows gets a handler bound to
         * the same video and sheet, and every handler closes the sheet.
         */
        private void showOptionsDialog(MediaItem video) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.aone_video_option_dialog, null);
            com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);

            LinearLayout options = dialogView.findViewById(R.id.option_play_popup);
            options.setOnClickListener(v -> onPlayClicked(video, dialog, v));

            LinearLayout options2 = dialogView.findViewById(R.id.option_play_audio);
            options2.setOnClickListener(v -> onPlayAudioClicked(video, dialog, v));

            LinearLayout options3 = dialogView.findViewById(R.id.option_share);
            options3.setOnClickListener(v -> onShareClicked(video, dialog, v));

            LinearLayout options4 = dialogView.findViewById(R.id.option_rename);
            options4.setOnClickListener(v -> onRenameClicked(video, dialog, v));

            LinearLayout options5 = dialogView.findViewById(R.id.option_info);
            options5.setOnClickListener(v -> onInfoClicked(dialog, video, v));

            LinearLayout options6 = dialogView.findViewById(R.id.option_delete);
            options6.setOnClickListener(v -> onDeleteClicked(dialog, video, v));

            dialog.setContentView(dialogView);
            dialog.show();
        }

        private boolean isValidPosition(List<MediaItem> list, int position) {
            return (list.size() >= position && position >= 0);
        }

        /**
         * Fills an info dialog with the title, path, format derived from the path by FileUtils,
         * and size.
         */
        private void showVideoInfo(MediaItem video) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(R.layout.aone_content_video_info, null);

            TextView txtVideoTitle = v.findViewById(R.id.txtVideoTitle);
            txtVideoTitle.setText(video.getTitle());
            txtVideoTitle.setSelected(true);

            TextView txtLocation = v.findViewById(R.id.txtLocation_value);
            txtLocation.setText(video.getPath());
            txtLocation.setSelected(true);

            TextView txtFormat = v.findViewById(R.id.txtFormat_value);
            txtFormat.setText(FileUtils.getFileFormat(video.getPath()));

            TextView txtFileSize = v.findViewById(R.id.txtFileSize_value);
            txtFileSize.setText(video.getSize());

            builder.setView(v);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

        public ArrayList<MediaItem> getVideos() {
            // Never returns null: a null list is reported as a new empty one.
            return videos == null ? new ArrayList<>() : videos;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            MediaItem video = videos.get(position);
            holder.titleText.setText(video.getTitle());
            // Glide loads the thumbnail from the file path using the application context, so the
            // load is not bound to this activity's lifecycle.
            com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(video.getPath()).into(holder.thumbnailView);
            holder.sizeText.setText(video.getSize());
            holder.pathText.setText(video.getDisplayPath());

            // The listeners capture the position and holder at bind time, and onItemClicked uses
            // that position to check the item.
            holder.itemView.setOnClickListener(v -> onItemClicked(video, position, holder, v));
            holder.optionsButton.setOnClickListener(v -> onOptionsClicked(video, v));
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Search results always use the list row. Elsewhere the stored grid setting is read
            // only when a holder is created, so existing rows keep their layout.
            if (activity instanceof AONE_SearchActivity || !PlayerSettings.from(activity).isGridMode()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aone_item_video, null);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aone_item_video_grid, null);
            }

            return new VideoViewHolder(view);
        }

        /**
         * Replaces the contents and notifies a full remove and then a full insert. For example,
         * going from 3 to 5 items removes range 0..3 and inserts 0..5. A null argument is treated
         * as an empty list.
         */
        public void setVideos(ArrayList<MediaItem> videos) {
            ArrayList<MediaItem> _videos = videos == null ? new ArrayList<>() : videos;
            // The copy is needed because deleteVideo passes this.videos itself; without it,
            // clear() would empty the source before addAll.
            _videos = new ArrayList<>(_videos);
            int oldSize = this.videos.size();
            if (oldSize != 0) {
                this.videos.clear();
                this.videos.addAll(_videos);
                notifyItemRangeRemoved(0, oldSize);
            } else {
                this.videos.addAll(_videos);
            }
            notifyItemRangeInserted(0, _videos.size());
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        /**
         * Counts items whose selected flag is set, and returns 0 for an empty list.
         */
        public int getSelectedCount() {
            int count = 0;
            if (videos == null || videos.size() == 0) {
                return count;
            }

            for (MediaItem item : videos) {
                if (item.isSelected())
                    count++;
            }
            return count;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            protected TextView titleText;
            protected TextView sizeText;
            protected TextView pathText;
            protected ImageView thumbnailView;
            protected ImageView optionsButton;
            View itemView;

            public VideoViewHolder(View view) {
                super(view);

                itemView = view;
                pathText = view.findViewById(R.id.txtVideoPath);
                sizeText = view.findViewById(R.id.tv_size);

                titleText = view.findViewById(R.id.txtVideoTitle);
                thumbnailView = view.findViewById(R.id.imageView);
                optionsButton = view.findViewById(R.id.imageViewOption);
                ImageView newBadge = view.findViewById(R.id.iv_new);

                titleText.setSelected(true);
                pathText.setSelected(true);
                sizeText.setSelected(true);
            }
        }
    }

    /**
     * While in selection mode, the up arrow clears the selection instead of closing the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!AppState.selectionMode) {
            finish();
        } else {
            clearSelection();
        }
        return true;
    }

    /**
     * Forwards a changed list to the fragment; ignored while no fragment exists.
     */
    @Override
    public void onItemsLoaded(ArrayList<MediaItem> videos) {
        if (videoView == null)
            return;
        videoView.showVideos(videos);
    }

    /**
     * Called after selection toggles. If 3 items are selected, the title becomes "3 " followed by
     * the video string; 0 ends selection mode.
     */
    @Override
    public void onPlayerReady() {
        if (videoView == null)
            return;
        int count = videoView.getSelectedCount();
        if (count == 0) {
            clearSelection();
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(String.valueOf(count) + " " + getString(R.string.video));
        }
    }

    @Override
    public void showInterstitialThenPlay() {
        // Show the AdMob interstitial if it is ready, otherwise start playback directly
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.showInterstitialThenPlay();
        }
    }

    /**
     * Also cancels the pending Facebook ad load. Leaving within the first second therefore means
     * no wait dialog and no ad.
     */
    @Override
    public void onBackPressed() {
        if (!AppState.selectionMode) {
            super.onBackPressed();
        } else {
            clearSelection();
        }
        handler.removeCallbacks(adLoadRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must exist before the sort calls below. showFacebookInterstitial only posts
        // work, so nothing is shown before the content view is set.
        videoView = new VideoListFragment();
        showFacebookInterstitial(this);
        setTheme(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? R.style.DarkTheme : R.style.LightTheme);

        setContentView(R.layout.aone_activity_video_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, videoView);
        transaction.commit();
        gridToggleButton = findViewById(R.id.ivlistgrid);
        moreButton = findViewById(R.id.ivmore);
        recentPlayButton = findViewById(R.id.ivrecentplay);
        mainLayout = findViewById(R.id.rlmain);

        // Applies the stored sort to the new fragment; codes other than 0, 1 and 2 leave the order
        // as loaded.
        sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 0);
        if (sortType == 0) {
            videoView.sortByNameAsc();
        } else if (sortType == 1) {
            videoView.sortByNameDesc();
        } else if (sortType == 2) {
            videoView.sortBySize();
        }

        // Routes the toolbar back button through onBackPressed, so selection clearing and ad
        // cancelling apply here too.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The icon shows the layout a tap switches to: the list icon in grid mode, the grid icon
        // in list mode.
        if (PlayerSettings.from(this).isGridMode()) {
            gridToggleButton.setImageResource(R.drawable.ic_list_view);
        } else {
            gridToggleButton.setImageResource(R.drawable.ic_grid_view);
        }
        gridToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler swapHandler = new Handler();
                // The static list flag and the stored grid setting are flipped together.
                // onCreateViewHolder() picks the row layout from the stored setting only when it
                // creates holders, so a new fragment is needed for the change to show.
                AONE_FolderListActivity.gridView = !PlayerSettings.from(AONE_VideoListActivity.this).isGridMode();
                // Trace from list mode: gridView becomes true, so this branch stores grid mode and
                // sets gridView to false. The static flag therefore ends up the opposite of the
                // stored setting.
                if (AONE_FolderListActivity.gridView) {
                    AONE_FolderListActivity.gridView = false;
                    gridToggleButton.setImageResource(R.drawable.ic_list_view);

                    PlayerSettings.from(AONE_VideoListActivity.this).setGridMode(true);
                    videoView = new VideoListFragment();
                    // The new fragment replaces the old one after 500 ms. The sort is posted for
                    // 600 ms so that it runs after this swap, on the same new fragment.
                    swapHandler.postDelayed(() -> {
                        FragmentTransaction swap = getSupportFragmentManager().beginTransaction();
                        swap.replace(R.id.fragment_container, videoView);
                        swap.commit();
                    }, 500);
                    Handler sortHandler = new Handler();
                    sortHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int sortType = PreferenceManager.getDefaultSharedPreferences(AONE_VideoListActivity.this).getInt("sort_type", 0);
                            switch (sortType) {
                                case 0:
                                    videoView.sortByNameAsc();
                                    break;
                                case 2:
                                    videoView.sortBySize();
                                    break;
                                case 1:
                                    videoView.sortByNameDesc();
                                    break;
                            }
                        }
                    }, 600);
                } else {
                    // Mirror of the branch above: stores list mode, shows the grid icon, and swaps
                    // and re-sorts with the same 500 ms and 600 ms delays.
                    AONE_FolderListActivity.gridView = true;
                    gridToggleButton.setImageResource(R.drawable.ic_grid_view);

                    PlayerSettings.from(AONE_VideoListActivity.this).setGridMode(false);
                    videoView = new VideoListFragment();
                    swapHandler.postDelayed(() -> {
                        FragmentTransaction swap = getSupportFragmentManager().beginTransaction();
                        swap.replace(R.id.fragment_container, videoView);
                        swap.commit();
                    }, 500);
                    Handler sortHandler = new Handler();
                    sortHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int sortType = PreferenceManager.getDefaultSharedPreferences(AONE_VideoListActivity.this).getInt("sort_type", 0);
                            switch (sortType) {
                                case 0:
                                    videoView.sortByNameAsc();
                                    break;
                                case 2:
                                    videoView.sortBySize();
                                    break;
                                case 1:
                                    videoView.sortByNameDesc();
                                    break;
                            }
                        }
                    }, 600);
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

        // This button opens the search screen.
        recentPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(AONE_VideoListActivity.this);
            }
        });
    }

    /**
     * Each sort item saves its code with apply() and sorts the current fragment at once; onResume
     * and the grid swap read the same key back. Unknown items return false so the menu can pass
     * them on.
     */
    private void showPopupMenu(View v) {
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                preferences = PreferenceManager.getDefaultSharedPreferences(AONE_VideoListActivity.this);
                preferencesEditor = preferences.edit();
                switch (item.getItemId()) {
                    case R.id.menu_sort_by_za:
                        preferencesEditor.putInt("sort_type", 1);
                        preferencesEditor.apply();
                        videoView.sortByNameDesc();
                        return true;
                    case R.id.menu_sort_by_az:
                        preferencesEditor.putInt("sort_type", 0);
                        preferencesEditor.apply();
                        videoView.sortByNameAsc();
                        return true;
                    case R.id.menu_sort_by_size:
                        preferencesEditor.putInt("sort_type", 2);
                        preferencesEditor.apply();
                        videoView.sortBySize();
                        return true;
                }
                return false;
            }
        });

        popupMenu.getMenuInflater().inflate(R.menu.first, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Cancels any pending ad load, destroys the Facebook ad and closes a still-open wait dialog,
     * so none of them outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(adLoadRunnable);
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }
        if (adProgressDialog != null && adProgressDialog.isShowing())
            adProgressDialog.dismiss();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, replacing any AdMob ad that was loaded but not shown.
        loadAdmobInterstitial(this);

        // When the global reset flag is set, a fresh fragment replaces the current one. The flag
        // is not cleared here, so this repeats on every resume until other code clears it.
        if (AppState.needsFragmentReset) {
            videoView = new VideoListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, videoView).commit();
        }
        // Re-reads the stored sort, so a sort chosen in the popup is kept; the codes are those of
        // onCreate, and any other value leaves the order unchanged.
        sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 0);
        switch (sortType) {
            case 0:
                videoView.sortByNameAsc();
                break;
            case 2:
                videoView.sortBySize();
                break;
            case 1:
                videoView.sortByNameDesc();
                break;
        }
        // Night mode 1 uses the night background colour. Otherwise theme indices 0 to 6 each pick
        // a matching style and the background at the same index of themeBackgrounds; any other
        // index falls back to style 0 and background 0.
        if (AONE_FolderListActivity.nightMode==1) {
            mainLayout.setBackgroundResource(R.color.colorPrimary_night);
        } else {
            switch (PlayerSettings.from(this).getThemeIndex()){
                case 0:
                    setTheme(R.style.AppThemeLightBasic0);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 1:
                    setTheme(R.style.AppThemeLightBasic1);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 2:
                    setTheme(R.style.AppThemeLightBasic2);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 3:
                    setTheme(R.style.AppThemeLightBasic3);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 4:
                    setTheme(R.style.AppThemeLightBasic4);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 5:
                    setTheme(R.style.AppThemeLightBasic5);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                case 6:
                    setTheme(R.style.AppThemeLightBasic6);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.from(this).getThemeIndex()]);
                    break;
                default:
                    setTheme(R.style.AppThemeLightBasic0);
                    mainLayout.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[0]);
                    break;
            }
        }
    }

}
