/*
 * Runs the main folder-list screen: a FolderFragment in fragment_container, a side drawer, a
 * toolbar button that switches list and grid mode, and a gift icon that opens a promo dialog.
 * onCreate builds the views and schedules the background job. When launched with ACTION_VIEW, it
 * fills the shared playback state and either starts playback or sets pendingStart. onResume
 * registers a connectivity receiver, which onPause unregisters, then rebuilds the fragment and
 * reapplies the grid icon and theme colours from PlayerSettings. The promo list `ads` is filled
 * from stored splash JSON by loadSplashConfig, or by onAdsLoaded after fetchAds; the gift dialog
 * reads it.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_AddEmailIdActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_SetPinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.service.AONE_JobSchedulerService;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.EmailStore;
import com.galrito.mxplayer.freevideodownloder.kxUtil.FileUtils;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.galrito.mxplayer.freevideodownloder.splashexit.StringCipher;
import com.galrito.mxplayer.freevideodownloder.splashexit.activity.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import drawer.DrawerAdapter;
import drawer.DrawerItem;

import fragment.FolderFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdIds;

import admodel.AdItem;

import adloader.AdDataLoader;

import network.ConnectivityReceiver;

import model.MediaItem;

/**
 * The loader started in fetchAds reports back through the AdLoadCallback method onAdsLoaded at the
 * bottom of this class.
 */
public class AONE_FolderListActivity extends BaseMediaActivity implements AdDataLoader.AdLoadCallback{

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    private String[] drawerTitles;
    /**
     * Built in setupDrawerToggle from drawerLayout and toolbar. onPostCreate and
     * onOptionsItemSelected dereference it, so it must exist before either runs.
     */
    ActionBarDrawerToggle drawerToggle;
    ImageView listGridButton;
    /**
     * Static, so both screens share it. True means the next tap stores grid mode; each tap first
     * sets it from the stored grid mode.
     */
    public static boolean gridView = false;
    /**
     * The llmain view; onResume paints its background from the theme index, but only when night
     * mode is off.
     */
    View contentRoot;
    /**
     * int nightMode
     * This is the value fetched from preferences which is the night mode on/off value.
     * It defaults to 0 which means off
     */
    public static int  nightMode;

    /**
     * Only the night mode drawer item assigns and uses these two fields, writing the
     * "nightlightmode" key that onCreate reads back.
     */
    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;
    private DrawerAdapter drawerAdapter;
    private ConnectivityReceiver connectivityReceiver;

    Toolbar toolbar;
    LottieAnimationView giftView;
    /**
     * The list the gift dialog reads. It stays null until loadSplashConfig, refreshAds or
     * onAdsLoaded assigns it. Each of them builds a new ArrayList and copies into it, so shuffling
     * here does not reorder AdIds.adItems.
     */
    ArrayList<AdItem> ads;
    private AdDataLoader adLoader;
    /**
     * Static and overwritten by every shareBanner call; it holds the URI of the PNG written to the
     * external cache.
     */
    public static Uri shareUri;


