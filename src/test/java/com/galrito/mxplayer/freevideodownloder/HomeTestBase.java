/*
 * Shared fixture for the home-screen tests. Before each test it clears the PlaybackManager
 * singleton and static fields that would otherwise carry values over from an earlier test in the
 * same JVM, hosts the app through StartApp, and writes four zero-filled videos. Helpers launch the
 * home screen, open a folder by tapping its row and launching the intent that tap started, replay
 * the lifecycle of a return, and read rows back by title.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adconfig.AdIds;

/**
 * A fresh process on a device with four videos: DCIM/xab (2000 bytes), Movies/Beach (3000),
 * Movies/Cat (2500) and Movies/abc (1000).
 */
abstract class HomeTestBase {
    /**
     * This is the same singleton the app reads, so assignments here change what the screens see.
     */
    final PlaybackManager playback = PlaybackManager.getInstance();
    /**
     * Every video path in the fixture is relative to this directory.
     */
    final File root = Environment.getExternalStorageDirectory();

    @Before
    public void freshProcess() throws Exception {
        // The reset comes before StartApp.host, so the app starts with no service, no current
        // media and an empty history and playlist.
        playback.service = null;
        playback.currentMedia = null;
        playback.mediaSettings = null;
        playback.history = new ArrayList<>();
        playback.playlist = new ArrayList<>();
        playback.position = 0;
        playback.paused = false;
        AONE_FolderListActivity.gridView = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AdIds.adItems = new ArrayList<>();
        AdIds.privacyLink = null;
        StartApp.host();
        // No two sizes are equal (Beach 3000, xab 2000, Cat 2500, abc 1000), so a size sort has no
        // ties.
        video("DCIM/xab.mp4", 2000);
        video("Movies/Beach.mp4", 3000);
        video("Movies/Cat.mp4", 2500);
        video("Movies/abc.mp4", 1000);
    }

    File video(String path, int size) throws IOException {
        File file = new File(root, path);
        // Creates DCIM or Movies on first use. Try-with-resources closes the stream before the
        // file is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    AONE_FolderListActivity home() {
        return (AONE_FolderListActivity) StartApp.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Home, then a tap on the folder's row.
     */
    AONE_VideoListActivity folder(String name) {
        AONE_FolderListActivity home = home();
        row(list(home), name).performClick();
        // Under Robolectric the tap only records the intent, so next takes it and launches it to
        // get the folder screen.
        return (AONE_VideoListActivity) StartApp.launch(next(home));
    }

    static Intent next(Activity activity) {
        // Removes and returns the oldest intent this activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The user comes back from a screen that this one started.
     */
    static void returnTo(Activity activity) {
        // Runs pause, stop, restart, start and resume in the order Android uses when a stopped
        // activity comes back to the front.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnRestart(activity);
        system.callActivityOnStart(activity);
        system.callActivityOnResume(activity);
        StartApp.settle();
    }

    static RecyclerView list(Activity activity) {
        // Assumes the fragment container's first child is the RecyclerView; any other view there
        // throws ClassCastException.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads only the child views laid out now, not every adapter item, so a long list yields
        // just its visible rows.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(text(list.getChildAt(i), R.id.txtVideoTitle));
        return titles;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.txtVideoTitle).equals(title))
                return list.getChildAt(i);
        // The failure message lists the titles that were present.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search: it returns the view itself if it matches, otherwise the first match
     * among its children in order, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}
