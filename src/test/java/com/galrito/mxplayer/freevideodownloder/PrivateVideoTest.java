/*
 * Walks the app's hidden-video feature through its screens under Robolectric, one scenario per
 * test, each starting from the system that StartApp.host() sets up. openPrivateVideo clicks the
 * launcher drawer. next() pops the next started activity from the application shadow, checks its
 * class and builds it with that same intent. type() and enter() then press keypad keys or fill
 * text fields on the screen it returned. Because next() consumes the shadow's queue, a test must
 * take the started screens in the order the app starts them, and a screen left unconsumed is
 * picked up by the following call. enrolled() and video() seed preferences and storage before a
 * flow begins.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_AddEmailIdActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_ChangePasswordDoneActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_ChooseVideosActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_ConfirmQuestionActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_RecoverEmailActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_VideoLockFragment;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_ConfirmPinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_PinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_SetPinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.EmailStore;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The private videos, from the first visit through the PIN screens to the vault.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoTest {
    /**
     * Indexed by digit, so type() finds a key with digit - '0': for "1234" it presses lout_num1,
     * lout_num2, lout_num3 and lout_num4 in turn.
     */
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    /**
     * The one Robolectric application that the helpers and assertions share; its shadow records
     * the started activities and popup windows that next() and forgotPin read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each flow starts with the media provider, the connectivity
     * broadcast and the service binding in place.
     */
    @Before
    public void host() {
        StartApp.host();
        // AsyncTask background work now runs at once on the calling thread, while the results are
        // still posted to the paused main looper, which the tests idle after a move.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** From the launcher, the drawer's "Private video". */
    private void openPrivateVideo() {
        // The launcher activity is resolved and built through StartApp.launch, which also lets its
        // startup work settle.
        Activity home = StartApp.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Clicks drawer row 2 with no view passed, so the item handler sees a null view; the
        // screen it starts is left queued for the caller's next() call.
        drawer.performItemClick(null, 2, 2);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk the started
     * screens in order; if nothing was started, the intent is null and getComponent throws,
     * failing the test there. setup() runs create, start and resume with that same intent, so
     * extras such as the PIN reach the activity.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each char must be '0' to '9': 'a' gives index 49 and an ArrayIndexOutOfBoundsException.
     * Returns its argument, so a call can wrap next().
     */
    private static <T extends Activity> T type(T activity, String digits) {
        for (char digit : digits.toCharArray())
            activity.findViewById(KEYS[digit - '0']).performClick();
        return activity;
    }

    /**
     * Accepts only an Activity or a Dialog, since anything else fails the Dialog cast, and the
     * view with the id must be an EditText.
     */
    private static void enter(Object screen, int id, String text) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((EditText) view).setText(text);
    }

    /** The lock screen's menu, "Forgot PIN". */
    private Dialog forgotPin(Activity lock) {
        // Row 0 of the popup's list is the Forgot PIN item; the latest dialog is taken to be the
        // one that click opened, so no other dialog may open between the two.
        lock.findViewById(R.id.ivpopup).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Seeds the state that a finished first visit leaves, the same values the first test asserts
     * at its end, so later tests meet the lock screen with PIN 1234 and answer Rex.
     */
    private void enrolled() {
        EmailStore.saveEmail(app, "me@example.com");
        PrefUtils.putString(app, "security_email", "me@example.com");
        PrefUtils.putString(app, "pin", "1234");
        PrefUtils.putString(app, "security_answer", "Rex");
    }

    /**
     * Creates an empty file under Robolectric's external storage root, making the parent folders
     * first; only the file's place matters to the hide and unhide moves, not its content.
     */
    private static File video(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    /**
     * Sets the GET_USAGE_STATS app-op for this app's own uid and package; the first test treats
     * MODE_DEFAULT as not granted and MODE_ALLOWED as granted.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void firstVisitGoesFromEmailThroughPinAndQuestionToTheVault() {
        // Usage access is not granted yet, so the first Done below stops at the permission dialog.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        openPrivateVideo();
        AONE_AddEmailIdActivity email = next(AONE_AddEmailIdActivity.class);
        enter(email, R.id.user_email_id, "me@example.com");
        email.findViewById(R.id.email_save_btn).performClick();
        // The set-PIN screen passes its digits on to the confirm screen, which must get the same
        // four digits to go on to the security question.
        type(next(AONE_SetPinLockActivity.class), "1234");
        type(next(AONE_ConfirmPinLockActivity.class), "1234");
        AONE_ConfirmQuestionActivity question = next(AONE_ConfirmQuestionActivity.class);
        enter(question, R.id.etAnswer, "Rex");
        question.findViewById(R.id.tvDone).performClick();
        // Without usage access the dialog's turn-on opens the system setting.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivTurnOn).performClick();
        // Only the start of the settings screen is checked; this call consumes it, so the next()
        // below sees the vault.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, Done alone opens the vault, because the answer typed earlier is
        // still in the field.
        question.findViewById(R.id.tvDone).performClick();
        next(AONE_VideoLockFragment.class);
        assertEquals("me@example.com", EmailStore.getEmail(app));
        assertEquals("1234", PrefUtils.getString(app, "pin"));
        assertEquals("Rex", PrefUtils.getString(app, "security_answer"));
    }

    @Test
    public void laterVisitShakesOnAWrongPinAndOpensTheVaultOnTheRightOne() {
        enrolled();
        openPrivateVideo();
        // With a PIN stored, the drawer still opens the set-PIN screen, and that screen starts the
        // lock screen as soon as it is built.
        next(AONE_SetPinLockActivity.class);
        AONE_PinLockActivity lock = type(next(AONE_PinLockActivity.class), "1111");
        // The wrong PIN 1111 starts the shake animation and empties the entry: the first dot is
        // open again and no screen starts.
        assertTrue(lock.findViewById(R.id.shakelayout).getAnimation() != null);
        ImageView dot = lock.findViewById(R.id.img_dot1);
        assertEquals(R.drawable.open_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Typing goes on in the same lock after the failure, and 1234 opens the vault.
        type(lock, "1234");
        next(AONE_VideoLockFragment.class);
    }

    @Test
    public void forgotPinResetsByTheAnswerOrByTheRecoveryEmail() {
        enrolled();
        openPrivateVideo();
        next(AONE_SetPinLockActivity.class);
        AONE_PinLockActivity lock = next(AONE_PinLockActivity.class);
        Dialog dialog = forgotPin(lock);
        // With the wrong answer Max, the dialog stays open and shows the recover-by-email link
        // instead.
        enter(dialog, R.id.editAnswer, "Max");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvrecover).getVisibility());
        enter(dialog, R.id.editAnswer, "Rex");
        dialog.findViewById(R.id.btnOK).performClick();
        // Back before a new PIN is set leaves the lock screen locked.
        Intent reset = shadowOf(app).peekNextStartedActivity();
        AONE_SetPinLockActivity left = next(AONE_SetPinLockActivity.class);
        left.onBackPressed();
        // Delivers the result of the set-PIN screen's back press to the lock, as the system would
        // return it.
        shadowOf(lock).receiveResult(reset, shadowOf(left).getResultCode(), null);
        assertFalse(lock.isFinishing());
        dialog = forgotPin(lock);
        enter(dialog, R.id.editAnswer, "Rex");
        dialog.findViewById(R.id.btnOK).performClick();
        type(next(AONE_SetPinLockActivity.class), "5678");
        type(next(AONE_ConfirmPinLockActivity.class), "5678");
        // Done on the change-done screen leads to the vault; the stored PIN is already 5678 by
        // this point.
        next(AONE_ChangePasswordDoneActivity.class).findViewById(R.id.ivDone).performClick();
        assertEquals("5678", PrefUtils.getString(app, "pin"));
        next(AONE_VideoLockFragment.class);

        // The same lock activity object serves the third path, this time through the recovery
        // email.
        dialog = forgotPin(lock);
        enter(dialog, R.id.editAnswer, "Max");
        dialog.findViewById(R.id.btnOK).performClick();
        dialog.findViewById(R.id.tvrecover).performClick();
        AONE_RecoverEmailActivity recover = next(AONE_RecoverEmailActivity.class);
        enter(recover, R.id.user_email_id, "other@example.com");
        recover.findViewById(R.id.email_save_btn).performClick();
        // An address that differs from the stored one is refused with this toast and starts
        // nothing.
        assertEquals("Please enter register email address...", ShadowToast.getTextOfLatestToast());
        enter(recover, R.id.user_email_id, "me@example.com");
        recover.findViewById(R.id.email_save_btn).performClick();
        // The old PIN is gone: the PIN screen asks for a new one instead of the lock screen.
        type(next(AONE_SetPinLockActivity.class), "4321");
        type(next(AONE_ConfirmPinLockActivity.class), "4321");
        next(AONE_ConfirmQuestionActivity.class);
        // The recovery leaves the stored security email as it was.
        assertEquals("me@example.com", PrefUtils.getString(app, "security_email"));
    }

    @Test
    public void vaultHidesChosenVideosAndUnhidesThemBackToTheirFolders() throws Exception {
        // Two files share the name a.mp4 in different folders, so that hiding both meets a name
        // clash in the vault folder.
        File first = video("Movies/a.mp4");
        File second = video("DCIM/Camera/b.mp4");
        File sameName = video("Download/a.mp4");
        ActivityController<AONE_VideoLockFragment> vault = Robolectric.buildActivity(AONE_VideoLockFragment.class).setup();
        vault.get().findViewById(R.id.addImageButton).performClick();
        AONE_ChooseVideosActivity choose = next(AONE_ChooseVideosActivity.class);
        GridView grid = choose.findViewById(R.id.gridview);
        // All three created files appear in the chooser's grid.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            grid.getAdapter().getView(i, null, grid).performClick();
        choose.findViewById(R.id.lockImagebutton).performClick();
        // Runs the move task's result on the main thread, which finishes the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choose.isFinishing());
        // One of the two a.mp4 stays where it was instead of replacing the hidden one.
        assertTrue(first.exists() != sameName.exists());
        assertFalse(second.exists());
        // Hidden files keep their bare name in the vault folder.
        assertTrue(new File(AONE_ChooseVideosActivity.videoDir, "a.mp4").exists());

        // Taking the vault through stop and restart makes it reload its list from the folder,
        // which now holds two files.
        vault.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        grid = vault.get().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        vault.get().findViewById(R.id.unlockImagebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unhiding both returns each file to the folder it came from, so all three original paths
        // exist again.
        assertTrue(first.exists() && second.exists() && sameName.exists());
        // With nothing left hidden, the empty-state layout shows.
        assertEquals(View.VISIBLE, vault.get().findViewById(R.id.lay_nodata).getVisibility());
    }

    @Test
    public void emailMustBeFilledAndWellFormed() {
        AONE_AddEmailIdActivity email = Robolectric.buildActivity(AONE_AddEmailIdActivity.class).setup().get();
        // Spaces alone count as an empty entry.
        enter(email, R.id.user_email_id, "  ");
        email.findViewById(R.id.email_save_btn).performClick();
        assertEquals("Enter Email Id", ShadowToast.getTextOfLatestToast());
        // There is no dot after the @ part, so the address is refused as malformed.
        enter(email, R.id.user_email_id, "me@example");
        email.findViewById(R.id.email_save_btn).performClick();
        assertEquals("Please enter valid Email Id", ShadowToast.getTextOfLatestToast());
        // Nothing was saved: the store answers an empty string when no email is kept.
        assertEquals("", EmailStore.getEmail(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void confirmPinMismatchClearsTheEntry() {
        // The Pin extra is the value that the confirm screen compares the entry with.
        Intent intent = new Intent(app, AONE_ConfirmPinLockActivity.class).putExtra("Pin", "1234");
        AONE_ConfirmPinLockActivity confirm = type(Robolectric.buildActivity(AONE_ConfirmPinLockActivity.class, intent).setup().get(), "1243");
        ImageView dot = confirm.findViewById(R.id.img_dot4);
        // Typing 1243 against 1234 clears the entry after the fourth digit, so the last dot is
        // open again.
        assertEquals(R.drawable.open_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedMoveIsCountedAndAnUnrecordedVideoIsRestoredToTheStorageRoot() throws Exception {
        // A file already in the vault folder that no move ever recorded.
        File file = new File(AONE_ChooseVideosActivity.videoDir, "c.mp4");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        AONE_ChooseVideosActivity choose = Robolectric.buildActivity(AONE_ChooseVideosActivity.class).setup().get();
        // One move of a path that does not exist; its background part runs inline, and its result
        // arrives after idle().
        choose.new MoveVideosTask(new java.util.ArrayList<>(java.util.Arrays.asList("/missing/d.mp4"))).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed move still adds one to videos_count.
        assertEquals(1, PrefUtils.getInt(app, "videos_count"));

        AONE_VideoLockFragment vault = Robolectric.buildActivity(AONE_VideoLockFragment.class).setup().get();
        // Opening the vault shows a dialog at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GridView grid = vault.findViewById(R.id.gridview);
        // Item 0 is c.mp4, the only file in the vault folder.
        grid.getAdapter().getView(0, null, grid).performClick();
        vault.findViewById(R.id.unlockImagebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // With no recorded origin, the file goes back to the root of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "c.mp4").exists());
    }
}
