/*
 * Exercises the player screen and PlaybackManager's player under Robolectric, using three 256-byte
 * files that ShadowMediaMetadataRetriever reports as 60 s long. setUp hosts the app, fills the
 * playlist, launches the launcher so pm.service gets set, starts item 0 the way a tap in the video
 * list does, then builds the player activity and keeps the player that pm hands out. Tests act
 * through views, touches, menu items, dialogs, alarms and the window manager. wait advances the
 * main looper clock so playback moves, and all positions are in milliseconds.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.galrito.mxplayer.freevideodownloder.sleeptimer.SleepTimerController;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The player screen and the playback service, on files the test creates. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The app reads this same singleton; setUp fills its fields before any screen starts.
     */
    private final PlaybackManager pm = PlaybackManager.getInstance();
    private Application app;
    /**
     * Drives the activity's lifecycle, for example pause and stop in the background-play and popup
     * tests.
     */
    private ActivityController<AONE_PlayVideoActivity> controller;
    private AONE_PlayVideoActivity act;
    /**
     * Taken after startPlayback. Tests read and set its position, repeat mode and shuffle
     * directly.
     */
    private SimpleExoPlayer player;

    /** Three 60 s videos in the playlist, the service bound by the launcher, the first one playing. */
    @Before
    public void setUp() throws Exception {
        app = StartApp.host();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        pm.playlist = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            File file = new File(dir, name + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[256]);
            }
            // 60000 ms is 60 s, the bound that the skips, swipes and time-bar taps below are
            // checked against.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            MediaItem item = new MediaItem();
            item.setPath(file.getPath());
            item.setTitle(name);
            pm.playlist.add(item);
        }
        pm.currentMedia = pm.playlist.get(0);
        // Cleared so that only the launcher launch sets it; startPlayback below is called on
        // whatever service that launch left in pm.service.
        pm.service = null;
        pm.locked = false;
        // Reset to 1x so that clock-based position checks start at normal speed; the speed tests
        // set their own.
        AONE_PlayVideoActivity.playbackSpeed = 1f;
        StartApp.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // as the video list does on a tap
        pm.service.startPlayback(0, false);
        controller = Robolectric.buildActivity(AONE_PlayVideoActivity.class).setup();
        act = controller.get();
        player = pm.getPlayer();
        // Runs what startPlayback and the activity posted before any test acts.
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int ms) {
        // Moves the looper clock forward by ms and runs whatever becomes due, which is how
        // playback position advances in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        // Idles after the click so handlers it posted run before the assertions.
        act.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** A touch on the player controls from one point to another, through two moves. */
    private void drag(float x1, float y1, float x2, float y2) {
        // All four events carry the same time t. The first move goes a tenth of the way and the
        // second to the end; for drag(40, 150, 280, 150) that is x 64 then 280, a 240 px swipe to
        // the right.
        View view = act.findViewById(R.id.player_control_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) / 10, y1 + (y2 - y1) / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The service's floating window, or null. */
    static FrameLayout popup() {
        // Scans every view the window manager holds and returns the FrameLayout whose first child
        // is a PlayerView. Its second child closes it, as the popup test shows.
        for (View view : ((ShadowWindowManagerImpl) shadowOf((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (view instanceof FrameLayout && ((FrameLayout) view).getChildAt(0) instanceof PlayerView)
                return (FrameLayout) view;
        return null;
    }

    @Test
    public void playPauseSkipsSwipeScrubAndTracks() {
        assertTrue(player.getPlayWhenReady());
        // Pausing first keeps the position fixed between the steps below, so they can be compared
        // to at.
        click(R.id.btnPlayPause);
        assertFalse(player.getPlayWhenReady());
        long at = player.getCurrentPosition();
        // A +10 s skip and then a -10 s skip land back on at.
        click(R.id.btn_skip_next_10s);
        assertEquals(at + 10000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s);
        assertEquals(at, player.getCurrentPosition());
        // A 240 px swipe to the right seeks forward 7000 ms.
        drag(40, 150, 280, 150);
        assertEquals(at + 7000, player.getCurrentPosition());
        wait(500);
        View bar = act.findViewById(R.id.previewTimebar);
        long t = SystemClock.uptimeMillis();
        // A tap at half the bar's width seeks to half of 60000, which is 30000.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        assertEquals(30000, player.getCurrentPosition());
        // Next makes playlist item 1 current and the title follows; previous brings back a.
        click(R.id.btn_skip_next);
        assertSame(pm.playlist.get(1), pm.currentMedia);
        assertEquals("b", text(R.id.tvTitle));
        click(R.id.btn_skip_pre);
        assertEquals("a", text(R.id.tvTitle));
    }

    @Test
    public void brightnessVolumeMuteSpeedResizeRotationLockNightRepeatBackground() {
        // A 100 px upward drag near the left edge raises window brightness; the same drag at
        // widthPixels minus 10 raises the music volume.
        drag(10, 250, 10, 150);
        assertTrue(act.getWindow().getAttributes().screenBrightness > 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int right = act.getResources().getDisplayMetrics().widthPixels - 10;
        drag(right, 250, right, 150);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        click(R.id.btn_muteunmute);
        assertEquals(0f, player.getVolume(), 0);
        player.seekTo(0);
        // From position 0, 2000 ms of clock moves playback to 3000, so speedfive means 1.5x.
        click(R.id.speedfive);
        wait(2000);
        assertEquals(3000, player.getCurrentPosition());
        click(R.id.fill);
        assertEquals(act.getResources().getColor(R.color.colorLightBlue), ((TextView) act.findViewById(R.id.fill)).getCurrentTextColor());
        click(R.id.btn_btnRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        // Lock shows btnEnableAllControl and tapping that hides it again. The overlay stays hidden
        // until night mode is tapped.
        click(R.id.btnLock);
        assertEquals(View.VISIBLE, act.findViewById(R.id.btnEnableAllControl).getVisibility());
        click(R.id.btnEnableAllControl);
        assertEquals(View.GONE, act.findViewById(R.id.btnEnableAllControl).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.overlay).getVisibility());
        click(R.id.btn_nightmode);
        assertEquals(View.VISIBLE, act.findViewById(R.id.overlay).getVisibility());
        click(R.id.btn_repeatModemy);
        // ExoPlayer's mode 1 is repeat one.
        assertEquals(1, player.getRepeatMode());
        click(R.id.btn_bgAudio);
        assertTrue(PlayerSettings.from(act).isBackgroundPlay());
        // With background play on, pausing and stopping the activity leaves the player playing.
        controller.pause().stop();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void sleepTimerCountsDownCancelsAndPauses() {
        click(R.id.s15);
        Date end = SleepTimerController.getInstance(app).getEndTime();
        // The end time is within 2 s of now plus 15 minutes. An alarm is set for exactly that
        // time, the countdown reads 14:59, and the timer icon switches to its selected drawable.
        assertEquals(System.currentTimeMillis() + 15 * 60000, end.getTime(), 2000);
        assertEquals(end.getTime(), shadowOf(alarms()).peekNextScheduledAlarm().triggerAtTime);
        assertEquals("14:59", text(R.id.time_remaining_view));
        assertEquals(View.VISIBLE, act.findViewById(R.id.time_remaining_view).getVisibility());
        assertEquals(R.drawable.ic_timer_selected, shadowOf(((ImageView) act.findViewById(R.id.btn_sleeptimer)).getDrawable()).getCreatedFromResId());
        controller.pause().resume();
        click(R.id.btn_sleeptimer);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_timer_button).performClick();
        // Cancelling from the dialog clears the end time. The countdown text then stays frozen
        // through 3 s of clock, and no alarm remains.
        assertNull(SleepTimerController.getInstance(app).getEndTime());
        String left = text(R.id.time_remaining_view);
        wait(3000);
        assertEquals(left, text(R.id.time_remaining_view));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        click(R.id.s30);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        // Fires the 30-minute alarm at once, without waiting 30 minutes, and playback pauses.
        shadowOf(alarms()).fireAlarm(alarm);
        idle();
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void screenshotSavedAsJpeg() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        click(R.id.btnPlayPause);
        // The frame is stored at the current position times 1000 because MediaMetadataRetriever
        // takes frame times in microseconds. The 8x8 bitmap is what the screenshot saves.
        ShadowMediaMetadataRetriever.addFrame(pm.currentMedia.getPath(), player.getCurrentPosition() * 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(R.id.btn_screenshot);
        // The one saved file sits in a folder named after app_name under external storage, has a
        // .jpg name and starts with the JPEG start-of-image bytes FF D8.
        File[] shots = new File(Environment.getExternalStorageDirectory(), act.getString(R.string.app_name)).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(shots[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // Playback stays paused right after the shot and is playing again 2 s later.
        assertFalse(player.getPlayWhenReady());
        wait(2000);
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void equalizerPlaylistInfoAndShare() {
        click(R.id.icplaylist);
        assertEquals(View.VISIBLE, act.findViewById(R.id.expandable_recyclerView_layout).getVisibility());
        wait(500);
        RecyclerView list = act.findViewById(R.id.recyclerView_playlist);
        // After 500 ms the panel holds three rows, and row 0 is light blue as the current item.
        assertEquals(3, list.getChildCount());
        int highlight = act.getResources().getColor(R.color.colorLightBlue);
        assertEquals(highlight, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        // Tapping row 2 makes c current and moves the highlight off row 0.
        list.getChildAt(2).performClick();
        wait(500);
        assertSame(pm.playlist.get(2), pm.currentMedia);
        assertEquals(highlight, ((TextView) list.getChildAt(2)).getCurrentTextColor());
        assertNotEquals(highlight, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        // The info dialog shows the current title c, and share opens a chooser.
        shadowOf(act).clickMenuItem(R.id.action_info);
        assertEquals("c", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtVideoTitle)).getText().toString());
        shadowOf(act).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());
        click(R.id.btneualizer);
        // The equalizer button puts a fragment into rl_player_root.
        assertNotNull(act.getSupportFragmentManager().findFragmentById(R.id.rl_player_root));
        // Share of a video that another app opened, by a file:// or a content:// URI.
        Uri file = Uri.fromFile(new File(pm.currentMedia.getPath()));
        Uri media = Uri.parse("content://media/external/video/media/7");
        for (Uri viewed : new Uri[]{file, media}) {
            StartApp.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(viewed, "video/*"));
            AONE_PlayVideoActivity opened = Robolectric.buildActivity(AONE_PlayVideoActivity.class).setup().get();
            shadowOf(opened).clickMenuItem(R.id.action_share);
            Intent send = shadowOf(opened).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(viewed == media ? media : FileProvider.getUriForFile(app, app.getPackageName() + ".provider",
                    new File(file.getPath())), sent);
        }
    }

    @Test
    public void popupKeepsPlayingInOverlayUntilClosed() {
        click(R.id.btn_popup);
        // The settings screen answers cancelled, also after a grant.
        Intent settings = shadowOf(act).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        // Even with overlay permission now granted, the cancelled result finishes the activity.
        // Once it stops, the service's floating window holds the player, still playing.
        shadowOf(act).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(act.isFinishing());
        controller.pause().stop();
        FrameLayout popup = popup();
        assertNotNull(popup);
        assertTrue(player.getPlayWhenReady());
        // Tapping child 1 removes the window from the window manager and pauses playback.
        popup.getChildAt(1).performClick();
        assertNull(popup());
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void speedDialogMapsTheBarOnALogScale() {
        click(R.id.btnspeed);
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_playback);
        TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.value_playback);
        // The bar starts at 100 for 1x and maps progress p to 4^((p-100)/100): 0 gives 0.25x, 150
        // gives 2x and 200 gives 4x. At 4x, tvspeed reads 4.00x and 1000 ms of clock moves
        // playback 4000 ms.
        assertEquals(100, bar.getProgress());
        bar.setProgress(0);
        assertEquals("0.25x", label.getText().toString());
        bar.setProgress(150);
        assertEquals("2.00x", label.getText().toString());
        bar.setProgress(200);
        assertEquals("4.00x", text(R.id.tvspeed));
        player.seekTo(0);
        wait(1000);
        assertEquals(4000, player.getCurrentPosition());
    }

    @Test
    public void skipsStopAtTheEndsAndSwipesNeedRoom() {
        click(R.id.btnPlayPause);
        // At 55000, a 10 s skip or a 7 s swipe would pass 60000, so the position stays put. At
        // 4000, a 7 s backward swipe would go below 0 and also does nothing, while the 10 s back
        // skip stops at 0.
        player.seekTo(55000);
        click(R.id.btn_skip_next_10s);
        assertEquals(55000, player.getCurrentPosition());
        drag(40, 150, 280, 150);
        assertEquals(55000, player.getCurrentPosition());
        player.seekTo(4000);
        drag(280, 150, 40, 150);
        assertEquals(4000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s);
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void repeatButtonCyclesShuffleAllOneOff() {
        // The button cycles shuffle on, then repeat all (2) with shuffle off, then repeat one (1),
        // then off (0), then shuffle again.
        click(R.id.btn_repeatMode);
        assertTrue(player.getShuffleModeEnabled());
        click(R.id.btn_repeatMode);
        assertFalse(player.getShuffleModeEnabled());
        assertEquals(2, player.getRepeatMode());
        click(R.id.btn_repeatMode);
        assertEquals(1, player.getRepeatMode());
        click(R.id.btn_repeatMode);
        assertEquals(0, player.getRepeatMode());
        click(R.id.btn_repeatMode);
        assertTrue(player.getShuffleModeEnabled());
    }

    @Test
    public void playlistMovesFollowRepeatAndShuffle() {
        // With repeat off, previous on the first item and next on the last item both stay put.
        // Repeat all wraps from 2 to 0 and back, repeat one keeps item 2, and shuffle moves to a
        // different item.
        pm.playPrevious();
        assertSame(pm.playlist.get(0), pm.currentMedia);
        pm.playNext();
        pm.playNext();
        pm.playNext();
        assertSame(pm.playlist.get(2), pm.currentMedia);
        player.setRepeatMode(2);
        pm.playNext();
        assertSame(pm.playlist.get(0), pm.currentMedia);
        pm.playPrevious();
        assertSame(pm.playlist.get(2), pm.currentMedia);
        player.setRepeatMode(1);
        pm.playNext();
        assertSame(pm.playlist.get(2), pm.currentMedia);
        player.setShuffleModeEnabled(true);
        pm.playNext();
        assertNotEquals(pm.playlist.get(2), pm.currentMedia);
        // The media key is the current item's path.
        assertEquals(pm.currentMedia.getPath(), pm.getMediaKey());
    }

    @Test
    public void timerEndsAfterHoursAndMinutesAndCancels() {
        SleepTimerController timer = SleepTimerController.getInstance(app);
        // 1 hour and 30 minutes gives an end 90 minutes from now, within 2 s; cancel clears it to
        // null.
        timer.start(1, 30);
        assertEquals(System.currentTimeMillis() + 90 * 60000, timer.getEndTime().getTime(), 2000);
        timer.cancel();
        assertNull(timer.getEndTime());
    }
}
