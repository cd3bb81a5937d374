/*
 * Checks the home list rules, both directly and through launched screens: MediaGroupBuilder
 * grouping, folder and video sorts, the search screen's match order, AdDataLoader parsing with a
 * stored config whose status is false, and the rename dialog's refusals. Each test starts from the
 * HomeTestBase fixture of four videos and reset shared state, and reads results back as row
 * titles.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import adloader.AdDataLoader;
import admodel.AdItem;
import fragment.BaseVideoFragment;
import media.MediaGroup;
import media.MediaGroupBuilder;
import model.MediaItem;

/**
 * The rules the home jobs rest on: folder grouping, sorts, search order, ad parsing and the
 * rename refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeTestBase {

    /**
     * Builds a MediaItem that is never written to disk; its title is the file name with its
     * extension, so grouping can be checked by title.
     */
    private static MediaItem item(String path) {
        MediaItem item = new MediaItem();
        item.setPath(path);
        item.setTitle(new File(path).getName());
        return item;
    }

    @Test
    public void foldersGroupByParentInOrderOfFirstVideo() {
        // Expects three groups: /s/b holding 1.mp4 and 3.mp4 in input order, then /s/a, then /t/b,
        // which shares the name b with /s/b but stays separate because its parent path differs.
        ArrayList<MediaGroup> groups = MediaGroupBuilder.build(new ArrayList<>(Arrays.asList(
                item("/s/b/1.mp4"), item("/s/a/2.mp4"), item("/s/b/3.mp4"), item("/t/b/4.mp4"))));
        assertEquals(3, groups.size());
        assertEquals("/s/b", groups.get(0).getPath());
        assertEquals(Arrays.asList("1.mp4", "3.mp4"), Arrays.asList(groups.get(0).getVideos().get(0).getTitle(),
                groups.get(0).getVideos().get(1).getTitle()));
        assertEquals("b", groups.get(2).getName());
    }

    @Test
    public void foldersSortByNameOrByTheirNewestVideo() {
        // Date order puts Movies ahead of DCIM, the reverse of name order, so the two assertions
        // tell the two sorts apart.
        new File(root, "Movies/abc.mp4").setLastModified(3_000_000L);
        new File(root, "DCIM/xab.mp4").setLastModified(2_000_000L);
        AONE_FolderListActivity home = home();
        BaseVideoFragment folders = (BaseVideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        folders.sortByDate();
        StartApp.settle();
        assertEquals(Arrays.asList("Movies", "DCIM"), titles(list(home)));
        folders.sortByName();
        StartApp.settle();
        assertEquals(Arrays.asList("DCIM", "Movies"), titles(list(home)));
    }

    @Test
    public void storedSortAppliesToTheListThatComesLater() {
        // The sort is stored before the folder screen opens. The expected Cat, Beach, abc is the
        // exact reverse of the default abc, Beach, Cat seen in the rename test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("sort_type", 1).apply();
        assertEquals(Arrays.asList("Cat", "Beach", "abc"), titles(list(folder("Movies"))));
    }

    @Test
    public void searchTakesPrefixesFirstThenCaseSensitiveContainsAndQuotesTheQuery() {
        // With query ab, Abc and abc match as prefixes despite case and come first, in history
        // order. xab follows as a case-sensitive contains match, and xAb and axb are left out.
        playback.history = new ArrayList<>(Arrays.asList(item("/v/Abc"), item("/v/xab"), item("/v/abc"), item("/v/xAb"),
                item("/v/axb")));
        AONE_SearchActivity search = (AONE_SearchActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(),
                AONE_SearchActivity.class));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        search.onQueryTextChange("ab");
        StartApp.settle();
        assertEquals(Arrays.asList("Abc", "abc", "xab"), titles(results));
        // a.b would match axb if the dot were read as a pattern, so the no-data view shows the
        // query is matched literally.
        search.onQueryTextChange("a.b");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvnodata).getVisibility());
    }

    @Test
    public void adsAreReadFromTheDataEntriesAndAConfigWithFalseStatusIsIgnored() throws Exception {
        // The number 5 is skipped, and the empty object still yields an ad with an empty title,
        // which gives two ads.
        ArrayList<AdItem> ads = AdDataLoader.parseAds(new JSONArray("[{\"title\":\"A\",\"icon\":\"i\",\"link\":\"l\"}, 5, {}]"));
        assertEquals(2, ads.size());
        assertEquals(Arrays.asList("A", "i", "l"), Arrays.asList(ads.get(0).getTitle(), ads.get(0).getIconUrl(), ads.get(0).getLink()));
        assertEquals("", ads.get(1).getTitle());
        AONE_FolderListActivity home = home();
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The stored config has one entry but status false. The network is back before the gift
        // tap, so the no-data toast comes from the false status.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("splash_json",
                "{\"status\":false,\"data\":[{\"title\":\"A\"}]}").apply();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.findViewById(R.id.gift).performClick();
        assertEquals("No Data Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRefusesAnEmptyOrTakenName() {
        AONE_VideoListActivity videos = folder("Movies");
        // A single space is refused as empty, so a blank name counts as no name.
        rename(videos, "abc", " ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        rename(videos, "abc", "Beach");
        assertEquals("A video with this name already exists", ShadowToast.getTextOfLatestToast());
        // After both refusals the file keeps its name and the list order is unchanged.
        assertTrue(new File(root, "Movies/abc.mp4").exists());
        assertEquals(Arrays.asList("abc", "Beach", "Cat"), titles(list(videos)));
    }

    /**
     * Opens the rename option for the row with this title, fills the first EditText found in the
     * dialog's view tree and presses the positive button.
     */
    private void rename(AONE_VideoListActivity videos, String title, String name) {
        HomeJobsTest.option(videos, title, R.id.option_rename);
        StartApp.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
    }
}
