/*
 * Lets the user pick one of seven themes and paints the window bars and four header views with it,
 * and it also loads the media list. onCreate sets up a vertical list fed by MediaLoader and a
 * horizontal row of theme thumbnails, then paints the bars and header for the saved theme index. A
 * thumbnail click in ThemeAdapter saves the new index to PlayerSettings and calls onChanged on the
 * activity, which repeats the same painting for that index. The loaded items become
 * PlaybackManager history, the list the search screen filters. Both the back icon and the back key
 * open the folder list and close this screen.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.customizeUI.AONE_WrapContentLinearLayoutManager;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;

import java.util.ArrayList;

import adapter.MediaListAdapter;

import media.LoadCallback;
import media.MediaGroup;
import media.MediaGroupBuilder;
import media.MediaLoader;
import model.MediaItem;

/**
 * Theme picker. It shows the thumbnails in a horizontal row, saves the chosen index to
 * PlayerSettings and recolors the bars and header at once. It also loads the media list into
 * PlaybackManager history, which the search screen filters.
 */
public class AONE_ThemeActivity extends BaseMediaActivity implements PlayerCallback {
    /**
     * Header background per theme, indexed by the saved theme index 0–6. The search screen's
     * onResume reads the same array for its toolbar. Its length sets how many thumbnails the
     * picker shows.
     */
    public static int[] themeBackgrounds = new int[]{
            R.drawable.theme03, R.drawable.theme01, R.drawable.theme02, R.drawable.theme00,
            R.drawable.theme04, R.drawable.theme05, R.drawable.theme06
    };

    /**
     * Preview images in the same order as themeBackgrounds: thumbnail i previews background i.
     * Both arrays must keep the same length, because the adapter counts items from
     * themeBackgrounds but reads images from this array.
     */
    public static int[] themeThumbnails = new int[]{
            R.drawable.theme3, R.drawable.theme1, R.drawable.theme2, R.drawable.theme0,
            R.drawable.theme4, R.drawable.theme5, R.drawable.theme6
    };


