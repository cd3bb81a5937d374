/*
 * Runs the app's start without a device and lends PrivateVideoTest the same steps. host() replaces
 * the system pieces the app expects. launch() resolves and builds the activity for an intent, then
 * settle() drains the main looper. screen() turns the window's view tree into text. host() runs
 * before launch(), as in start() and PrivateVideoTest's @Before, so the launched activity already
 * finds the media provider, the connectivity broadcast and the service binding.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galrito.mxplayer.freevideodownloder.videoService.AONE_VideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import hostmedia.HostMediaProvider;

/**
 * The app's start under Robolectric: {@code mvn -B test -Dtest=StartApp [-Dvideo=/path/file.mp4]}.
 * It does the system's part (media store, sticky connectivity broadcast, the service binding),
 * starts the launcher, or with a video the activity that views it, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        host();
        String video = System.getProperty("video");
        Intent intent = video == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(video)), "video/*");
        Activity activity = launch(intent);
        // A finishing activity is only named, since its screen would not show; anything it started
        // is printed next.
        System.out.println(activity.isFinishing() ? activity.getClass().getSimpleName() + " finished" : screen(activity));
        // peek rather than get, so the started intent stays queued.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null)
            System.out.println("started: " + next);
        // currentMedia is checked first, so getPath is only called on a media that is set.
        if (PlaybackManager.getInstance().currentMedia != null && PlaybackManager.getInstance().isPlaying())
            System.out.println("playing: " + PlaybackManager.getInstance().currentMedia.getPath());
    }

    /**
     * The system's part: the media store, the sticky connectivity broadcast and the binding of the
     * playback service.
     */
    static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots per authority, from the last test's storage.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // get(null) shows that sCache is static, so clearing it here affects every later
            // FileProvider use in this JVM.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Registers HostMediaProvider under the authority media, the one that MediaStore's content
        // URIs use, so the app's media queries reach it.
        Robolectric.setupContentProvider(HostMediaProvider.class, "media");
        // The broadcast is sticky, so a receiver that the app registers later still gets it at
        // registration.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Binding AONE_VideoService hands back the binder of a real, created service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AONE_VideoService.class),
                Robolectric.buildService(AONE_VideoService.class).create().get().onBind(null));
        return app;
    }

    /**
     * Starts the activity of this app that the PackageManager resolves for the intent.
     */
    static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the match to this app; if nothing matches, resolveActivity gives null
        // and reading activityInfo throws.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0).activityInfo;
        try {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // setClassName makes the intent explicit for the resolved class, so the activity's own
            // intent names it.
            Activity activity = Robolectric.buildActivity(type, intent.setClassName(app, info.name)).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets background loads finish and runs the main thread's due and delayed work.
     */
    static void settle() {
        // Twenty rounds of 20 ms real sleep and 100 ms of looper time give about 400 ms for real
        // threads to finish and run 2 s of the main thread's scheduled work.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The visible texts, and the ids (or descriptions) of visible controls that show no text.
     */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n");
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, and returning here skips
        // the whole subtree.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        else if (view.isClickable() && (view.getId() >>> 24 == 0x7f || view.getContentDescription() != null))
            out.append("  [").append(view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId())
                    : view.getContentDescription()).append("]\n");
        // Children are visited in order, depth first, so the printout follows the layout's order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