    /**
     * Back closes an open drawer first; the screen is left through the default handling only when
     * the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, so the inflated layout uses
        // DarkTheme when the global night mode is MODE_NIGHT_YES and LightTheme otherwise.
        setTheme(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.aone_activity_folder_list);
        // The app lock monitor runs from this job. The fixed id makes a later start replace the
        // pending job, and the zero deadline lets it run at once.
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1,
                new ComponentName(this, AONE_JobSchedulerService.class)).setOverrideDeadline(0).build());
        giftView = findViewById(R.id.gift);


        // The dialog opens only when online and `ads` has entries; otherwise one of two toasts
        // explains why nothing appears.
        giftView.setOnClickListener(view -> {
            if (AdIds.isOnline(AONE_FolderListActivity.this)) {
                final Dialog dialog = new Dialog(AONE_FolderListActivity.this);
                // Not cancelable, so back or an outside tap does nothing; only the two buttons
                // dismiss it.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ad_dialog_ad);
                final Button dialog_dismiss = (Button) dialog.findViewById(R.id.dialog_dismiss);
                final Button dialog_download = (Button) dialog.findViewById(R.id.dialog_download);
                final TextView dialog_ad_decs = (TextView) dialog.findViewById(R.id.dialog_ad_text);
                final TextView dialog_ad_title = (TextView) dialog.findViewById(R.id.dialog_ad_title);
                final ImageView app_icon = (ImageView) dialog.findViewById(R.id.dialog_ad_icon);
                // Shuffling and then taking index 0 shows a random entry each time the gift is
                // tapped. The download button reads ads.get(0) again when it is tapped, not when
                // the dialog was built. No list has loaded yet when the app started offline with
                // no stored config.
                if (ads != null && ads.size() > 0) {
                    Collections.shuffle(ads);
                    dialog_ad_title.setText(ads.get(0).getTitle());
                    Glide.with(AONE_FolderListActivity.this).load(ads.get(0).getIconUrl()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(app_icon);
                    // The shake animation repeats forever on the description text while the dialog
                    // is shown.
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_shake);
                    shake.setRepeatCount(Animation.INFINITE);
                    dialog_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            final Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                            // If no installed app handles the link, the ActivityNotFoundException
                            // is caught and the dialog is still dismissed on the next line.
                            goToMarket.setData(Uri.parse(ads.get(0).getLink()));
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog_ad_decs.startAnimation(shake);
                    dialog_dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(AONE_FolderListActivity.this, "No Data Found!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AONE_FolderListActivity.this, "Check Your Internet Conncetion!!!", Toast.LENGTH_SHORT).show();
            }
        });

        // selectDrawerItem calls setTitle(drawerTitles[position]), so this array needs at least
        // eight entries in the same order as the drawer items below.
        this.drawerTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        setupToolbar();
        contentRoot = findViewById(R.id.llmain);

        // Each array index is the position that selectDrawerItem switches on (0 Home to 7 Policy),
        // so reordering items here requires the same change there.
        DrawerItem[] drawerItem = new DrawerItem[8];

        drawerItem[0] = new DrawerItem(R.drawable.navhome, "Home");
        drawerItem[1] = new DrawerItem(R.drawable.navlastplay, "Last play");
        drawerItem[2] = new DrawerItem(R.drawable.navprivate, "Private video");

        drawerItem[3] = new DrawerItem(R.drawable.navtheme, "Theme");

        drawerItem[4] = new DrawerItem(R.drawable.navnight, "Night mode");
        drawerItem[5] = new DrawerItem(R.drawable.ad_ic_rate_drawer, "Rate for us");
        drawerItem[6] = new DrawerItem(R.drawable.ad_ic_share_drawer, "Share");
        drawerItem[7] = new DrawerItem(R.drawable.ad_ic_privacy_drawer, "Policy");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerAdapter = new DrawerAdapter(this, R.layout.ad_list_view_item_row, drawerItem);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        // Needs both drawerLayout and toolbar to be set, which the lines above guarantee.
        setupDrawerToggle();

        // getting preference on night mode
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("nightlightmode", 0);
        // The first fragment is committed here; onResume replaces it again when the screen becomes
        // visible.
        replaceWithNewFragment();

        // An ACTION_VIEW launch treats the intent data string as the media path and builds a
        // one-item playlist. Without a bound service it only sets pendingStart; with one it plays
        // index 0, requests the overlay permission and finishes this screen. getData must be
        // non-null here.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String filePath = getIntent().getData().toString();

            playback.currentMedia = new MediaItem();
            playback.currentMedia.setPath(filePath);
            playback.currentMedia.setTitle(FileUtils.getFileName(filePath));

            playback.playlist = new ArrayList<MediaItem>();
            playback.playlist.add(playback.currentMedia);

            if (playback.service == null) {
                playback.pendingStart = true;
            } else {
                playback.service.startPlayback(0, false);
                requestOverlayPermission(this, true);
                finish();
            }
        }

        // The open counter rises by one on every onCreate, including the re-creation after the
        // night mode toggle; for example, a stored 4 becomes 5.
        int adOpeningCount = PlayerSettings.getInstance(this).getOpenCount();
        PlayerSettings.getInstance(this).setOpenCount(adOpeningCount + 1);

        listGridButton = (ImageView) findViewById(R.id.ivlistgrid);
        ImageView ivmore = (ImageView) findViewById(R.id.ivmore);
        ImageView ivrecentplay = (ImageView) findViewById(R.id.ivrecentplay);
        listGridButton.setOnClickListener(new View.OnClickListener() {
            // Both reload helpers commit whatever videoView holds into fragment_container, so the
            // new FolderFragment assigned in onClick is the one shown.
            private void reloadGridFragment() {
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, videoView);
                ft.commit();
            }

            private void reloadListFragment() {
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, videoView);
                ft.commit();
            }

            @Override
            public void onClick(View v) {

                // The Handler is tied to the looper of the thread running onClick, the main thread
                // here, so the delayed fragment work runs on the UI thread.
                Handler handler = new Handler();
                // Rule kept with onResume: a stored grid mode of false shows ic_grid_view, and
                // true shows ic_list_view. Each tap flips the stored grid mode.
                gridView = !PlayerSettings.getInstance(AONE_FolderListActivity.this).isGridMode();
                if (gridView == false) {
                    gridView = true;
                    listGridButton.setImageResource(R.drawable.ic_grid_view);
                    PlayerSettings.getInstance(AONE_FolderListActivity.this).setGridMode(false);

                    // The fresh fragment is swapped in after 500 ms and sorted at 600 ms, so the
                    // sort is posted 100 ms after the swap. Stored sort_type 0 sorts by name, 1 by
                    // date and 2 by size; any other value leaves the order untouched.
                    videoView = new FolderFragment();
                    handler.postDelayed(() -> reloadGridFragment(), 500);

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int sort_type = PreferenceManager.getDefaultSharedPreferences(AONE_FolderListActivity.this).getInt("sort_type", 0);

                            switch (sort_type) {
                                case 0:
                                    videoView.sortByName();
                                    break;
                                case 1:
                                    videoView.sortByDate();
                                    break;
                                case 2:
                                    videoView.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                } else {
                    // Mirror of the branch above: reached when the stored grid mode was false, it
                    // now stores true and shows ic_list_view, matching what onResume shows for a
                    // stored true.
                    gridView = false;
                    listGridButton.setImageResource(R.drawable.ic_list_view);

                    PlayerSettings.getInstance(AONE_FolderListActivity.this).setGridMode(true);
                    videoView = new FolderFragment();
                    handler.postDelayed(() -> reloadListFragment(), 500);

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int sort_type = PreferenceManager.getDefaultSharedPreferences(AONE_FolderListActivity.this).getInt("sort_type", 0);

                            switch (sort_type) {
                                case 0:
                                    videoView.sortByName();
                                    break;
                                case 1:
                                    videoView.sortByDate();
                                    break;
                                case 2:
                                    videoView.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Re-syncing after restore keeps the toolbar drawer icon in step with whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar drawer icon; other menu items fall through to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * After the switch, every position is marked checked, titled from drawerTitles and the drawer
     * closed. This also happens for cases that already called finish() or started another
     * activity.
     */
    private void selectDrawerItem(int position) {

        switch (position) {
            case 0:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case 1:
                // Last play needs both a bound playback service and a current item; if either is
                // missing it only shows a toast and closes the drawer.
                if (playback.service == null || playback.currentMedia == null) {
                    Toast.makeText(this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Log.e("TAG", playback.currentMedia.getPath());
                    Log.e("TAG", playback.currentMedia.getTitle());
                    Log.e("TAG", playback.currentMedia.getDuration());
                    Log.e("TAG", playback.currentMedia.getSize());
                    Log.e("TAG", playback.currentMedia.getResumePosition());
                    Intent intent = new Intent(AONE_FolderListActivity.this, AONE_PlayVideoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case 2:
                // The PIN lock screen opens only when EmailStore returns a non-empty address;
                // otherwise the email entry screen opens first.
                String email = EmailStore.getEmail(this);
                Intent intent = email.equalsIgnoreCase("")
                        ? new Intent(getApplicationContext(), AONE_AddEmailIdActivity.class)
                        : new Intent(getApplicationContext(), AONE_SetPinLockActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case 3:
                startActivity(new Intent(this, AONE_ThemeActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                // This screen finishes after launching the theme screen, so coming back later goes
                // through a fresh onCreate and onResume.
                finish();
                break;
            case 4:
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("nightlightmode", 0);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("nightlightmode", 1);
                }
                prefsEditor.apply();
                drawerAdapter.notifyDataSetChanged();
                drawerLayout.closeDrawer(GravityCompat.START);
                finish();
                startActivity(new Intent(this, this.getClass()));
                break;

            case 5:
                rateApp();
                break;

            case 6:
                shareBanner();
                break;

            case 7:
                // The policy page opens only when online and privacyLink has been set, for example
                // from the stored splash config; otherwise a toast is shown.
                if (AdIds.isOnline(this) && AdIds.privacyLink != null) {
                    startActivity(new Intent(AONE_FolderListActivity.this, WebActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        this.drawerList.setItemChecked(position, true);
        this.drawerList.setSelection(position);
        setTitle(this.drawerTitles[position]);
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }


    /**
     * Writes the launcher banner as PNG to image.png in the external cache, replacing the previous
     * file, then shares it with the store page text through a chooser. Any failure while writing
     * is rethrown as a RuntimeException, so the share is not attempted.
     */
    private void shareBanner() {

        Bitmap banner = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File imageFile = new File(getExternalCacheDir() + "/" + "image" + ".png");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            banner.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // From API 23 a content URI from FileProvider is used. Its authority is the package name
        // plus ".provider", which must match the provider declared for the app; older versions
        // share a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", imageFile);
        } else {
            shareUri = Uri.fromFile(imageFile);
        }
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, which creates a new receiver each time, so
        // every pause releases the one registered by the latest resume.
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Loads with isOnBoard false, so the result arrives in the first branch of onAdsLoaded and
     * replaces both AdIds.adItems and `ads`.
     */
    private void fetchAds() {
        adLoader = new AdDataLoader();
        adLoader.load(this, StringCipher.decrypt("8D34B063B283DC87314095CBEC0D7A364C7D91E27288949E9D8806C4822B4987"), false);
    }

    /**
     * Parses the stored "splash_json" only when it is non-empty and its "status" is true. A
     * missing status or data key throws JSONException, which is caught and printed; the links may
     * already be updated by then. ac_link and privacy_link are copied only when non-empty, so
     * earlier values survive. An empty data array leaves `ads` as it was; for example,
     * {"status":true,"data":[]} changes nothing in the list.
     */
    private void loadSplashConfig() {
        String splashJson = AdIds.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                final JSONObject config = new JSONObject(splashJson);
                if (config.getBoolean("status")) {
                    if (config.optString("ac_link") != null && !TextUtils.isEmpty(config.optString("ac_link"))) {
                        AdIds.acLink = config.optString("ac_link");
                    }
                    if (config.optString("privacy_link") != null && !TextUtils.isEmpty(config.optString("privacy_link"))) {
                        AdIds.privacyLink = config.optString("privacy_link");
                    }
                    JSONArray array = config.getJSONArray("data");
                    if (array.length() != 0) {
                        ArrayList<AdItem> list = AdDataLoader.parseAds(array);
                        ads = new ArrayList<>();
                        ads.clear();
                        ads.addAll(list);
                        Collections.shuffle(ads);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Commits whatever videoView currently holds, so callers must assign videoView first, as
     * onResume does.
     */
    protected void showFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, videoView);
        ft.commit();
    }

    /**
     * Always creates a new FolderFragment before committing, so the folder list is rebuilt rather
     * than reused.
     */
    public void replaceWithNewFragment() {
        videoView = new FolderFragment();
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, videoView);
        ft.commit();
    }

    // Online: reuse the cached ads and reload them; offline: fall back to the stored splash config.
    public void refreshAds() {
        // When online, the cached AdIds.adItems are copied into `ads` so the gift dialog has
        // entries while fetchAds runs; onAdsLoaded later replaces them.
        if (AdIds.isOnline(this)) {
            if (AdIds.adItems.size() > 0) {
                ads = new ArrayList<>();
                ads.clear();
                ads.addAll(AdIds.adItems);
                Collections.shuffle(ads);
            }
            fetchAds();
        } else {
            loadSplashConfig();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Every resume builds and shows a new fragment. Because videoView is non-null at this
        // point, a set needsRefresh flag is cleared and a second new fragment replaces the first.
        videoView = new FolderFragment();
        showFragment();
        if (playback.needsRefresh && videoView != null) {
            playback.needsRefresh = false;
            replaceWithNewFragment();
        }
        // Stored grid mode true shows ic_list_view and false shows ic_grid_view, the same pairing
        // the list/grid button keeps.
        if (PlayerSettings.getInstance(this).isGridMode()) {
            listGridButton.setImageResource(R.drawable.ic_list_view);
        } else {
            listGridButton.setImageResource(R.drawable.ic_grid_view);
        }

        // With night mode on, only the toolbar colour changes; contentRoot keeps its current
        // background and no theme style is set.
        if (nightMode == 1) {
            toolbar.setBackgroundResource(R.color.colorPrimary_night);
        } else {
            // Indexes 0 to 6 pick the matching style and colour, so themeBackgrounds needs at least 7
            // entries. Any other index falls back to style 0 and themeBackgrounds[0].
            switch (PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()) {
                case 0:
                    setTheme(R.style.AppThemeLightBasic0);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 1:
                    setTheme(R.style.AppThemeLightBasic1);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 2:
                    setTheme(R.style.AppThemeLightBasic2);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 3:
                    setTheme(R.style.AppThemeLightBasic3);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 4:
                    setTheme(R.style.AppThemeLightBasic4);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 5:
                    setTheme(R.style.AppThemeLightBasic5);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                case 6:
                    setTheme(R.style.AppThemeLightBasic6);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(this).getThemeIndex()]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[PlayerSettings.getInstance(AONE_FolderListActivity.this).getThemeIndex()]);
                    break;
                default:
                    setTheme(R.style.AppThemeLightBasic0);
                    toolbar.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[0]);
                    contentRoot.setBackgroundResource(AONE_ThemeActivity.themeBackgrounds[0]);
                    break;
            }
        }
       }

    /**
     * The "Rate_Dialog" preference is set to true before the store app is opened, so it stays true
     * even when the launch fails and the toast is shown.
     */
    public void rateApp() {
        AdIds.putPrefBoolean(this, "Rate_Dialog", true);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards the tapped row position unchanged, so it matches the drawerItem indexes built in
     * onCreate.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectDrawerItem(position);
        }
    }

    /**
     * Must run before any getSupportActionBar call, since the toolbar becomes the action bar only
     * here.
     */
    void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    void setupDrawerToggle() {
        // Both description strings are app_name; the toggle is added as a drawer listener and
        // synced at once so its icon starts in the closed state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> adList, boolean isOnBoard) {
        if (!isOnBoard) {
            AdIds.adItems = adList;
            if (adList == null || adList.size() <= 0) {
                AdIds.adItems = new ArrayList<>();
            }
            ads = new ArrayList<>();
            ads.clear();
            ads.addAll(AdIds.adItems);
            Collections.shuffle(ads);
        } else {
            AdIds.onBoardAdItems = adList;
            if (adList == null || adList.size() <= 0) {
                AdIds.onBoardAdItems = new ArrayList<>();
            }
        }
    }
}
