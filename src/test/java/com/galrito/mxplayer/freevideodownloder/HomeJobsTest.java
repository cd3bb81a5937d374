/*
 * Robolectric tests that drive the home folder list, a folder's video list, search and the theme
 * screen through clicks, drawer items, dialogs and broadcasts. They assert on started intents,
 * toasts, stored settings and the shared PlaybackManager. The expected values assume the DCIM
 * folder holds only xab and Movies holds abc, Beach and Cat. These videos, and helpers such as
 * home, folder, list, row, titles and next, are inherited from HomeTestBase.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_AddEmailIdActivity;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.galrito.mxplayer.freevideodownloder.splashexit.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import adconfig.AdIds;

/**
 * The home, video list, search and theme screens, started as the system starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends HomeTestBase {

    @Test
    public void foldersOpenTheirVideoList() {
        AONE_FolderListActivity home = home();
        RecyclerView folders = list(home);
        // DCIM comes before Movies in name order, and a folder row's size text gives its video
        // count.
        assertEquals(Arrays.asList("DCIM", "Movies"), titles(folders));
        assertEquals("3 videos", text(row(folders, "Movies"), R.id.tv_size));
        row(folders, "Movies").performClick();
        assertEquals(AONE_VideoListActivity.class.getName(), next(home).getComponent().getClassName());
        // Clicking a folder puts that folder's videos in playback.mediaSettings, which the video
        // list screen reads.
        assertEquals(3, playback.mediaSettings.getVideos().size());
    }

    @Test
    public void listGridToggleFlipsStoredModeAndResorts() {
        // Stored before the screen starts, so it decides the order of the list that is rebuilt
        // after the toggle.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("sort_type", 2).apply();
        AONE_FolderListActivity home = home();
        assertFalse(list(home).getLayoutManager() instanceof GridLayoutManager);
        home.findViewById(R.id.ivlistgrid).performClick();
        StartApp.settle();
        assertTrue(PlayerSettings.from(home).isGridMode());
        assertTrue(list(home).getLayoutManager() instanceof GridLayoutManager);
        // By size: the folder with the largest video first.
        assertEquals(Arrays.asList("Movies", "DCIM"), titles(list(home)));
        home.findViewById(R.id.ivlistgrid).performClick();
        StartApp.settle();
        assertFalse(PlayerSettings.from(home).isGridMode());
        assertFalse(list(home).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void drawer() {
        AONE_FolderListActivity home = home();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Each position is passed as both position and id. Item 1 with nothing playing shows the
        // no-video toast.
        drawer.performItemClick(null, 1, 1);
        assertEquals(home.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());
        drawer.performItemClick(null, 2, 2);
        assertEquals(AONE_AddEmailIdActivity.class.getName(), next(home).getComponent().getClassName());
        // With the default privacy link, item 7 only shows the connection toast; once a link is
        // set, it opens WebActivity.
        drawer.performItemClick(null, 7, 7);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AdIds.privacyLink = "https://example.com/privacy";
        drawer.performItemClick(null, 7, 7);
        assertEquals(WebActivity.class.getName(), next(home).getComponent().getClassName());
        drawer.performItemClick(null, 6, 6);
        // The share item sends a chooser whose wrapped intent carries a content URI for the
        // stream.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // With checkActivities on, starting an activity that nothing resolves throws, so the rate
        // item takes its no-store branch.
        shadowOf(home.getApplication()).checkActivities(true);
        drawer.performItemClick(null, 5, 5);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Item 4 switches the app to night mode and restarts the home screen.
        drawer.performItemClick(null, 4, 4);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.isFinishing());
        assertEquals(AONE_FolderListActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void viewIntentPlaysThatFile() throws Exception {
        // A VIEW intent for one file makes a one-item playlist whose current path is that file's
        // URI string, starts playback and finishes the home screen.
        File clip = video("Download/clip.mp4", 500);
        AONE_FolderListActivity home = (AONE_FolderListActivity) StartApp.launch(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/*"));
        assertEquals(1, playback.playlist.size());
        assertEquals(Uri.fromFile(clip).toString(), playback.currentMedia.getPath());
        assertEquals(3, playback.getPlayer().getPlaybackState());
        assertTrue(playback.isPlaying());
        assertTrue(home.isFinishing());
    }

    @Test
    public void giftShowsOneCrossPromotionEntry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Started offline with no stored config; the connection is back before any list loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AONE_FolderListActivity home = home();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.findViewById(R.id.gift).performClick();
        // With no config loaded yet, the gift reports that there is no data.
        assertEquals("No Data Found!!!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("splash_json", "{\"status\":true,"
                + "\"data\":[{\"title\":\"Puzzle\",\"icon\":\"\",\"link\":\"https://example.com/app\"}]}").apply();
        // The broadcast reaches the home screen's connectivity receiver, whose ad refresh picks up
        // the stored splash_json while offline. From then on the gift fails only on the connection
        // check.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle();
        home.findViewById(R.id.gift).performClick();
        assertEquals("Check Your Internet Conncetion!!!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.findViewById(R.id.gift).performClick();
        // Back online, the gift opens a dialog with the single stored entry, and its download
        // button opens that entry's link.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Puzzle", ((TextView) dialog.findViewById(R.id.dialog_ad_title)).getText().toString());
        dialog.findViewById(R.id.dialog_download).performClick();
        assertEquals("https://example.com/app", next(home).getDataString());
    }

    @Test
    public void videoListSortsTogglesAndSearches() {
        AONE_VideoListActivity videos = folder("Movies");
        // abc comes first although it is lowercase, because the name order ignores case.
        assertEquals(Arrays.asList("abc", "Beach", "Cat"), titles(list(videos)));
        sort(videos, R.id.menu_sort_by_za);
        assertEquals(Arrays.asList("Cat", "Beach", "abc"), titles(list(videos)));
        // Choosing Z to A also stores sort_type 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(videos).getInt("sort_type", 0));
        sort(videos, R.id.menu_sort_by_size);
        // By size, largest first: Beach, then Cat, then abc.
        assertEquals(Arrays.asList("Beach", "Cat", "abc"), titles(list(videos)));
        videos.findViewById(R.id.ivlistgrid).performClick();
        StartApp.settle();
        assertTrue(list(videos).getLayoutManager() instanceof GridLayoutManager);
        // Switching to the grid keeps the current order.
        assertEquals(Arrays.asList("Beach", "Cat", "abc"), titles(list(videos)));
        sort(videos, R.id.menu_sort_by_za);
        videos.findViewById(R.id.ivrecentplay).performClick();
        assertEquals(AONE_SearchActivity.class.getName(), next(videos).getComponent().getClassName());
        returnTo(videos);
        // Coming back from search keeps the Z to A order chosen before leaving.
        assertEquals(Arrays.asList("Cat", "Beach", "abc"), titles(list(videos)));
    }

    private static void sort(AONE_VideoListActivity videos, int item) {
        // Opens the overflow popup, then calls its item listener directly with the chosen menu
        // item.
        videos.findViewById(R.id.ivmore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        StartApp.settle();
    }

    @Test
    public void tapPlaysPastTheEmptyInterstitial() {
        AONE_VideoListActivity videos = folder("Movies");
        // A tap starts the player activity and playback of that video, with no interstitial in the
        // way.
        row(list(videos), "Cat").performClick();
        assertEquals(AONE_PlayVideoActivity.class.getName(), next(videos).getComponent().getClassName());
        assertEquals("Cat", playback.currentMedia.getTitle());
        assertEquals(3, playback.getPlayer().getPlaybackState());
    }

    @Test
    public void optionsSheet() {
        AONE_VideoListActivity videos = folder("DCIM");
        option(videos, "xab", R.id.option_info);
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog shows the extension as the format and the full file path as the
        // location.
        assertEquals("mp4", ((TextView) info.findViewById(R.id.txtFormat_value)).getText().toString());
        assertEquals(new File(root, "DCIM/xab.mp4").getPath(), ((TextView) info.findViewById(R.id.txtLocation_value)).getText().toString());
        option(videos, "xab", R.id.option_share);
        assertEquals(Intent.ACTION_CHOOSER, next(videos).getAction());
        option(videos, "xab", R.id.option_play_audio);
        // Audio play sets the stored audio-only flag.
        assertTrue(PlayerSettings.from(videos).isAudioOnly());
        option(videos, "xab", R.id.option_play_popup);
        Intent settings = next(videos);
        // Popup play without the overlay permission sends the user to the overlay settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings screen answers cancelled, also after a grant.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(videos).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The granted permission is honoured even though the result is cancelled, so a popup
        // exists here. Choosing audio play afterwards leaves no popup.
        PlayerTest.popup().getChildAt(1).performClick();
        option(videos, "xab", R.id.option_play_audio);
        assertNull(PlayerTest.popup());
        option(videos, "xab", R.id.option_play_popup);
        // Popup play clears audio-only and shows the popup.
        assertFalse(PlayerSettings.from(videos).isAudioOnly());
        assertNotNull(PlayerTest.popup());
        option(videos, "xab", R.id.option_rename);
        StartApp.settle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types the new name into the dialog's EditText. OK then renames xab.mp4 to yab.mp4,
        // keeping the extension.
        find(rename.getWindow().getDecorView(), EditText.class).setText("yab");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertTrue(new File(root, "DCIM/yab.mp4").exists());
        assertEquals(Arrays.asList("yab"), titles(list(videos)));
        option(videos, "yab", R.id.option_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertFalse(new File(root, "DCIM/yab.mp4").exists());
        // Deleting the folder's last video finishes the video list screen.
        assertTrue(videos.isFinishing());
        videos.findViewById(R.id.ivlistgrid).performClick();
        StartApp.settle();
        // The toggle still rebuilds the list, which is now empty.
        assertTrue(titles(list(videos)).isEmpty());
    }

    static void option(AONE_VideoListActivity videos, String title, int option) {
        // Opens a row's option sheet, then clicks one entry in the latest dialog.
        row(list(videos), title).findViewById(R.id.imageViewOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void searchPutsTitlesStartingWithTheQueryFirst() {
        AONE_VideoListActivity videos = folder("Movies");
        videos.findViewById(R.id.ivrecentplay).performClick();
        AONE_SearchActivity search = (AONE_SearchActivity) StartApp.launch(next(videos));
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView field = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        field.setQuery("ab", false);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        StartApp.settle();
        // abc starts with the query and comes before xab, which only contains it.
        assertEquals(Arrays.asList("abc", "xab"), titles(results));
        row(results, "xab").performClick();
        assertEquals(AONE_PlayVideoActivity.class.getName(), next(search).getComponent().getClassName());
        assertEquals("xab", playback.currentMedia.getTitle());
        assertEquals(3, playback.getPlayer().getPlaybackState());
        field.setQuery("zz", false);
        // With no match, the list is hidden and the no-data text is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvnodata).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void themeIsStoredAndAppliedAtOnce() {
        AONE_FolderListActivity home = home();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        AONE_ThemeActivity theme = (AONE_ThemeActivity) StartApp.launch(next(home));
        RecyclerView themes = theme.findViewById(R.id.rv_themes);
        assertEquals(7, themes.getAdapter().getItemCount());
        // Picking theme 3 stores the index and recolours the status bar at once, without a
        // restart.
        themes.getChildAt(3).findViewById(R.id.iv_theme).performClick();
        assertEquals(3, PlayerSettings.from(theme).getThemeIndex());
        assertEquals(ContextCompat.getColor(theme, R.color.colorPrimary_night), theme.getWindow().getStatusBarColor());
        assertEquals(2, ((RecyclerView) theme.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Back returns to the home list and finishes the theme screen.
        theme.findViewById(R.id.iv_back).performClick();
        assertEquals(AONE_FolderListActivity.class.getName(), next(theme).getComponent().getClassName());
        assertTrue(theme.isFinishing());
    }
}