    /**
     * Groups built from the last loaded media list and given to mediaAdapter.
     */
    ArrayList<MediaGroup> mediaGroups;
    /**
     * Static, so it can be reached without an instance. Each onCreate overwrites it with the
     * current screen's list.
     */
    public static RecyclerView themeRecyclerView;
    MediaListAdapter mediaAdapter;
    /**
     * Read once in onCreate; the theme switches below read the index through new PlayerSettings
     * objects instead.
     */
    com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings themePrefs;
    RecyclerView themeList;
    /**
     * Static like themeRecyclerView and rebound on each onCreate.
     */
    public static TextView noDataText;
    ThemeAdapter themeAdapter;
    LinearLayout topLayout, topBar;
    /**
     * The four views repainted with the chosen theme background, together with topLayout and
     * topBar.
     */
    ImageView topImage, bottomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aone_activity_theme);
        themePrefs = com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings.getInstance(this);
        int selTheme = themePrefs.getThemeIndex();

        topImage = findViewById(R.id.ivone);
        bottomImage = findViewById(R.id.ivtwo);
        themeRecyclerView =  findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.txt_nodata);
        // The layout manager is set before the adapter and before loading, so results have
        // somewhere to appear.
        setupLayoutManager();
        mediaAdapter = new MediaListAdapter(this);
        themeRecyclerView.setAdapter(mediaAdapter);
        // Called after mediaAdapter is set, because onLoaded passes the groups straight to
        // mediaAdapter.
        loadMediaGroups();

        themeList = findViewById(R.id.rv_themes);
        // Thumbnails scroll sideways in one row.
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The activity is passed twice: once as context and once as the PlayerCallback, so a
        // thumbnail click reaches onChanged here.
        themeAdapter = new ThemeAdapter(this, this);
        themeList.setAdapter(themeAdapter);

        topLayout = findViewById(R.id.ll_maintop);
        topBar = findViewById(R.id.ll_top);
        LinearLayout centerLayout = findViewById(R.id.ll_maincenter);
        RelativeLayout forgetLayout = findViewById(R.id.rl_center);

        // The back icon returns to the folder list instead of only closing this screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AONE_ThemeActivity.this, AONE_FolderListActivity.class));
                finish();
            }
        });

        // Paints the saved theme once at start; onChanged runs the same switch after each pick.
        PlayerSettings settings = new PlayerSettings(this);
        // Each case sets the status and navigation bar color, the style, and the background with
        // the same index on all four views. For example, index 4 uses colorPrimary_pink,
        // AppThemeLightBasic4 and themeBackgrounds[4], which is R.drawable.theme04.
        switch (settings.getThemeIndex()) {
            case 0:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                setTheme(R.style.AppThemeLightBasic0);
                // Inside cases 0–6 the index is known to be in range, so this lookup cannot go
                // past the array.
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 1:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_blue));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_blue));
                setTheme(R.style.AppThemeLightBasic1);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 2:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_green));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_green));
                setTheme(R.style.AppThemeLightBasic2);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 3:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_night));
                setTheme(R.style.AppThemeLightBasic3);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 4:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_pink));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_pink));
                setTheme(R.style.AppThemeLightBasic4);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 5:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_purple));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_purple));
                setTheme(R.style.AppThemeLightBasic5);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 6:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_red));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_red));
                setTheme(R.style.AppThemeLightBasic6);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            // Any index outside 0–6 gets theme 0's color, style and background, so the array is
            // never indexed out of range.
            default:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                setTheme(R.style.AppThemeLightBasic0);
                topImage.setBackgroundResource(themeBackgrounds[0]);
                bottomImage.setBackgroundResource(themeBackgrounds[0]);
                topLayout.setBackgroundResource(themeBackgrounds[0]);
                topBar.setBackgroundResource(themeBackgrounds[0]);
                break;
        }
    }

    /**
     * Errors are only logged; PlaybackManager history and the list keep their previous values.
     */
    private void loadMediaGroups() {
        // Hands MediaLoader a callback; the list and PlaybackManager history change only when
        // onLoaded runs.
        new MediaLoader(this).load(new LoadCallback() {
            @Override
            public void onError(Exception exc) {
                exc.printStackTrace();
            }

            @Override
            public void onLoaded(ArrayList<MediaItem> videos) {
                // Replaces the shared history with the loaded items. This is the list
                // AONE_SearchActivity.filterItems searches.
                PlaybackManager.getInstance().history = videos;
                // Groups are rebuilt from the full list each time and then shown by the adapter.
                mediaGroups = MediaGroupBuilder.build(videos);
                mediaAdapter.setGroups(mediaGroups);
            }

        });
    }

    /**
     * The wrap-content linear manager lays the media list out vertically.
     */
    private void setupLayoutManager() {
        themeRecyclerView.setLayoutManager(new AONE_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The back key behaves like the back icon: it opens the folder list and closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AONE_FolderListActivity.class));
        finish();
    }

    /**
     * Called by ThemeAdapter after it saves a new index. It reads the index back through a new
     * PlayerSettings and repaints the bars and header without recreating the screen.
     */
    @Override
    public void onChanged() {
        PlayerSettings settings = new PlayerSettings(this);
        // Same mapping as in onCreate. For example, index 2 gives colorPrimary_green bars,
        // AppThemeLightBasic2 and themeBackgrounds[2].
        switch (settings.getThemeIndex()) {
            case 0:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                setTheme(R.style.AppThemeLightBasic0);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 1:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_blue));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_blue));
                setTheme(R.style.AppThemeLightBasic1);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 2:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_green));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_green));
                setTheme(R.style.AppThemeLightBasic2);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 3:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_night));
                setTheme(R.style.AppThemeLightBasic3);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 4:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_pink));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_pink));
                setTheme(R.style.AppThemeLightBasic4);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 5:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_purple));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_purple));
                setTheme(R.style.AppThemeLightBasic5);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            case 6:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_red));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_red));
                setTheme(R.style.AppThemeLightBasic6);
                topImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                bottomImage.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topLayout.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                topBar.setBackgroundResource(themeBackgrounds[settings.getThemeIndex()]);
                break;
            // Out-of-range indexes fall back to theme 0, as in onCreate.
            default:
                getWindow().setStatusBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                getWindow().setNavigationBarColor(ContextCompat.getColor(AONE_ThemeActivity.this, R.color.colorPrimary_orange));
                setTheme(R.style.AppThemeLightBasic0);
                topImage.setBackgroundResource(themeBackgrounds[0]);
                bottomImage.setBackgroundResource(themeBackgrounds[0]);
                topLayout.setBackgroundResource(themeBackgrounds[0]);
                topBar.setBackgroundResource(themeBackgrounds[0]);
                break;
        }
    }

    /**
     * One item per theme. It marks the saved theme, and on click it saves the picked index and
     * notifies the activity.
     */
    private class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        Activity activity;
        /**
         * Position of the thumbnail showing the selection mark. It is set from settings in the
         * constructor so the saved theme is marked at start.
         */
        int selectedIndex = 0;
        PlayerCallback changeListener;
        PlayerSettings settings;

        public ThemeAdapter(AONE_ThemeActivity activity, PlayerCallback changeListener) {
            this.activity = activity;
            this.changeListener = changeListener;
            // A PlayerSettings of its own, used both to read the start index and to save picks.
            settings = new PlayerSettings(activity);
            selectedIndex = settings.getThemeIndex();
        }

        @Override
        public int getItemCount() {
            // Seven items, matching the entries of themeBackgrounds and themeThumbnails.
            return themeBackgrounds.length;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, final int position) {
            // position indexes themeThumbnails directly, so it relies on both arrays having the
            // same length.
            holder.thumbnailView.setImageResource(themeThumbnails[position]);
            // Only the item whose position equals selectedIndex shows the mark; every other bound
            // item hides it.
            if (selectedIndex == position)
                holder.selectedIndicator.setVisibility(View.VISIBLE);
            else
                holder.selectedIndicator.setVisibility(View.GONE);

            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is saved before onChanged runs, because onChanged reads the index
                    // back through a new PlayerSettings and would otherwise paint the old theme.
                    selectedIndex = position;
                    settings.setThemeIndex(selectedIndex);
                    // Rebinds all items so the mark moves from the old thumbnail to the new one.
                    notifyDataSetChanged();
                    // The activity repaints its bars and header for the new index.
                    changeListener.onChanged();
                }
            });
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is inflated with no parent, so its root layout params are not
            // applied from the row.
            View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.aone_item_theme, null);
            return new ThemeViewHolder(convertView);
        }

        /**
         * Holds the thumbnail image and the selection mark drawn over it.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailView;
            ImageView selectedIndicator;

            public ThemeViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.iv_theme);
                selectedIndicator = itemView.findViewById(R.id.iv_theme_sel);
            }
        }

    }
}
