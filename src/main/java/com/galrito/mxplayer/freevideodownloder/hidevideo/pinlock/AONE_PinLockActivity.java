/*
 * Shows a four-digit PIN keypad and lets the user through only when the typed digits match the PIN
 * stored under "pin" in PrefUtils. Each digit button appends to enteredPin and calls updateDots,
 * which redraws the four dot images and checks the PIN once four digits are in. A mismatch shakes
 * the layout and resets the entry, while a match either opens AONE_VideoLockFragment (when
 * launched with from_app) or records an unlocked state and finishes with RESULT_OK. A popup menu
 * leads to a security-question dialog that can open PIN reset or email recovery screens, and an OK
 * result from any child screen, all started with request code 58, is passed back to this
 * activity's caller. The lockSet flag, cleared in onStart, decides whether onStop writes "False"
 * to the "Lock" preference.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_RecoverEmailActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_VideoLockFragment;
import com.galrito.mxplayer.freevideodownloder.hidevideo.service.AppLockPrefs;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_PinLockActivity extends AppCompatActivity  {
    /**
     * The four dot images mirror how many digits have been typed; menuButton opens the forgot-PIN
     * popup.
     */
    ImageView menuButton,dot1,dot2,dot3,dot4;
    /**
     * Drawable ids that updateDots reassigns on every call rather than setting once.
     */
    int emptyDotRes,filledDotRes;
    RelativeLayout oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,
            nineButton,zeroButton,clearButton;
    LinearLayout passcodeLayout;
    /**
     * Holds the most recent click sound; each keypress releases the previous player before
     * creating a new one, and onDestroy releases the last.
     */
    MediaPlayer clickPlayer;
    /**
     * Digits typed so far, at most four characters; reset to empty after a wrong PIN.
     */
    String enteredPin = "";
    /**
     * True only when the launching intent had from_app set; decides whether a correct PIN opens
     * AONE_VideoLockFragment or just finishes.
     */
    boolean fromApp;
    /**
     * Set true only when a correct PIN wrote "True" to the Lock preference, so onStop does not
     * overwrite it with "False"; onStart clears it each time the activity becomes visible.
     */
    Boolean lockSet = false;
    /**
     * Wires the popup button and all eleven keypad cells; the ten digit handlers differ only in
     * the digit they append.
     */
    private void setupKeypadListeners() {
        menuButton.setOnClickListener(v -> showFilterPopup(v));
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing the old player first keeps only one MediaPlayer alive even when keys
                // are tapped quickly.
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                // The sound plays only when the stored setting equals exactly 1; any other value
                // keeps the keypad silent.
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                // Lengths 0 to 3 accept a digit, so the PIN caps at four characters, and
                // updateDots checks it as soon as the fourth digit lands.
                if (enteredPin.length() <= 3) {
                    enteredPin += "1";
                    updateDots(enteredPin);
                }
            }
        });
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "2";
                    updateDots(enteredPin);
                }
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "3";
                    updateDots(enteredPin);
                }
            }
        });

        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "4";
                    updateDots(enteredPin);
                }
            }
        });

        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "5";
                    updateDots(enteredPin);
                }
            }
        });

        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "6";
                    updateDots(enteredPin);
                }
            }
        });
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "7";
                    updateDots(enteredPin);
                }
            }
        });
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "8";
                    updateDots(enteredPin);
                }
            }
        });

        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "9";
                    updateDots(enteredPin);
                }
            }
        });

        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() <= 3) {
                    enteredPin += "0";
                    updateDots(enteredPin);
                }
            }
        });

        // The clear cell plays the same sound but deletes one digit instead of appending one.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_PinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_PinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                removeLastDigit(enteredPin);
            }
        });
    }

    /**
     * Writes to the private "pref" file with commit, which blocks until the write finishes; used
     * here only for the "Lock" flag.
     */
    private void savePref(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Static so it can take any context; closes the soft keyboard attached to the given view's
     * window.
     */
    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Redraws the dots for the given length and, at length four, checks the PIN. Example: after
     * typing 1, 2, 3 newPin is "123", so dots one to three are filled and the fourth stays open.
     */
    public void updateDots(String newPin) {
        emptyDotRes = R.drawable.open_dot;
        filledDotRes = R.drawable.feel_dot;
        // At most one length branch matches; lengths above four fall through without changing
        // anything.
        if (newPin.length() == 0) {
            try {
                dot1.setImageResource(emptyDotRes);
                dot2.setImageResource(emptyDotRes);
                dot3.setImageResource(emptyDotRes);
                dot4.setImageResource(emptyDotRes);
            } catch (Exception e) {
                enteredPin = "";
                updateDots("");
            }
        }

        if (newPin.length() == 1) {
            try {
                dot1.setImageResource(filledDotRes);
                dot2.setImageResource(emptyDotRes);
                dot3.setImageResource(emptyDotRes);
                dot4.setImageResource(emptyDotRes);
            } catch (Exception e) {
                enteredPin = "";
                updateDots("");
            }
        }

        if (newPin.length() == 2) {
            try {
                dot1.setImageResource(filledDotRes);
                dot2.setImageResource(filledDotRes);
                dot3.setImageResource(emptyDotRes);
                dot4.setImageResource(emptyDotRes);
            } catch (Exception e) {
                enteredPin = "";
                updateDots("");
            }
        }

        if (newPin.length() == 3) {
            try {
                dot1.setImageResource(filledDotRes);
                dot2.setImageResource(filledDotRes);
                dot3.setImageResource(filledDotRes);
                dot4.setImageResource(emptyDotRes);
            } catch (Exception e) {
                enteredPin = "";
                updateDots("");
            }
        }

        if (newPin.length() == 4) {
            try {
                dot1.setImageResource(filledDotRes);
                dot2.setImageResource(filledDotRes);
                dot3.setImageResource(filledDotRes);
                dot4.setImageResource(filledDotRes);
            } catch (Exception e) {
                enteredPin = "";
                updateDots("");
            }

            // Compares the field, not newPin, with the stored "pin" ignoring case; they hold the
            // same value here because the digit handlers pass the field itself.
            if (!enteredPin.equalsIgnoreCase(PrefUtils.getString(this, "pin"))) {

                try {
                    // Wrong PIN: shake the container, then clear the entry so the user starts over
                    // from four empty dots.
                    findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(AONE_PinLockActivity.this, R.anim.shake));
                    enteredPin = "";
                    updateDots("");
                } catch (Exception e) {
                    enteredPin = "";
                    updateDots("");
                }

            } else if (fromApp) {
                // Correct PIN from the app: open the video lock screen with request code 58; this
                // activity stays until that screen returns RESULT_OK.
                startActivityForResult(new Intent(this, AONE_VideoLockFragment.class), 58);
            } else {
                // On API 22 the unlock is recorded through AppLockPrefs; on other levels the
                // "Lock" preference is set to "True" and lockSet keeps onStop from writing "False"
                // over it.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    new AppLockPrefs(this.getApplicationContext()).setUnlocked(true);
                } else {
                    savePref("Lock", "True");
                    lockSet = true;
                }

                // The caller receives RESULT_OK as the signal that the PIN matched.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Chooses the keypad background: when theme_type names another package the stored digit_bg
     * drawable is applied as is, and for this app's own theme a missing drawable falls back to
     * white.
     */
    public void applyDigitBackground() {
        if (!PrefUtils.getString(getApplicationContext(), "theme_type").equals(getPackageName())) {
            passcodeLayout.setBackground(PrefUtils.getDrawable(this.getApplicationContext(), "digit_bg"));
        } else if (PrefUtils.getDrawable(this.getApplicationContext(), "digit_bg") == null) {
            passcodeLayout.setBackgroundResource(R.color.white);
        } else {
            passcodeLayout.setBackgroundDrawable(PrefUtils.getDrawable(this.getApplicationContext(), "digit_bg"));
        }
    }

    /**
     * The parameter shadows the field; every branch tests the parameter's length, which never
     * changes, so at most one branch runs and drops one character. Example: "123" becomes "12" and
     * the third dot empties.
     */
    public void removeLastDigit(String enteredPin) {

        Log.e("clear",""+enteredPin.length());
        // Nothing to remove on an empty PIN, so the dots are left as they are.
        if (enteredPin.length() == 0){
            return;
        }
        if (enteredPin.length() == 1)
        {
            this.enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            updateDots(this.enteredPin);
        }
        if (enteredPin.length() == 2)
        {
            this.enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            updateDots(this.enteredPin);
        }
        if (enteredPin.length() == 3)
        {
            this.enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            updateDots(this.enteredPin);
        }
        if (enteredPin.length() == 4)
        {
            this.enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            updateDots(this.enteredPin);
        }
    }

    /**
     * Builds a non-cancelable dialog showing the stored security question, so only its buttons
     * close it.
     */
    public void showForgotPasswordDialog(){
        View view = LayoutInflater.from(AONE_PinLockActivity.this).inflate(R.layout.aone_forgot_password_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AONE_PinLockActivity.this);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // A transparent window lets the inflated layout's own background define the dialog's
        // shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText answerInput = view.findViewById(R.id.editAnswer);
        TextView question = view.findViewById(R.id.textQuestion);
        question.setText(PrefUtils.getString(getApplicationContext(),"security_question"));
        TextView recoverText = view.findViewById(R.id.tvrecover);
        Button buttonCancel = view.findViewById(R.id.btnCancel);
        Button buttonOk = view.findViewById(R.id.btnOK);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty answers are rejected before comparison; the match against security_answer
                // is exact and case-sensitive.
                if (answerInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter answer", Toast.LENGTH_SHORT).show();
                } else if (answerInput.getText().toString().equals(PrefUtils.getString(getApplicationContext(),"security_answer"))) {
                    // from_main is passed to the PIN setup screen, whose OK result reaches
                    // onActivityResult under request code 58.
                    Intent intent = new Intent(getBaseContext(), AONE_SetPinLockActivity.class);
                    intent.putExtra("from_main",true);
                    startActivityForResult(intent, 58);
                    alertDialog.dismiss();
                } else {
                    // A wrong answer hides the keyboard and makes the email recovery link visible.
                    hideKeyboard(AONE_PinLockActivity.this, answerInput);
                    recoverText.setVisibility(View.VISIBLE);
                    Toast.makeText(AONE_PinLockActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recoverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email recovery also uses request code 58, so its OK result closes this screen
                // the same way.
                Intent intent = new Intent(getBaseContext(), AONE_RecoverEmailActivity.class);
                startActivityForResult(intent, 58);
                alertDialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * All three child screens share code 58; whichever returns RESULT_OK passes that result on and
     * closes this activity, while other results leave the keypad open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 58 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back reports RESULT_CANCELED so the caller treats the lock as not passed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Binds every view before applyDigitBackground and setupKeypadListeners, which both
     * dereference them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aone_activity_pin_lock);
        menuButton = findViewById(R.id.ivpopup);
        oneButton = findViewById(R.id.lout_num1);
        twoButton = findViewById(R.id.lout_num2);
        threeButton = findViewById(R.id.lout_num3);
        fourButton = findViewById(R.id.lout_num4);
        fiveButton = findViewById(R.id.lout_num5);
        sixButton = findViewById(R.id.lout_num6);
        sevenButton = findViewById(R.id.lout_num7);
        eightButton = findViewById(R.id.lout_num8);
        nineButton = findViewById(R.id.lout_num9);
        zeroButton = findViewById(R.id.lout_num0);
        clearButton = findViewById(R.id.lout_clear);
        passcodeLayout = findViewById(R.id.lout_main_passcode);
        dot1 = findViewById(R.id.img_dot1);
        dot2 = findViewById(R.id.img_dot2);
        dot3 = findViewById(R.id.img_dot3);
        dot4 = findViewById(R.id.img_dot4);
        applyDigitBackground();

        // fromApp is read only when the intent carries extras; without them it keeps its default
        // of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("Packagename");
            fromApp = getIntent().getBooleanExtra("from_app", false);
        } else {
            getPackageName();
        }

        setupKeypadListeners();
    }

    /**
     * Clearing lockSet on each start means only a correct PIN entered during this visible session
     * can keep the "True" value.
     */
    @Override
    public void onStart() {
        super.onStart();
        lockSet = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last click player so its resources are freed when the activity ends.
        if (clickPlayer != null)
            clickPlayer.release();
    }

    /**
     * Unless a correct PIN set lockSet, leaving the screen writes "False" to the Lock preference.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!lockSet) {
            savePref("Lock", "False");
        }
    }

    /**
     * Anchors the forgot-PIN menu to the tapped view; only the forgot-pin item is handled, and any
     * other item returns false.
     */
    public void showFilterPopup(View v) {
        PopupMenu popup = new PopupMenu(AONE_PinLockActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.menu_popup_forgot_pin, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_forgot_pin:
                        showForgotPasswordDialog();
                        return true;
                }
                return false;
            }
        });

        popup.show(); //showing popup menu
    }

}
