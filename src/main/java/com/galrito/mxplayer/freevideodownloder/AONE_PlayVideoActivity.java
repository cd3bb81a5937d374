/*
 * Runs a full-screen video player screen on top of a shared player held by the PlaybackManager
 * singleton, and drives playback, speed, a sleep timer, brightness, volume, orientation, repeat
 * mode and screenshots from its views. onCreate calls initActivity, which sets the layout, binds
 * views, wires listeners through setupSpeedButtons and posts a runnable that reposts itself every
 * 500 ms on the control container. That runnable hides idle controls, mirrors the play state into
 * the play/pause drawable, moves the preview time bar and keeps the playlist scrolled to the
 * current item. Sleep-timer choices are saved as a sleep_type index in default preferences,
 * started through SleepTimerController and SleepTimerAlarmScheduler, and shown by a CountDownTimer
 * that refreshSleepTimer rebuilds from the controller's end time. Touch gestures on the control
 * view change window brightness or stream volume, or seek, and static fields carry speed and timer
 * state between instances.
 */
package com.galrito.mxplayer.freevideodownloder;

import adapter.PlaylistAdapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.previewseekbar.PreviewView;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.galrito.mxplayer.freevideodownloder.customizeUI.AONE_WrapContentLinearLayoutManager;
import com.galrito.mxplayer.freevideodownloder.customizeUI.PlayPauseDrawable;
import com.galrito.mxplayer.freevideodownloder.kxUtil.FileUtils;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.galrito.mxplayer.freevideodownloder.sleeptimer.AONE_CircularSeekBar;
import com.galrito.mxplayer.freevideodownloder.sleeptimer.SleepTimerAlarmScheduler;
import com.galrito.mxplayer.freevideodownloder.sleeptimer.SleepTimerController;
import com.galrito.mxplayer.freevideodownloder.sleeptimer.SleepTimerStateStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import model.MediaItem;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as the touch listener for the player control view, where onTouch turns drags into
 * brightness, volume or seek changes; the preview listener callbacks do nothing, because the
 * thumbnail comes from the loader passed to the preview time bar.
 */
public class AONE_PlayVideoActivity extends AppCompatActivity implements PreviewView.OnPreviewChangeListener, View.OnTouchListener  {
    /**
     * Shared across instances because it is static; initActivity resets it to 1.0 together with
     * the player, the speed dialog reads and writes it, and onResume uses it to decide whether the
     * speed label shows.
     */
    public static float playbackSpeed = 1.0f;
    /**
     * Read from the SLEEPTIMER preference in initActivity, with 0 as the default when the key is
     * absent; 0 shows the remaining-time text and the selected timer icon, and both timer start
     * methods write 0 back.
     */
    public static int sleepTimerType;
    /**
     * Loaded from the PLAYSPEED preference; each change of the speed dialog bar writes 0, and
     * onResume shows the speed label only while this is 0 and the speed is not 1.0.
     */
    public static int savedPlaySpeedType;
    /**
     * Keys into sleepPrefs; both start methods write 0 hours and the chosen minutes under them,
     * and the sleep dialog reopens with its bar at the last saved minutes.
     */
    private static final String HOURS_KEY = AONE_PlayVideoActivity.class.getName() + ".hours";
    private static final String TAG = AONE_PlayVideoActivity.class.getName();
    private static final String MINUTES_KEY = AONE_PlayVideoActivity.class.getName() + ".minutes";

    /**
     * Compared by reference with the manager's current item on each tick; because this is a new
     * private instance, the first tick that sees a current item in STATE_READY treats it as a
     * track change and sets the time bar duration.
     */
    private MediaItem lastMediaItem = new MediaItem();
    /**
     * Starts at -999 so the first comparison with the manager's current position sees a change; an
     * index outside 0 to playlist size minus one is recorded but never scrolled to.
     */
    private int lastPlaylistIndex = -999;
    /**
     * Fetched once when the activity object is built; all player access in this class goes through
     * this shared manager rather than a player owned by the activity.
     */
    PlaybackManager playbackManager = PlaybackManager.getInstance();
    private PlayerView playerView;
    /**
     * Assigned in setupSpeedButtons when first posted; onResume posts it again and onPause removes
     * it, so its 500 ms loop stops while the screen is paused.
     */
    Runnable hideControlsRunnable;
    /**
     * Holds the playWhenReady value the tick last saw; the tick updates the play/pause drawable
     * only when the player's value differs, so setting this to the opposite value forces an icon
     * refresh on the next tick.
     */
    private boolean wasPlaying = false;
    /**
     * Wall-clock milliseconds of the last touch on a control, set by recordInteraction; the tick
     * hides controls once more than 3000 ms have passed since it.
     */
    private long lastInteractionTime;
    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    ImageView playPauseButton;
    FrameLayout previewFrameLayout;
    RelativeLayout controlContainer, volumeRegion, brightnessRegion, skipNextRegion, skipPrevRegion;
    private ExpandableLayout controlsExpandable;
    private ExpandableLayout playlistExpandable;
    MaterialIconView expandControlButton, closeListButton, skipNextButton, skipPrevButton, repeatModeButton;
    ImageView bgAudioButton, popupButton, rotationButton, muteButton, volumesButton, btnBrightness,
            btn_repeatModeMy, equalizerButton, skipPrev10Button, skipNext10Button, lockButton, enableAllControlButton;
    /**
     * Passed as is to PlayerView.setResizeMode; initActivity starts it at 0 and the four fit
     * options below set 3, 2, 0 or 4.
     */
    int resizeMode;
    /**
     * Set by the lock button and cleared by the unlock button; while true, showControls and
     * hideControlsNow only show or hide the unlock button and leave the player controls hidden.
     */
    boolean controlsLocked = false;
    SeekBar volumeSeekBar, brightnessSeekBar;
    RequestOptions previewGlideOptions;
    PreviewTimeBar previewTimeBar;
    PlayerControlView playerControlView;
    ImageView previewImageView;
    PlaylistAdapter playlistAdapter;
    RecyclerView playlistView;
    private LinearLayout brightnessCenterContainer;
    private LinearLayout brightnessSliderContainer;
    private LinearLayout volumeCenterContainer;
    private LinearLayout volumeContainer;
    /**
     * Calendar milliseconds at ACTION_DOWN; ACTION_UP subtracts it to tell a short tap, under 150
     * ms, from a drag.
     */
    private long touchDownTime;
    /**
     * downX and downY hold the ACTION_DOWN point, the base for the up-event deltas and for the
     * ceiled move deltas; startX and startY receive the same values and serve the brightness and
     * volume amounts.
     */
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    /**
     * brightnessDragging and volumeDragging are cleared at ACTION_DOWN and at most one of them is
     * set during a gesture, so a single drag changes brightness or volume but not both.
     */
    private boolean brightnessDragging;
    private boolean volumeDragging;
    /**
     * Filled by initDisplay from the display size; onTouch splits it with integer division, so on
     * a 1080 px wide screen x up to 540 counts as the left half.
     */
    private int screenWidth;
    private boolean leftHalfTouch;
    private boolean rightHalfTouch;
    private float upX;
    private float upY;
    /**
     * elapsedRealtime of the last short tap; a second short tap less than 2000 ms later calls
     * cancelHideHandler.
     */
    private long lastTapTime = 0;
    private Handler hideHandler;
    /**
     * Offsets from the down point rounded up with Math.ceil; the move handler compares their sizes
     * to check that a drag is mostly vertical.
     */
    private long dragDeltaX;
    private long dragDeltaY;
    /**
     * Height in pixels from updateDisplayMetrics; the gesture math divides by it and multiplies by
     * 3, so a drag of one third of the height moves brightness or volume across its whole range.
     */
    private float screenHeight;
    /**
     * Brightness at drag start on a 0 to 255 scale, taken either from the system setting or from
     * the window value times 255.
     */
    private float startBrightness;
    /**
     * Stream volume index at drag start; each move adds a height-scaled amount to this fixed base
     * instead of to the last value, so the change does not build up across move events.
     */
    private int startVolume;
    private AudioManager audioManager;
    private ProgressBar brightnessProgress;
    private TextView brightnessPercentText;
    private ImageView volumeCenterIcon;
    private TextView volumeCenterText;
    private ProgressBar volumeProgress;
    private Display display;
    private Point displaySize;
    /**
     * Set by the analytics listener when the player reports its audio session; openEqualizer
     * passes it to the equalizer fragment, and it stays 0 until a session id arrives.
     */
    private int playbackSessionId;
    ImageView nightModeButton, sleepTimerButton, resizeButton, screenshotButton;
    View nightOverlay;
    private SleepTimerAlarmScheduler sleepTimerAlarm;
    /**
     * State notifier for notifying the user of the state of the sleep timer
     */
    private SleepTimerStateStore sleepTimerNotifier;
    /**
     * Created each time the sleep dialog opens; startTimer reads its progress, so that method
     * expects the dialog to have been built first.
     */
    AONE_CircularSeekBar sleepTimerSeekBar = null;
    /**
     * The default shared preferences handed in by onCreate; it stores the last sleep-timer hours
     * and minutes.
     */
    private SharedPreferences sleepPrefs;
    private SleepTimerController sleepTimerController;
    /**
     * The start timer button.
     */
    private TextView startTimerButton;
    /**
     * The cancel timer button.
     */
    private TextView cancelTimerButton;
    /**
     * Dialog view that resets the sleep choice to off and closes the dialog; it does not touch the
     * controller, the alarm or the countdown.
     */
    private TextView timerCancelText;
    TextView timeRemainingText;
    /**
     * Countdown that updates the remaining-time text each second; refreshSleepTimer and both start
     * methods cancel the old one first, so one chain of ticks runs at a time.
     */
    private CountDownTimer countDownTimer;
    private Handler pauseHandler;
    /**
     * Frame grabbed by takeScreenshot; it is saved to storage and shown in the screenshot dialog.
     */
    private Bitmap screenshotBitmap;
    ImageView speedButton;
    TextView speedText;
    ImageView moreButton;
    ImageView icplaylist;
    private TextView tvTitle;
    LinearLayout llmain;
    TextView fillText, fitText, solNavText, stretchText;
    TextView speedHalfText, speedThreeQuarterText, speedNormalText, speedOneQuarterText, speedOneHalfText;
    ImageView ivclose;
    TextView sleepOffText, sleep15Text, sleep30Text, sleep45Text, sleep60Text, sleepCustomText;
    /**
     * Number of minutes chosen with the preset buttons
     */
    private int sleepTimerMinutes;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read once from sleep_type in initActivity; onResume colors the sleep options from this
     * cached value rather than reading the preference again, while the click handlers write the
     * preference.
     */
    private int sleepType;
    private String logTag = "zzz";
    /**
     * 1 means portrait and 0 landscape, as set by the rotation button, updateOrientationState and
     * the restore methods; onBackPressed picks the orientation to request from it, and landscape
     * is used while it is 0.
     */
    private int orientationMode;
    private int currentOrientation;
    private int savedOrientation = -1;
    /**
     * Set by stopAndFinish so the following onStop does not pause playback when leaving for the
     * popup player; onStop clears it each time.
     */
    private boolean keepPlayingOnStop = false;
    /**
     * Request code for the overlay permission screen; onActivityResult matches it before checking
     * the permission.
     */
    int overlayRequestCode = 1;

    /**
     * Formats with two decimals and a US locale so the decimal point stays a dot in any device
     * locale, e.g. 1.5f gives "1.50x" and 0.25f gives "0.25x".
     */
    public String formatSpeed(float speed) {
        return String.format(Locale.US, "%.2fx", speed);
    }

    /**
     * Reads the default display size in pixels into a new Point.
     */
    private Point getDisplaySize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }

    /**
     * Does the whole setup that onCreate delegates to it, calling super.onCreate itself, so
     * onCreate must not call it again; the order matters because setupSpeedButtons and the
     * listeners below use views that bindPlayerViews looks up.
     */
    public void initActivity(Bundle bundle, SleepTimerController sleepTimerController,
                             SharedPreferences sharedPreferences, SleepTimerAlarmScheduler sleepTimerAlarmScheduler,
                             SleepTimerStateStore sleepStatusNotifier) {
        // The superclass onCreate runs here, with the saved-state bundle passed through from
        // onCreate.
        super.onCreate(bundle);
        // FLAG_FULLSCREEN is passed as both value and mask, so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(com.galrito.mxplayer.freevideodownloder.R.layout.aone_activity_play_video);

        // Set before bindPlayerViews, which applies it to the PlayerView.
        resizeMode = 0;
        getDisplaySize();
        // Binds the player, control view and gesture views; it looks up the speed, more and
        // night-mode views that the next call and later listeners use.
        bindPlayerViews();
        // Wires nearly every control on the screen and starts the 500 ms tick; see
        // setupSpeedButtons.
        setupSpeedButtons();

        // Fills screenWidth and screenHeight for the touch gestures.
        initDisplay();

        // The sleep-timer helpers are stored after the listeners are wired; those listeners read
        // them only when clicked, so they are set by then.
        this.sleepTimerController = sleepTimerController;
        sleepPrefs = sharedPreferences;
        sleepTimerAlarm = sleepTimerAlarmScheduler;
        sleepTimerNotifier = sleepStatusNotifier;

        findViewById(com.galrito.mxplayer.freevideodownloder.R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout llleft = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.llleft);
        LinearLayout llright = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.llright);
        llmain = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.llmain);
        ivclose = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.ivclose);

        // Closes the options panel that the more button opens.
        this.ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param2View) {
                llmain.setVisibility(View.GONE);
            }
        });
        timeRemainingText = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.time_remaining_view);
        sleepTimerButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_sleeptimer);

        tvTitle = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.tvTitle);
        // Shows the current item's title at once; a tracks-changed listener registered in
        // setupSpeedButtons refreshes it when the track changes.
        tvTitle.setText(playbackManager.currentMedia.getTitle());
        icplaylist = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.icplaylist);

        // Closes the options panel first so the playlist panel is not hidden behind it, then
        // toggles the playlist and reapplies the system UI flags.
        icplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llmain.setVisibility(View.GONE);

                if (playlistExpandable != null) {
                    playlistExpandable.toggle();
                    hideSystemUi();
                }
            }
        });

        // The more button only shows the options panel; the close icon and the playlist icon hide
        // it again.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param2View) {
                llmain.setVisibility(View.VISIBLE);
            }
        });

        sleepTimerType = PreferenceManager.getDefaultSharedPreferences(this).getInt("SLEEPTIMER", 0);
        // With the default 0 the timer looks active at creation; onResume then calls
        // refreshSleepTimer, which hides the text again if the controller has no end time in the
        // future.
        if (sleepTimerType == 0) {
            timeRemainingText.setVisibility(View.VISIBLE);
            sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer_selected);
        } else {
            timeRemainingText.setVisibility(View.GONE);
            sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer);
        }

        savedPlaySpeedType = PreferenceManager.getDefaultSharedPreferences(this).getInt("PLAYSPEED", 0);
        // sleep_type indexes the sleep options as the click handlers write it: 0 off, 1 to 4 the
        // 15, 30, 45 and 60 minute presets, 5 custom.
        sleepType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sleep_type", 0);

        //Speed
        speedHalfText.setTextColor(this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        speedThreeQuarterText.setTextColor(this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        speedNormalText.setTextColor(this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
        speedOneQuarterText.setTextColor(this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        speedOneHalfText.setTextColor(this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        // Each creation resets the player to normal speed and the shared playbackSpeed with it, so
        // a speed chosen earlier does not carry into a new screen.
        PlaybackParams defaultSpeedParams = new PlaybackParams();
        defaultSpeedParams.setSpeed(1f);
        playbackManager.getPlayer().setPlaybackParams(defaultSpeedParams);
        playbackSpeed = 1f;
        sleepOffText = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.sOff);
        sleep15Text = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.s15);
        sleep30Text = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.s30);
        sleep45Text = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.s45);
        sleep60Text = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.s60);
        sleepCustomText = (TextView) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.sCustom);


        // Highlights the saved sleep option; an index outside 0 to 5 matches no case and leaves
        // the layout colors.
        switch (sleepType) {
            case 0:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 1:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 2:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 3:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));

                break;

            case 4:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));

                break;

            case 5:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));

                break;
        }

        // Off saves index 0 and cancels the controller, the alarm and the running countdown, then
        // marks service_stopped true in the SleepTimerPrefs file.
        sleepOffText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 0);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                AONE_PlayVideoActivity.this.sleepTimerController.cancel();
                AONE_PlayVideoActivity.this.sleepTimerAlarm.cancelAlarm();
                if (AONE_PlayVideoActivity.this.countDownTimer != null) {
                    AONE_PlayVideoActivity.this.countDownTimer.cancel();
                }
                // commit writes at once rather than in the background, so another reader of this
                // file sees service_stopped right after the click.
                AONE_PlayVideoActivity.this.getApplicationContext().getSharedPreferences("SleepTimerPrefs", 4).edit().putBoolean("service_stopped", true).commit();
            }
        });
        // The 15-minute preset saves index 1 and sets sleepTimerMinutes before startTimermy reads
        // it; refreshSleepTimer runs after the start so it sees the new end time and builds the
        // countdown from it.
        sleep15Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 1);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                AONE_PlayVideoActivity.this.sleepTimerMinutes = 15;
                AONE_PlayVideoActivity.this.startTimermy(param1View);
                AONE_PlayVideoActivity.this.refreshSleepTimer();
            }
        });
        // Same sequence as the 15-minute preset with index 2 and 30 minutes.
        sleep30Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 2);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                AONE_PlayVideoActivity.this.sleepTimerMinutes = 30;
                AONE_PlayVideoActivity.this.startTimermy(param1View);
                AONE_PlayVideoActivity.this.refreshSleepTimer();
            }
        });
        // Same sequence with index 3 and 45 minutes.
        sleep45Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 3);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                AONE_PlayVideoActivity.this.sleepTimerMinutes = 45;
                AONE_PlayVideoActivity.this.startTimermy(param1View);
                AONE_PlayVideoActivity.this.refreshSleepTimer();
            }
        });
        // Same sequence with index 4 and 60 minutes.
        sleep60Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 4);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                AONE_PlayVideoActivity.this.sleepTimerMinutes = 60;
                AONE_PlayVideoActivity.this.startTimermy(param1View);
                AONE_PlayVideoActivity.this.refreshSleepTimer();
            }
        });
        // Custom opens the dialog; index 5 is saved only when the dialog's start button is
        // pressed.
        sleepCustomText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                AONE_PlayVideoActivity.this.showSleepTimerDialog();
            }
        });
    }

    /**
     * Returns the sleep-timer UI and the saved index to off; it does not cancel the controller or
     * alarm, because its callers are the countdown finishing and refreshSleepTimer finding no
     * future end time.
     */
    public void resetSleepTimer() {
        prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("sleep_type", 0);
        prefsEditor.apply();
        sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
        sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
        timeRemainingText.setVisibility(View.GONE);
        sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer);
    }

    /**
     * The up arrow acts like back but calls the superclass directly, so the orientation request in
     * this class's onBackPressed does not run.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Returns 70 when the setting is missing; otherwise scales 0 to 255 down to 0 to 100 with
     * integer division, e.g. 128 gives 12800 / 255 = 50.
     */
    private int getSystemBrightness() {
        int i = 70;
        try {
            // The setting runs 0..255; the bar runs 0..100.
            i = android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (android.provider.Settings.SettingNotFoundException settingnotfoundexception) {
            settingnotfoundexception.printStackTrace();
        }
        return i;
    }

    /**
     * Stores the display and its size, takes screenWidth from it, and lets updateDisplayMetrics
     * fill screenHeight.
     */
    private void initDisplay() {
        display = getWindowManager().getDefaultDisplay();
        displaySize = new Point();
        display.getSize(displaySize);
        screenWidth = displaySize.x;
        // This local is separate from the screenHeight field; the field is filled by
        // updateDisplayMetrics.
        int screenHeight = displaySize.y;
        updateDisplayMetrics();
    }

    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Returns 0 when the audio service is unavailable, otherwise the stream's current index.
     */
    private int getCurrentVolume() {
        int i = 0;
        AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager != null) {
            i = audiomanager.getStreamVolume(3);
        }
        return i;
    }

    /**
     * Returns -1 if reading the maximum throws, and otherwise at least 1, so a missing service
     * gives 1 rather than 0.
     */
    private int getMaxVolume() {
        AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int i = 0;
        if (audiomanager != null) {
            try {
                i = audiomanager.getStreamMaxVolume(3);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return -1;
            }
        }
        if (i < 1) {
            i = 1;
        }
        return i;
    }

    /**
     * Takes screenHeight from the resource display metrics in pixels, which the gesture math
     * divides by.
     */
    private void updateDisplayMetrics() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
    }

    /**
     * A click on the control view hides it; showControls brings it back.
     */
    private void onPlayerControlClick(View view) {
        playerControlView.hide();
    }

    /**
     * When the controls go away the system UI flags are reapplied and the brightness and volume
     * panels close with them; when they appear the idle clock restarts so they stay for the full 3
     * s.
     */
    private void onPlayerVisibilityChanged(int i) {
        if (i == View.GONE) {
            hideSystemUi();
            if (volumeRegion != null)
                volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null)
                brightnessRegion.setVisibility(View.GONE);
        }

        if (i == View.VISIBLE) {
            recordInteraction();
            applyImmersiveFlags();
        }
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * The control view gets the player before the null check; when the manager has no player,
     * every view after that check stays null, while initActivity and setupSpeedButtons use some of
     * them, so the screen expects a player at creation.
     */
    private void bindPlayerViews() {
        playerControlView = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.player_control_view);
        // Makes the control view the gesture surface for onTouch.
        playerControlView.setOnTouchListener(this);
        playerControlView.setVisibilityListener(this::onPlayerVisibilityChanged);
        playerControlView.setOnClickListener(this::onPlayerControlClick);
        playerControlView.setPlayer(playbackManager.getPlayer());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerView = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.player_view);
        // Gives the player view input focus.
        playerView.requestFocus();
        if (playbackManager.getPlayer() == null) {
            return;
        }
        playerView.setPlayer(playbackManager.getPlayer());
        playerView.setResizeMode(resizeMode);
        brightnessProgress = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.brightness_slider);
        brightnessPercentText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.brigtness_perc_center_text);
        volumeCenterIcon = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.img_volumeCenter);
        volumeCenterText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.tv_vol_centerText);
        volumeProgress = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.pb_volume);
        brightnessCenterContainer = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.brightness_center_text);
        brightnessSliderContainer = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.brightness_slider_container);
        volumeCenterContainer = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.lv_containerCenter_volume);
        volumeContainer = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.lv_volume_container);
        RelativeLayout playerRoot = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.rl_player_root);
        RelativeLayout mainLayout = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.rlmain);
        nightModeButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_nightmode);
        nightOverlay = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.overlay);
        sleepTimerButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_sleeptimer);
        speedButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnspeed);
        speedText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.tvspeed);
        moreButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.ivmore);
        speedHalfText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.speedone);
        speedThreeQuarterText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.speedtwo);
        speedNormalText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.speedthree);
        speedOneQuarterText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.speedfour);
        speedOneHalfText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.speedfive);
    }

    /**
     * Wires every control after the speed row: speed, night mode, sleep, mute, repeat, equalizer,
     * background play, brightness and volume bars, preview bar, play/pause, fit options,
     * screenshot, skips, lock, the 500 ms tick and the playlist; it stops at the repeat section
     * when there is no player.
     */
    private void setupSpeedButtons() {
        // Each preset highlights its own text and sets the player speed; the presets do not change
        // the shared playbackSpeed or the speed label, so the speed dialog still opens from its
        // own last value.
        speedHalfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                speedThreeQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedNormalText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(0.5f);
                playbackManager.getPlayer().setPlaybackParams(params);
            }
        });
        speedThreeQuarterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedThreeQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                speedNormalText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(0.75f);
                playbackManager.getPlayer().setPlaybackParams(params);

            }
        });
        speedNormalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedThreeQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedNormalText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                speedOneQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(1.0f);
                playbackManager.getPlayer().setPlaybackParams(params);

            }
        });
        speedOneQuarterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedThreeQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedNormalText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                speedOneHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(1.25f);
                playbackManager.getPlayer().setPlaybackParams(params);

            }
        });
        speedOneHalfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedThreeQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedNormalText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneQuarterText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                speedOneHalfText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(1.5f);
                playbackManager.getPlayer().setPlaybackParams(params);

            }
        });

        // SPEED BUTTON
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v0) {

                // custom dialog
                final Dialog mCustomDialog = new Dialog(AONE_PlayVideoActivity.this, R.style.CustomDialog1);

                mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mCustomDialog.setCancelable(false);
                mCustomDialog.setContentView(R.layout.aone_speed_playback_dialog);


                SeekBar speed = (SeekBar) mCustomDialog.findViewById(R.id.seekbar_playback);
                final TextView progress = (TextView) mCustomDialog.findViewById(R.id.value_playback);

                // the seek bar maps 0..200 to speeds 0.25x..4x on a log scale
                playbackSpeed = (float) ((Math.log(playbackSpeed) / Math.log(4.0) + 1.0) * 100.0);
                // playbackSpeed holds the bar position between this line and the next, then is
                // turned back into a speed, e.g. 2.0x becomes (0.5 + 1) * 100 = 150 and then
                // 4^(1.5 - 1) = 2.0.
                speed.setProgress((int) playbackSpeed);
                playbackSpeed = (float) Math.pow(4.0, (playbackSpeed / 100f) - 1f);
                progress.setText(formatSpeed(playbackSpeed));

                speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Inverse of the mapping, e.g. progress 50 gives 4^-0.5 = 0.5x, 0 gives
                        // 0.25x and 200 gives 4x.
                        float speed = (float) Math.pow(4.0, (i / 100f) - 1f);
                        progress.setText(formatSpeed(speed));

                        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this).edit();
                        // Each move saves PLAYSPEED as 0, so onResume later shows the label
                        // whenever the shared speed is not 1.0.
                        prefsEditor.putInt("PLAYSPEED", 0);
                        prefsEditor.apply();

                        // Exact equality holds only at progress 100, where the exponent is exactly
                        // 0 and Math.pow returns exactly 1.0.
                        if (speed == 1.0f) {
                            speedButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_fast_forward);
                            speedButton.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.roundcontrolbg));
                            speedText.setVisibility(View.GONE);
                        } else {
                            speedButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.deselct);
                            speedText.setVisibility(View.VISIBLE);
                        }

                        // The label text is updated even when it is hidden, so it is current if it
                        // becomes visible later.
                        speedText.setText(formatSpeed(speed));

                        PlaybackParams params = new PlaybackParams();
                        params.setSpeed(speed);
                        playbackManager.getPlayer().setPlaybackParams(params);

                        // Saved to the shared static so the next opening of the dialog and
                        // onResume see the chosen speed.
                        playbackSpeed = speed;

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                ImageView reset = (ImageView) mCustomDialog.findViewById(R.id.reset_playback_icon);
                // Only closes the dialog; the speed picked on the bar stays in effect.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomDialog.dismiss();
                    }
                });


                mCustomDialog.show();

            }
        });

        // N I G H T MODE
        if (PlayerSettings.from(this).isDayMode()) {
            // Day mode hides the dim overlay; otherwise the overlay is shown and the button uses
            // its selected icon.
            nightModeButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_night_mode);
            nightOverlay.setVisibility(View.GONE);
        } else {
            nightModeButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_night_mode_selected);
            nightOverlay.setVisibility(View.VISIBLE);
        }

        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleNightMode();
            }
        });

        sleepTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSleepTimerDialog();
            }
        });

        // M U T E

        muteButton = findViewById(R.id.btn_muteunmute);
        // The starting mute icon follows the stored flag, not the player's current volume.
        if (PlayerSettings.from(this).isMuted()) {
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
        } else {
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
        }
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch sets the player volume from its current value; afterwards the stored
                // flag is flipped and the final icon follows that flag, so in the unmute branch
                // the setMuted(true) is flipped to false and the unmuted icon shows.
                if (playbackManager.getPlayer().getVolume() == 0) {
                    playbackManager.getPlayer().setVolume(1f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                    PlayerSettings.from(AONE_PlayVideoActivity.this).setMuted(true);
                } else {
                    playbackManager.getPlayer().setVolume(0f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                }
                PlayerSettings.from(AONE_PlayVideoActivity.this).setMuted(!PlayerSettings.from(AONE_PlayVideoActivity.this).isMuted());
                if (PlayerSettings.from(AONE_PlayVideoActivity.this).isMuted()) {
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                } else {
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                }
            }
        });

        // ROTATION
        TextView rotateText = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.tvrotatetext);

        // REPEAT MODE
        repeatModeButton = findViewById(R.id.btn_repeatMode);
        // This second repeat button shows the stored repeat-one flag, with a highlight background
        // while it is on.
        btn_repeatModeMy = findViewById(R.id.btn_repeatModemy);
        if (PlayerSettings.from(this).isRepeatOne()) {
            btn_repeatModeMy.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            btn_repeatModeMy.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.deselct));
        } else {
            btn_repeatModeMy.setImageDrawable(getDrawable(R.drawable.direpeat));
            btn_repeatModeMy.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.roundcontrolbg));
        }

        // Without a player the setup stops here, leaving the equalizer, gesture bars, play/pause,
        // skips, lock, tick and playlist unwired.
        if (playbackManager.getPlayer() != null) {
            updateRepeatIcon();
            repeatModeButton.setOnClickListener(this::onRepeatModeClick);
            btn_repeatModeMy.setOnClickListener(this::onRepeatButtonClick);

        } else {
            return;
        }

        //EQUALIZER
        equalizerButton = findViewById(R.id.btneualizer);
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEqualizer();
            }
        });
        // Records the audio session id for the equalizer; the other overrides only delegate to
        // Object.
        playbackManager.getPlayer().addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionId(AnalyticsListener.EventTime eventTime, int audioSessionId) {
                playbackSessionId = audioSessionId;
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public boolean equals(Object other) {
                return super.equals(other);
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public String toString() {
                return super.toString();
            }
        });

        // BACKGROUND AUDIO
        bgAudioButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_bgAudio);
        // The icon shows the stored background-play flag, which onStop also reads to decide
        // whether to pause.
        if (PlayerSettings.from(this).isBackgroundPlay()) {
            bgAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        } else {
            bgAudioButton.setImageResource(R.drawable.ic_background_play);
        }
        bgAudioButton.setOnClickListener(this::onBgAudioClick);

        // ROTATION
        rotationButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_btnRotation);
        rotationButton.setOnClickListener(this::onRotationClick);
        // BRIGHTNESS
        PlayerSettings.from(this).init();
        // Brightness is shown as 0 to 100 starting from the system value; the listener acts only
        // on user changes, so the setProgress calls from the drag gesture do not apply brightness
        // a second time.
        brightnessSeekBar = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.seekBar_brightness);
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(getSystemBrightness());
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (b) {
                    recordInteraction();
                    setScreenBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // VOLUME
        volumeSeekBar = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.seekBar_volume);
        if (getMaxVolume() >= -1) {
            // The bar uses stream volume index units, from 0 to the maximum index.
            volumeSeekBar.setMax(getMaxVolume());
            volumeSeekBar.setProgress(getCurrentVolume());
        }
        // Acts only on user moves, so the setProgress calls from the volume gesture do not feed
        // back into setVolume.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    setVolume(i);
                    recordInteraction();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // BRIGHTNESS
        btnBrightness = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnBrightness);
        btnBrightness.setOnClickListener(this::onBrightnessClick);

        // VOLUME
        volumesButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnVolumes);
        volumesButton.setOnClickListener(this::onVolumeClick);

        // TOP
        RelativeLayout layout_title_top = (RelativeLayout) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.layout_title_top);

        // POPUP PLAYER
        popupButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_popup);
        popupButton.setOnClickListener(this::onPopupClick);

        // CONTROL EXPAND
        expandControlButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_btnExpandControl);
        expandControlButton.setOnClickListener(this::onExpandControlClick);

        // The expand button turns with the panel, 0 to 180 degrees as the panel opens.
        controlsExpandable = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.expandable_layout);
        controlsExpandable.setOnExpansionUpdateListener(this::onExpansionUpdate);

        // CONTROLS
        volumeRegion = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.region_volume);
        brightnessRegion = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.region_brightness);

        // ENABLE ALL CONTROL IF LOCKED
        enableAllControlButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnEnableAllControl);
        enableAllControlButton.setOnClickListener(this::onEnableAllControlClick);

        // SKIP PREV & NEXT
        skipPrevRegion = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.layout_skip_pre_10s);
        skipNextRegion = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.layout_skip_next_10s);

        //Previews thumbnail
        previewFrameLayout = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.previewFrameLayout);
        previewImageView = findViewById(R.id.preImageView);
        previewTimeBar = findViewById(R.id.previewTimebar);
        // While the user scrubs, the manager's locked flag stops the tick from moving the bar; the
        // seek runs only when the scrub ends, including a cancelled one.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                recordInteraction();
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // The seek happens when the scrub ends, and the bar is moved to the same position
                // at once instead of waiting for the next tick, which then moves it again.
                playbackManager.getPlayer().seekTo(position);
                playbackManager.locked = false;
                previewTimeBar.setPosition(position);
                recordInteraction();
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                playbackManager.locked = true;
                recordInteraction();
            }
        });
        // Thumbnails come from loadPreviewThumbnail with the scrub position and the bar maximum.
        previewTimeBar.setPreviewLoader((position, max) -> loadPreviewThumbnail(position, max));
        previewTimeBar.addOnPreviewChangeListener(this);

        // BOTTOM
        RelativeLayout layout_btn_bot = (RelativeLayout) findViewById(com.galrito.mxplayer.freevideodownloder.R.id.layout_btn_bot);

        // PLAY PAUSE
        playPauseButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnPlayPause);

        playPauseButton.setImageDrawable(playPauseDrawable);
        // With a one-item playlist, wasPlaying is set to the opposite of the player's state so the
        // next tick updates the icon, and the playback service is started.
        if (playbackManager.playlist.size() == 1) {
            wasPlaying = !playbackManager.getPlayer().getPlayWhenReady();
            PlaybackManager.getInstance().service.startService();
        }
        // Sets the starting icon from playWhenReady; the tick keeps it current afterwards.
        if (playbackManager.getPlayer().getPlayWhenReady()) {
            playPauseDrawable.showPauseIcon(true);
        } else {
            playPauseDrawable.showPlayIcon(true);
        }
        playPauseButton.setOnClickListener(this::onPlayPauseClick);
        // The four fit options; the third one starts highlighted because resizeMode starts at 0,
        // the value it applies.
        fillText = (TextView) findViewById(R.id.fill);
        fitText = (TextView) findViewById(R.id.fit);
        solNavText = (TextView) findViewById(R.id.solnav);
        stretchText = (TextView) findViewById(R.id.stretch);

        fillText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
        fitText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
        solNavText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
        stretchText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));

        fillText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fillText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                fitText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                solNavText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                stretchText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                resizeMode = 3;
                playerView.setResizeMode(resizeMode);
            }
        });
        fitText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fillText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                fitText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                solNavText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                stretchText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                resizeMode = 2;
                playerView.setResizeMode(resizeMode);
            }
        });
        solNavText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fillText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                fitText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                solNavText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));
                stretchText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));

                resizeMode = 0;
                playerView.setResizeMode(resizeMode);
            }
        });
        stretchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fillText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                fitText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                solNavText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.whiteoff));
                stretchText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor(R.color.colorLightBlue));

                resizeMode = 4;
                playerView.setResizeMode(resizeMode);
            }
        });
        // RESIZE
        resizeButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnResize);
        resizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        // SCREEN SHOT

        screenshotButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_screenshot);

        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContentPosition is in milliseconds and becomes microseconds here, e.g. 12 500
                // ms becomes 12 500 000 µs.
                long second = TimeUnit.MILLISECONDS.toMicros(playbackManager.getPlayer().getContentPosition());

                Log.e("gettime", "1   " + second);
                takeScreenshot(second);
            }

        });

        // SKIP 10 SECONDS
        skipPrev10Button = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_skip_pre_10s);
        skipPrev10Button.setOnClickListener(this::onSkipPrev10Click);

        skipNext10Button = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_skip_next_10s);
        skipNext10Button.setOnClickListener(this::onSkipNext10Click);

        // SKIP
        skipNextButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_skip_next);
        skipNextButton.setOnClickListener(this::onSkipNextClick);

        // Refreshes the title on each track change; any exception, such as a null current item, is
        // swallowed so the listener never throws.
        playbackManager.service.getEventDispatcher().addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                try {
                    tvTitle.setText(playbackManager.currentMedia.getTitle());

                } catch (Exception e) {

                }

            }
        });

        skipPrevButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btn_skip_pre);
        skipPrevButton.setOnClickListener(this::onSkipPrevClick);

        // LOCK
        lockButton = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.btnLock);
        lockButton.setOnClickListener(this::onLockClick);

        // A one-item playlist is rewound to the start and toggled through the manager, with
        // wasPlaying forced to the opposite value again so the tick redraws the icon.
        if (playbackManager.playlist.size() == 1) {
            playbackManager.getPlayer().seekTo(0);
            playPauseDrawable.showPlayIcon(true);
            // pause if is playing
            if (playbackManager.getPlayer() != null) {
                wasPlaying = !playbackManager.getPlayer().getPlayWhenReady();
                playbackManager.togglePause();
            }
        }

        controlContainer = findViewById(com.galrito.mxplayer.freevideodownloder.R.id.layout_all_control_container);
        // First run 500 ms after setup; the runnable then reposts itself every 500 ms until
        // onPause removes it.
        controlContainer.postDelayed(hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                // Asks the playback service to update its progress on every tick.
                PlaybackManager.getInstance().service.updateProgress();
                // With 500 ms ticks, controls hide between 3.0 and 3.5 s after the last recorded
                // interaction.
                if (System.currentTimeMillis() - lastInteractionTime > 3 * 1000)
                    hideControlsNow();

                // Reposting comes before the checks, so the loop keeps running while the player or
                // current item is null.
                controlContainer.postDelayed(this, 500);
                if (playbackManager.getPlayer() != null && playbackManager.currentMedia != null) {
                    // Play-state changes made anywhere, such as by the service or a headset, reach
                    // the drawable here.
                    if (playbackManager.getPlayer().getPlayWhenReady() != wasPlaying) {
                        wasPlaying = playbackManager.getPlayer().getPlayWhenReady();
                        // notify play state changed
                        if (getSupportActionBar() != null)
                            getSupportActionBar().setTitle(playbackManager.currentMedia.getTitle());
                        if (wasPlaying)
                            playPauseDrawable.showPauseIcon(false);
                        else
                            playPauseDrawable.showPlayIcon(true);
                    }
                    if (previewTimeBar != null) {
                        long position = playbackManager.getPlayer().getCurrentPosition();

                        // A reference comparison; the new duration is set only once the player is
                        // READY, because the duration is not known before that.
                        if (lastMediaItem != playbackManager.currentMedia && playbackManager.getPlayer().getPlaybackState() == Player.STATE_READY) { //Changed track

                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(playbackManager.currentMedia.getTitle());
                            }

                            lastMediaItem = playbackManager.currentMedia;
                            long duration = playbackManager.getPlayer().getDuration();
                            previewTimeBar.setDuration(duration);
                        } else if (!playbackManager.locked) //Avoid block update when moving seekbar
                        {
                            previewTimeBar.setPosition(position);
                        }
                    }
                    //Update selected playlist item
                    if (lastPlaylistIndex != playbackManager.getCurrentPosition()) {
                        lastPlaylistIndex = playbackManager.getCurrentPosition();
                        if (lastPlaylistIndex >= 0 && lastPlaylistIndex < playbackManager.playlist.size())
                            playlistView.scrollToPosition(lastPlaylistIndex);
                    }
                }
            }
        }, 500);

        // A click on the control container shows the controls, or the unlock button while locked.
        controlContainer.setOnClickListener(this::onRootClick);

        // PLAYLIST RECYCLER VIEW
        playlistView = findViewById(R.id.recyclerView_playlist);
        // playlistView is set here, after the tick is posted; the tick's first run comes 500 ms
        // later on the same thread, so the field is set by then.
        playlistView.setLayoutManager(new AONE_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        playlistAdapter = new PlaylistAdapter(this);
        playlistView.setAdapter(playlistAdapter);
        // The adapter receives the manager's playlist directly.
        playlistAdapter.setItems(playbackManager.playlist);
        if (lastPlaylistIndex != playbackManager.getCurrentPosition()) {
            lastPlaylistIndex = playbackManager.getCurrentPosition();
            if (lastPlaylistIndex >= 0 && lastPlaylistIndex < playbackManager.playlist.size())
                playlistView.scrollToPosition(lastPlaylistIndex);
        }
        playlistExpandable = findViewById(R.id.expandable_recyclerView_layout);
        closeListButton = findViewById(R.id.btn_CloseList);
        closeListButton.setOnClickListener(this::onCloseListClick);
        // Applies the portrait or landscape layout once; onConfigurationChanged repeats it on
        // rotation.
        applyOrientationLayout(getOrientation());
    }


    /**
     * Hides the unlock button, clears the lock and shows the controls again.
     */
    private void onEnableAllControlClick(View view) {
        enableAllControlButton.setVisibility(View.GONE);
        controlsLocked = false;
        showControls();
    }

    /**
     * Asks for overlay permission and finishes the screen via stopAndFinish when it is already
     * granted.
     */
    private void onPopupClick(View view) {
        requestOverlayPermission(this, true);
    }

    /**
     * Shuffle takes precedence in the icon; otherwise the repeat mode picks it, with repeat all in
     * the final branch.
     */
    private void updateRepeatIcon() {
        if (playbackManager.getPlayer() == null)
            return;

        if (playbackManager.getPlayer().getShuffleModeEnabled()) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
        } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
        } else {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        }
    }

    // cycles shuffle -> repeat all -> repeat one -> repeat off -> shuffle
    private void onRepeatModeClick(View view) {
        // Repeat one moves to off without turning shuffle on; only the last branch enables
        // shuffle, keeping the repeat mode at off underneath.
        if (playbackManager.getPlayer().getShuffleModeEnabled()) {
            playbackManager.getPlayer().setShuffleModeEnabled(false);
            playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL) {
            playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
        } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
            playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
        } else {
            playbackManager.getPlayer().setShuffleModeEnabled(true);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        }
    }

    /**
     * The player mode is chosen from the old flag before the flip, e.g. a stored false sets
     * REPEAT_MODE_ONE, then the flag becomes true and the highlighted icon shows.
     */
    private void toggleRepeatSetting() {

        if (PlayerSettings.from(this).isRepeatOne()) {
            playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        PlayerSettings.from(this).setRepeatOne(!PlayerSettings.from(this).isRepeatOne());
        if (PlayerSettings.from(this).isRepeatOne()) {
            btn_repeatModeMy.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            btn_repeatModeMy.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.deselct));

        } else {
            btn_repeatModeMy.setImageDrawable(getDrawable(R.drawable.direpeat));
            btn_repeatModeMy.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.roundcontrolbg));

        }
    }

    private void onRepeatButtonClick(View view) {
        // Only the second repeat button toggles repeat one; the first button cycles through
        // shuffle and the repeat modes.
        toggleRepeatSetting();
    }

    private void onRootClick(View view) {
        showControls();
    }

    private void onCloseListClick(View view) {
        if (playlistExpandable != null)
            playlistExpandable.toggle();
    }

    private void onExpandControlClick(View view) {
        recordInteraction();
        if (controlsExpandable != null)
            controlsExpandable.toggle();
    }

    /**
     * Rotation follows the expansion fraction, e.g. 0.5 gives 90 degrees.
     */
    private void onExpansionUpdate(float fraction, int state) {
        expandControlButton.setRotation(fraction * 180.0f);
    }

    /**
     * The manager call uses the old flag, then the flag is flipped and the icon drawn from the new
     * value.
     */
    private void onBgAudioClick(View view) {
        if (PlayerSettings.from(this).isBackgroundPlay())
            playbackManager.disableBackgroundPlay();
        else
            playbackManager.enableBackgroundPlay();
        PlayerSettings.from(this).setBackgroundPlay(!PlayerSettings.from(this).isBackgroundPlay());
        if (PlayerSettings.from(this).isBackgroundPlay())
            bgAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        else
            bgAudioButton.setImageResource(R.drawable.ic_background_play);
    }

    /**
     * Requests fixed portrait and records mode 1.
     */
    private void restorePortrait() {
        Log.d(logTag, "getOrientationFromShared: por" + savedOrientation);
        orientationMode = 1;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * The superclass handles back first, for example popping the equalizer fragment, and then the
     * orientation saved in orientationMode is requested again, so returning from the equalizer
     * undoes its forced portrait.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (orientationMode == 1) {
            restorePortrait();
        } else {
            restoreLandscape();
        }
    }

    /**
     * Requests fixed landscape and records mode 0.
     */
    private void restoreLandscape() {
        Log.d(logTag, "getOrientationFromShared: " + savedOrientation);
        orientationMode = 0;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Flips between fixed portrait and landscape from the current configuration; any other
     * orientation value leaves the request unchanged.
     */
    private void onRotationClick(View view) {

        updateOrientationState();

        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationMode = 0;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationMode = 1;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Records the current configuration orientation into orientationMode so a later back press can
     * restore it.
     */
    private void updateOrientationState() {
        currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationMode = 1;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationMode = 0;
                break;
        }
    }

    /**
     * Saves the current orientation, forces portrait, and adds the equalizer over the player root
     * with a back-stack entry, so back removes it and onBackPressed restores the orientation;
     * errors are printed and the screen stays as it is.
     */
    private void openEqualizer() {
        try {
            new Bundle().putInt("session_id", playbackSessionId);
            try {
                updateOrientationState();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                com.bullhead.equalizer.EqualizerFragment.Builder equalizerBuilder = com.bullhead.equalizer.EqualizerFragment.newBuilder();
                equalizerBuilder.setAccentColor(Color.parseColor("#4caf50"));
                // Uses the session id from the analytics listener, which is still 0 if no session
                // has been reported.
                equalizerBuilder.setAudioSessionId(playbackSessionId);
                transaction.add(com.galrito.mxplayer.freevideodownloder.R.id.rl_player_root, equalizerBuilder.build());
                transaction.addToBackStack("equalizer");
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the brightness panel and closes the volume panel, so at most one of them is open.
     */
    private void onBrightnessClick(View view) {
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.VISIBLE);
        if (volumeRegion != null)
            volumeRegion.setVisibility(View.GONE);

        recordInteraction();
    }

    /**
     * Changes only this window's brightness, not the system setting; values up to 5 are raised to
     * 5, so 3 gives 0.05 and 70 gives 0.70.
     */
    private void setScreenBrightness(int value) {
        if (value <= 5) value = 5;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = value / 100.0f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Shows the volume panel and closes the brightness panel.
     */
    private void onVolumeClick(View view) {
        if (volumeRegion != null)
            volumeRegion.setVisibility(View.VISIBLE);
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.GONE);

        recordInteraction();
    }


    /**
     * Moves the stream one step toward the target, then sets the exact index; flags 0 show no
     * system volume UI, and any failure is ignored.
     */
    public void setVolume(int progress) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = getCurrentVolume();
        if (audio != null) {
            int direction = progress >= currentVolume ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
            try {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
            } catch (Throwable ignored) {

            }
        }
        if (audio != null) {
            try {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds the custom sleep dialog each time; its bar opens at the last saved minutes, and its
     * maximum comes from max_minutes, which onCreate seeds with 60 when absent.
     */
    public void showSleepTimerDialog() {

        final Dialog mCustomDialog = new Dialog(AONE_PlayVideoActivity.this, R.style.CustomDialog1);
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.setContentView(com.galrito.mxplayer.freevideodownloder.R.layout.aone_dialog_sleeptimer);
        mCustomDialog.setCancelable(false);
        sleepTimerSeekBar = (AONE_CircularSeekBar) mCustomDialog.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.circularSeekBar1);
        startTimerButton = (TextView) mCustomDialog.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.start_timer_button);
        sleepTimerSeekBar.setProgress(sleepPrefs.getInt(MINUTES_KEY, 0));

        // Uses the singular only at 0 or 1 minutes.
        sleepTimerSeekBar.setSubText(sleepTimerSeekBar.getProgress() > 1 ? "minutes" : "minute");
        sleepTimerSeekBar.setOnSeekBarChangeListener(new AONE_CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(AONE_CircularSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(AONE_CircularSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(AONE_CircularSeekBar seekBar, int progress,
                                          boolean fromUser) {


                // Values below 1 are pushed back to 1; the label and expiry time below still use
                // the value passed in, so 0 shows "minute" and the current time.
                if (progress < 1)
                    seekBar.setProgress(1);
                String text = progress > 1 ? "minutes" : "minute";

                // Shows when playback will stop, in the device's time format, by adding the chosen
                // minutes to now.
                DateFormat df = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
                Calendar time = Calendar.getInstance();
                time.add(Calendar.HOUR, 0);
                time.add(Calendar.MINUTE, progress);

                ((TextView) mCustomDialog.findViewById(R.id.tvExpiredTime))

                        .setText("Be paused at " + df.format(time.getTime()));
                seekBar.setSubText(text);
            }
        });

        sleepTimerSeekBar.setMax(getApplicationContext()
                .getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS)
                .getInt("max_minutes", 360));
        // Start saves index 5, highlights custom, starts the timer from the bar, closes the dialog
        // and then refreshes so the countdown uses the new end time.
        startTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 5);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                startTimer(v);
                mCustomDialog.dismiss();
                refreshSleepTimer();
            }
        });

        cancelTimerButton = (TextView) mCustomDialog.findViewById(R.id.cancel_timer_button);
        timerCancelText = (TextView) mCustomDialog.findViewById(R.id.timercancel);
        // Resets only the saved choice and the highlight; the controller, alarm and countdown keep
        // running.
        timerCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs = PreferenceManager.getDefaultSharedPreferences(AONE_PlayVideoActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("sleep_type", 0);
                prefsEditor.apply();
                sleepOffText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep15Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(AONE_PlayVideoActivity.this.getResources().getColor((int) com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                mCustomDialog.dismiss();
            }
        });
        // Cancel stops the controller, the alarm and the countdown, hides the remaining-time text
        // and marks service_stopped true with a synchronous commit.
        cancelTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRemainingText.setVisibility(View.GONE);

                sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer);

                sleepTimerController.cancel();
                sleepTimerAlarm.cancelAlarm();

                // If there's still a running instance of the sleep timer, cancel it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                getApplicationContext()
                        .getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS)
                        .edit()
                        .putBoolean("service_stopped", true)
                        .commit();
                Toast.makeText(AONE_PlayVideoActivity.this, com.galrito.mxplayer.freevideodownloder.R.string.timer_cancelled, Toast.LENGTH_SHORT).show();
                mCustomDialog.dismiss();
            }
        });

        mCustomDialog.show();
    }

    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen answers RESULT_CANCELED whatever the user chose, so the grant is
        // read from the permission itself.
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            // Leaving through stopAndFinish saves the playback state and keeps playback from being
            // paused in onStop.
            stopAndFinish();
        }
    }

    private void onSkipNext10Click(View view) {
        // A target at or past the duration cancels the skip instead of clamping, e.g. at 55 s in a
        // 60 s clip 65 s is past the end, so nothing happens.
        long targetSecond = playbackManager.getPlayer().getCurrentPosition() + 10000;
        if (targetSecond >= playbackManager.getPlayer().getDuration())
            return;
        // seek 10 sec
        playbackManager.getPlayer().seekTo(targetSecond);
    }

    private void onSkipPrev10Click(View view) {
        // Near the start the seek goes to 0, e.g. 4 s becomes 0.
        long targetSecond = playbackManager.getPlayer().getCurrentPosition() - 10000;
        if (targetSecond < 0)
            targetSecond = 0; // never seek before the start
        playbackManager.getPlayer().seekTo(targetSecond);
    }

    /**
     * Locking hides the player controls, shows the unlock button and pins the current side while
     * still allowing the sensor to turn it 180 degrees.
     */
    private void onLockClick(View view) {
        if (controlContainer != null && enableAllControlButton != null) {
            controlsLocked = true;
            if (playerControlView != null)
                playerControlView.hide();
            enableAllControlButton.setVisibility(View.VISIBLE);
            int orientation = getOrientation();
            // keep the current orientation while locked
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
            }
        }

    }

    /**
     * Track changes are left to the manager; the tick notices the new item and updates the title,
     * duration and playlist scroll.
     */
    private void onSkipNextClick(View view) {
        playbackManager.playNext();
    }

    private void onSkipPrevClick(View view) {
        playbackManager.playPrevious();
    }

    /**
     * API 22 and lower need no runtime overlay permission, so the screen finishes at once; when
     * not granted, the settings screen opens only if bl is true, and its result comes back to
     * onActivityResult.
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean bl) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.stopAndFinish();
            return;
        }
        if (Settings.canDrawOverlays(context)) {
            this.stopAndFinish();
            return;
        }
        if (bl) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * wasPlaying is set to the state before the toggle, so the next tick sees the new state differ
     * and sets the matching icon.
     */
    private void onPlayPauseClick(View view) {
        recordInteraction();
        if (playbackManager.getPlayer() != null) {
            wasPlaying = playbackManager.getPlayer().getPlayWhenReady();
            playbackManager.togglePause();
            playPauseDrawable.showPlayIcon(true);
            playPauseDrawable.showPauseIcon(true);
        }
    }

    /**
     * Hides the 10-second skip areas in portrait and shows them in landscape; the density is cast
     * to int before multiplying, so density 2.75 gives 2 * 10 = 20 px in portrait and 100 px in
     * landscape.
     */
    private void applyOrientationLayout(int orientation) {
        // portrait mode
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (skipPrevRegion != null)
                skipPrevRegion.setVisibility(View.GONE);
            if (skipNextRegion != null)
                skipNextRegion.setVisibility(View.GONE);
            // fix more button with margin right
            if (expandControlButton != null) {
                ((ViewGroup.MarginLayoutParams) expandControlButton.getLayoutParams()).setMarginEnd((int) getDensity() * 10);
            }
        }
        // landscape mode
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (expandControlButton != null) {
                ((ViewGroup.MarginLayoutParams) expandControlButton.getLayoutParams()).setMarginEnd((int) getDensity() * 50);
            }
            if (skipPrevRegion != null)
                skipPrevRegion.setVisibility(View.VISIBLE);
            if (skipNextRegion != null)
                skipNextRegion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When locked only the unlock button is hidden; a later tap shows it again through
     * showControls.
     */
    private void hideControlsNow() {
        if (!controlsLocked) {
            if (playerControlView != null)
                playerControlView.hide();
            if (volumeRegion != null)
                volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null)
                brightnessRegion.setVisibility(View.GONE);
        } else if (enableAllControlButton != null) {
            enableAllControlButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows title, path, format and size of the item; the path view is marked selected so a long
     * path can scroll.
     */
    private void showMediaInfo(MediaItem media) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater()
                .inflate(com.galrito.mxplayer.freevideodownloder.R.layout.aone_content_video_info, null);
        ((TextView) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.txtVideoTitle)).setText(media.getTitle());
        TextView locationText = (TextView) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.txtLocation_value);
        locationText.setText(media.getPath());
        locationText.setSelected(true);
        ((TextView) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.txtFormat_value))
                .setText(FileUtils.getFileFormat(media.getPath()));
        ((TextView) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.txtFileSize_value))
                .setText(media.getSize());
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Final, so subclasses cannot reorder setup; after initActivity it seeds playback_pause true
     * and max_minutes 60 in SleepTimerPrefs only when those keys are absent.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        initActivity(bundle, SleepTimerController.getInstance(this), PreferenceManager.getDefaultSharedPreferences(this),
                SleepTimerAlarmScheduler.getInstance(this), SleepTimerStateStore.getInstance(this));
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
        if (!sharedPreferences.contains("playback_pause")) {
            sharedPreferences.edit().putBoolean("playback_pause", true).commit();
        }
        if (!sharedPreferences.contains("max_minutes")) {
            sharedPreferences.edit().putInt("max_minutes", 60).commit();
        }
    }

    /**
     * Only reapplies the skip-area and margin layout for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyOrientationLayout(configuration.orientation);
    }

    /**
     * Inflates the options menu with playlist, info and share items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(com.galrito.mxplayer.freevideodownloder.R.menu.more_option, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the playlist, info and share items; a null current item skips info and share.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == com.galrito.mxplayer.freevideodownloder.R.id.action_menu) {
            if (playlistExpandable != null) {
                playlistExpandable.toggle();
                hideSystemUi();
            }
        } else if (itemId == com.galrito.mxplayer.freevideodownloder.R.id.action_info) {
            MediaItem media = playbackManager.currentMedia;
            if (media != null) {
                showMediaInfo(media);
            }
        } else if (itemId == com.galrito.mxplayer.freevideodownloder.R.id.action_share) {
            MediaItem media = playbackManager.currentMedia;
            if (media != null) {
                startActivity(Intent.createChooser(FileUtils.createShareIntent(this, media),
                        getString(com.galrito.mxplayer.freevideodownloder.R.string.action_share)));
            }
        }
        return false;
    }

    /**
     * Rebuilds the countdown from the controller, colors the sleep options from the index cached
     * at creation, sets the speed label and restarts the tick that onPause removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSleepTimer();
        switch (sleepType) {
            case 0:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 1:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 2:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 3:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 4:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                break;
            case 5:
                sleepOffText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep15Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep30Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep45Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleep60Text.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.whiteoff));
                sleepCustomText.setTextColor(this.getResources().getColor(com.galrito.mxplayer.freevideodownloder.R.color.colorLightBlue));
                break;
        }
        // The speed label appears only for a non-1.0 speed when PLAYSPEED is 0. onCreate sets
        // playbackSpeed back to 1.0 with the player.
        if (savedPlaySpeedType == 0 && playbackSpeed != 1.0f) {
            speedButton.setImageResource(R.drawable.deselct);
            speedText.setVisibility(View.VISIBLE);
            speedText.setText(formatSpeed(playbackSpeed));
        } else {
            speedButton.setImageResource(R.drawable.ic_fast_forward);
            speedButton.setBackground(getResources().getDrawable(com.galrito.mxplayer.freevideodownloder.R.drawable.roundcontrolbg));
            speedText.setVisibility(View.GONE);
        }
        if (controlContainer != null) {
            controlContainer.postDelayed(hideControlsRunnable, 500);
        }
    }

    /**
     * Stops the 500 ms tick while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearPendingWork();
        if (controlContainer != null)
            controlContainer.removeCallbacks(hideControlsRunnable);
    }

    private void clearPendingWork() {
    }

    /**
     * Pauses playback when leaving unless background play is on or stopAndFinish asked to keep
     * playing; the flag is cleared so it applies only once.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!PlayerSettings.from(this).isBackgroundPlay())
            if (!keepPlayingOnStop && playbackManager.getPlayer() != null && playbackManager.getPlayer().getPlayWhenReady()) {
                playbackManager.togglePause();
            }
        keepPlayingOnStop = false;
    }

    /**
     * Jumps 7 s forward only when the target does not pass the duration; otherwise nothing
     * happens.
     */
    private void seekForward() {
        SimpleExoPlayer player = playbackManager.getPlayer();
        if (player != null) {

            long WantedPostion = (int) player.getCurrentPosition() + 7000;
            if (WantedPostion <= playbackManager.getPlayer().getDuration()) {
                playbackManager.getPlayer().seekTo(WantedPostion);
            }
        }
    }


    /**
     * Jumps 7 s back only when at least 7 s have played, e.g. at 5 s nothing happens, unlike the
     * 10-second button, which goes to 0.
     */
    private void seekBackward() {
        SimpleExoPlayer player = playbackManager.getPlayer();

        long WantedPostion = (int) player.getCurrentPosition() - 7000;
        if (player != null) {
            if (((int) player.getCurrentPosition() - 7000) >= 0) {
                playbackManager.getPlayer().seekTo(WantedPostion);
            }
        }
    }


    // Vertical drags change brightness on the left half and volume on the right half;
    // long horizontal swipes seek.
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Every event type below reads the current finger position from these.
        final float newX = event.getX();
        final float newY = event.getY();

        switch (event.getAction()) {
            // Records the start of the gesture and picks the half of the screen, which later
            // decides brightness or volume; the two tests together mean x at or left of the
            // midpoint.
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                downX = event.getX();
                downY = event.getY();

                startX = newX;
                startY = newY;
                this.volumeDragging = false;
                this.brightnessDragging = false;
                if ((event.getX() < screenWidth / 2) || (event.getX() <= screenWidth / 2)) {
                    leftHalfTouch = true;
                    rightHalfTouch = false;
                } else {
                    leftHalfTouch = false;
                    rightHalfTouch = true;
                }

                break;

            }

            // On release the brightness and volume overlays close; a mostly horizontal move longer
            // than 160 px seeks 7 s, and a shorter or mostly vertical one may count as a tap.
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                float XDelta = downX - upX;
                float YDelta = downY - upY;

                long clickDuration = Calendar.getInstance().getTimeInMillis() - touchDownTime;

                brightnessSliderContainer.setVisibility(View.GONE);
                brightnessCenterContainer.setVisibility(View.GONE);
                volumeCenterContainer.setVisibility(View.GONE);
                volumeContainer.setVisibility(View.GONE);

                if (Math.abs(XDelta) > Math.abs(YDelta)) {
                    if (Math.abs(XDelta) > 160) {
                        // The sign of down minus up gives the direction, e.g. down at 800 and up
                        // at 500 gives +300, a leftward swipe, which seeks backward.
                        int direction = XDelta > 0 ? 1 : (XDelta != 0 ? -1 : 0);
                        if (direction > 0) {
                            seekBackward();
                        } else {
                            seekForward();
                        }
                    }

                } else {

                    // Short taps under 150 ms count; two within 2000 ms call cancelHideHandler.
                    if (clickDuration < 150) {
                        if (SystemClock.elapsedRealtime() - lastTapTime < 2000) {
                            cancelHideHandler();
                        }
                        lastTapTime = SystemClock.elapsedRealtime();
                    }
                }

                break;
            }


            // Mode selection happens only early in a drag: both offsets within 80 px of the start
            // and the vertical offset larger than the horizontal one.
            case MotionEvent.ACTION_MOVE: {
                dragDeltaX = (long) Math.ceil(event.getX() - downX);
                dragDeltaY = (long) Math.ceil(event.getY() - downY);

                float diffY = newY - startY;
                float diffX = Math.abs(newX - startX);
                float diffY1 = Math.abs(diffY);


                if (!this.volumeDragging && !this.brightnessDragging && diffX <= 80.0f && diffY1 <= 80.0f && Math.abs(dragDeltaY) > Math.abs(dragDeltaX)) {
                    if (this.leftHalfTouch) {

                        this.brightnessDragging = true;
                        float f2 = (getWindow().getAttributes()).screenBrightness;
                        // A negative window brightness means the window follows the system value,
                        // so the system setting (0 to 255) is read; otherwise the window's 0 to 1
                        // value is scaled to 0 to 255.
                        if (f2 < 0.0f) {
                            try {
                                this.startBrightness = (float) android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

                            } catch (android.provider.Settings.SettingNotFoundException settingnotfoundexception) {
                                settingnotfoundexception.printStackTrace();
                            }

                        } else {
                            this.startBrightness = f2 * 255.0f;
                        }
                    } else if (this.rightHalfTouch) {
                        this.volumeDragging = true;
                        this.startVolume = audioManager.getStreamVolume(3);
                    }
                }
                if (this.brightnessDragging) {

                    float f4 = -diffY;
                    // Upward drags raise brightness, e.g. a 200 px upward drag on a 2000 px screen
                    // adds 200 * 255 * 3 / 2000 = 76 units.
                    int newbright = (int) ((f4 * 255.0f) * 3.0f / this.screenHeight);
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // The result is kept between 0.01 and 1.0, so the window never drops to zero
                    // brightness; from 128, adding 76 gives 204 / 255 = 0.8.
                    if (((this.startBrightness + newbright) / 255.0f) >= 1.0f) {
                        attributes.screenBrightness = 1.0f;
                    } else if (((this.startBrightness + newbright) / 255.0f) <= 0.0f) {
                        attributes.screenBrightness = 0.01f;
                    } else {
                        attributes.screenBrightness = (this.startBrightness + newbright) / 255.0f;
                    }
                    brightnessSliderContainer.setVisibility(View.VISIBLE);
                    brightnessCenterContainer.setVisibility(View.VISIBLE);
                    getWindow().setAttributes(attributes);
                    // The shown percentage uses the same scale, e.g. 128 * 100 / 255 = 50.2 plus
                    // 200 * 300 / 2000 = 30 gives 80, limited to 1 to 100.
                    int bright1 = (int) (((this.startBrightness * 100.0f) / 255.0f) + ((f4) * 3.0f * 100.0f / this.screenHeight));

                    if (bright1 > 100) {
                        bright1 = 100;
                    } else if (bright1 < 1) {
                        bright1 = 1;
                    }
                    brightnessProgress.setProgress(bright1);
                    brightnessSeekBar.setProgress(bright1);
                    brightnessPercentText.setText(MessageFormat.format(" {0}", new Object[]{((Integer) (Integer) (bright1))}));
                }
                if (this.volumeDragging) {
                    volumeCenterContainer.setVisibility(View.VISIBLE);
                    float f5 = -diffY;
                    int n1 = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume scales the drag by the maximum index, e.g. maximum 15 and a 400 px
                    // upward drag on 2000 px adds 15 * 400 * 3 / 2000 = 9 to the start index.
                    int n2 = this.startVolume + (int) ((n1 * f5) * 3.0f / this.screenHeight);
                    audioManager.setStreamVolume(3, n2, 0);
                    // The start index becomes a whole percentage first, e.g. 5 * 100 / 15 = 33,
                    // then 400 * 300 / 2000 = 60 is added for 93, limited to 0 to 100.
                    int volumePercent = (int) ((startVolume * 100 / n1) + (f5 * 3.0f * 100.0f / screenHeight));
                    volumeContainer.setVisibility(View.VISIBLE);
                    if (volumePercent > 100) {
                        volumePercent = 100;
                    } else if (volumePercent < 0) {
                        volumePercent = 0;
                    }

                    // Under 1 % the player is silenced and the mute icons shown; otherwise the
                    // unmuted icons and the percentage text show.
                    if (volumePercent < 1) {
                        playbackManager.getPlayer().setVolume(0.0f);
                        muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                        volumeCenterIcon.setImageResource(R.drawable.ic_volume_mute);
                        volumeCenterText.setVisibility(View.GONE);


                    } else if (volumePercent >= 1) {
                        playbackManager.getPlayer().setVolume(1.0f);
                        muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                        PlayerSettings.from(this).setMuted(true);
                        volumeCenterIcon.setImageResource(R.drawable.ic_volume);
                        volumeCenterText.setVisibility(View.VISIBLE);

                    }
                    playbackManager.getPlayer().setVolume((float) volumePercent);
                    volumeCenterText.setText(MessageFormat.format(" {0}", volumePercent));
                    volumeProgress.setProgress(volumePercent);
                    // The stored mute flag ends as whether the percentage is under 1, whatever the
                    // branches above wrote.
                    PlayerSettings.from(this).setMuted(volumePercent < 1);
                    // Moves the volume bar to the stream's actual index after the change.
                    volumeSeekBar.setProgress(getCurrentVolume());


                }


                break;

            }
        }
        // Returning true consumes each event, so the view's own touch handling, including its
        // click listener, does not run for these touches.
        return true;
    }

    /**
     * Glide's frame option takes microseconds, so a position in milliseconds is multiplied by
     * 1000, e.g. 30 000 ms becomes 30 000 000 µs; Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so
     * the size is not overridden.
     */
    private void loadPreviewThumbnail(long l, long r) {
        if (previewImageView != null)
            previewGlideOptions = new RequestOptions().frame(l * 1000);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(playbackManager.currentMedia.getPath()).override(Integer.MIN_VALUE, Integer.MIN_VALUE))

                .apply(previewGlideOptions)
                .into(previewImageView);
    }

    /**
     * Marks the timer active in preferences and in the UI, cancels any earlier timer, and takes
     * the minutes from the dialog bar; a value under 1 stops after the toasts, with the earlier
     * timer already cancelled.
     */
    public void startTimer(View v) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.putInt("SLEEPTIMER", 0);
        prefsEditor.apply();
        sleepTimerController.cancel();
        sleepTimerAlarm.cancelAlarm();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeRemainingText.setVisibility(View.VISIBLE);
        sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer_selected);
        Log.d(TAG, "Sleep timer started by view " + v.getId());
        int minutes = sleepTimerSeekBar.getProgress();

        // The confirmation toast is shown before the check below, so a zero value shows both
        // toasts.
        Toast.makeText(this, "Will stop playing after " + minutes + " minutes", Toast.LENGTH_SHORT).show();
        if (minutes < 1) {
            Toast.makeText(this, "Please choose a value greater than zero", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saving the minutes lets the dialog reopen at them; hours are always stored as 0 and
        // passed as 0.
        sleepPrefs.edit().putInt(HOURS_KEY, 0).putInt(MINUTES_KEY, minutes).commit();
        sleepTimerNotifier.clearState();
        sleepTimerController.start(0, minutes);
        // The alarm is set for the end time the controller has just computed.
        sleepTimerAlarm.scheduleAt(sleepTimerController.getEndTime());
    }

    /**
     * Same sequence as startTimer, but the minutes come from the preset buttons instead of the
     * dialog bar.
     */
    public void startTimermy(View v) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.putInt("SLEEPTIMER", 0);
        prefsEditor.apply();
        sleepTimerController.cancel();
        sleepTimerAlarm.cancelAlarm();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeRemainingText.setVisibility(View.VISIBLE);
        sleepTimerButton.setImageResource(com.galrito.mxplayer.freevideodownloder.R.drawable.ic_timer_selected);
        Log.d(TAG, "Sleep timer started by view " + v.getId());


        Toast.makeText(this, "Will stop playing after " + sleepTimerMinutes + " minutes", Toast.LENGTH_SHORT).show();
        if (sleepTimerMinutes < 1) {
            Toast.makeText(this, "Please choose a value greater than zero", Toast.LENGTH_SHORT).show();
            return;
        }
        sleepPrefs.edit().putInt(HOURS_KEY, 0).putInt(MINUTES_KEY, sleepTimerMinutes).commit();
        sleepTimerNotifier.clearState();
        sleepTimerController.start(0, sleepTimerMinutes);
        sleepTimerAlarm.scheduleAt(sleepTimerController.getEndTime());
    }

    /**
     * Pauses, grabs the frame closest to the player position from the manager's media key, plays a
     * shutter sound, saves the image and shows it for 2 s, then resumes playback whether or not it
     * was playing before.
     */
    public void takeScreenshot(long frameTimeUs) {
        pausePlayback();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(playbackManager.getMediaKey());
        // getFrameAtTime takes microseconds, so the position in milliseconds is converted;
        // OPTION_CLOSEST picks the nearest frame rather than the nearest key frame.
        screenshotBitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(playbackManager.getPlayer().getCurrentPosition()), MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaPlayer shutter = MediaPlayer.create(this, com.galrito.mxplayer.freevideodownloder.R.raw.ss_sound);
        // Each shutter player frees itself when its sound ends, so repeated captures do not keep
        // players alive.
        shutter.setOnCompletionListener(MediaPlayer::release);
        shutter.start();
        saveImage(screenshotBitmap);
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        getLayoutInflater();
        View view = getLayoutInflater()
                .inflate(com.galrito.mxplayer.freevideodownloder.R.layout.aone_screen_shot, null);
        dialogBuilder.setView(view);
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        LinearLayout layout = (LinearLayout) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.LI_SS);
        ((ImageView) view.findViewById(com.galrito.mxplayer.freevideodownloder.R.id.di_ss)).setImageBitmap(screenshotBitmap);
        Log.e("WIDTH" + layout.getLayoutParams().width + "Hight:" + layout.getLayoutParams().height, "KD");
        // The dialog window takes the width and height from the layout params of the preview
        // container.
        dialog.getWindow().setLayout(layout.getLayoutParams().width, layout.getLayoutParams().height);
        // A Handler built without a looper uses the current thread's looper, here the main thread,
        // so the dismiss runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                resumePlayback();
            }
        }, 2000L);
    }

    /**
     * Pauses only when playing and drops any callbacks queued on pauseHandler.
     */
    private void pausePlayback() {
        if (playbackManager.getPlayer() != null && playbackManager.getPlayer().getPlayWhenReady()) {
            Log.e("gettime", "2   " + playbackManager.getPlayer().getBufferedPosition());
            playbackManager.getPlayer().setPlayWhenReady(false);
            Handler handler = this.pauseHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Saves the captured frame as a JPEG in a folder named after the app and asks the media scanner to index it.
     */
    private void saveImage(Bitmap bitmap) {
        // Files go in a folder named after the app string under the external storage root, named
        // from local time to the second, so two captures in the same second use the same name;
        // JPEG quality is 100.
        Log.v("TAG", "saveImageInCache is called");
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folder = new File(externalStorageDirectory.getAbsolutePath() + "/"
                + getResources().getString(com.galrito.mxplayer.freevideodownloder.R.string.app_name));
        folder.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        Log.d("cache uri=",
                "file://" + externalStorageDirectory.getAbsolutePath() + "/"
                        + getResources().getString(com.galrito.mxplayer.freevideodownloder.R.string.app_name) + "/" + fileName);
        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception e) {
            Log.e("tag", "saveImage: not comparesh");
            e.printStackTrace();
        }
        // Registers the new file with the media scanner so gallery apps can find it; the callback
        // only logs.
        MediaScannerConnection.scanFile(this,
                new String[]{externalStorageDirectory.getAbsolutePath() + "/"
                        + getResources().getString(com.galrito.mxplayer.freevideodownloder.R.string.app_name) + "/" + fileName},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Drops every queued callback on hideHandler when one exists.
     */
    private void cancelHideHandler() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The tick compares against this time to decide when to hide controls.
     */
    private void recordInteraction() {
        lastInteractionTime = System.currentTimeMillis();
    }

    /**
     * These flags only let content lay out behind the system bars; the status bar is already
     * hidden by the fullscreen window flag set at creation.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Sets the same layout flags as hideSystemUi when the controls appear.
     */
    private void applyImmersiveFlags() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Restarts the idle clock, then shows the player controls, or only the unlock button while
     * locked.
     */
    private void showControls() {
        recordInteraction();
        if (!controlsLocked) {
            if (playerControlView != null) {
                playerControlView.show();
            }
        } else {
            if (enableAllControlButton != null) {
                enableAllControlButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips the stored day-mode flag; the overlay and icon are then set from the new value, e.g.
     * day mode on hides the overlay and turns off the selected icon.
     */
    private void toggleNightMode() {
        if (PlayerSettings.from(this).isDayMode()) {
            nightOverlay.setVisibility(View.VISIBLE);
        } else {
            nightOverlay.setVisibility(View.GONE);
        }
        PlayerSettings.from(this).setDayMode(!PlayerSettings.from(this).isDayMode());
        if (PlayerSettings.from(this).isDayMode()) {

            nightModeButton.setImageResource(R.drawable.ic_night_mode);
            nightOverlay.setVisibility(View.GONE);

        } else {

            nightModeButton.setImageResource(R.drawable.ic_night_mode_selected);
            nightOverlay.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Ticks once per second to show the time left and resets the sleep UI when it ends; it does
     * not stop playback itself.
     */
    private class SleepCountDownTimer extends CountDownTimer {
        public SleepCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            resetSleepTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds as elapsed time, e.g. 125 000 ms gives 125 s, shown as 02:05.
            timeRemainingText.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
        }
    }

    /**
     * With no end time, or one already passed, only the UI is reset; otherwise the countdown is
     * rebuilt for the time left, e.g. 600 000 ms for 10 minutes, the alarm is set again and
     * service_stopped is cleared.
     */
    private void refreshSleepTimer() {
        Calendar now = Calendar.getInstance();
        Date endTime = sleepTimerController.getEndTime();
        if (endTime == null || endTime.getTime() <= now.getTimeInMillis()) {
            resetSleepTimer();
        } else {
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = new SleepCountDownTimer(endTime.getTime() - now.getTimeInMillis()).start();
            sleepTimerAlarm.scheduleAt(endTime);
            getApplicationContext().getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS).edit().putBoolean("service_stopped", false).commit();
        }
    }

    /**
     * Saves the playback position and flags onStop not to pause, so playback can continue
     * elsewhere, then finishes the screen.
     */
    public void stopAndFinish() {
        PlaybackManager.getInstance().service.savePlaybackState(playbackManager.position, true);
        keepPlayingOnStop = true;
        finish();
    }

    /**
     * Starts playback only when it is not already set to play.
     */
    public void resumePlayback() {
        if (playbackManager.getPlayer() != null && !playbackManager.getPlayer().getPlayWhenReady()) {
            playbackManager.getPlayer().setPlayWhenReady(true);
        }
    }

    /**
     * No-op; the preview image is loaded through the loader passed to the time bar.
     */
    @Override
    public void onPreview(PreviewView previewView, int progress, boolean fromUser) {

    }

    @Override
    public void onStartPreview(PreviewView previewView, int progress) {

    }

    @Override
    public void onStopPreview(PreviewView previewView, int progress) {

    }


}
