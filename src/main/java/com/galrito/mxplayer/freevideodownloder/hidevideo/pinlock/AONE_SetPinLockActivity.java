/*
 * Collects a four-digit PIN on an on-screen keypad and passes it to AONE_ConfirmPinLockActivity to
 * be entered a second time. onCreate first checks for a stored "pin". If one exists and the screen
 * was not opened with from_main, it sends the user to AONE_PinLockActivity and never builds this
 * layout. Otherwise bindViews looks up the views, styles the keys and attaches listeners. Every
 * key press edits the shared enteredPin string and calls updateDots, which redraws four dots and
 * opens the confirm screen on the fourth digit. Both child screens use request code 58, and a
 * RESULT_OK from either is passed back to the caller.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_SetPinLockActivity extends AppCompatActivity {
    LinearLayout passcodeLayout;
    /**
     * The twelve keypad cells and the four dots below stay null if onCreate takes the redirect
     * path, because bindViews never runs in that case.
     */
    RelativeLayout oneKey;
    RelativeLayout twoKey;
    RelativeLayout threeKey;
    RelativeLayout fourKey;
    RelativeLayout fiveKey;
    RelativeLayout sixKey;
    RelativeLayout sevenKey;
    RelativeLayout eightKey;
    RelativeLayout nineKey;
    RelativeLayout zeroKey;
    RelativeLayout backspaceKey;
    RelativeLayout clearKey;
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;
    /**
     * Holds at most one live player. Each key press releases the previous one before creating a
     * new one, and onDestroy releases the last.
     */
    MediaPlayer clickSound;
    /**
     * Read once from the launching intent's "from_main" extra. It decides whether an existing PIN
     * forces a redirect, and it is forwarded to the confirm screen unchanged.
     */
    private boolean fromMain;
    /**
     * Digits typed so far, kept between 0 and 4 characters by the length check in every digit
     * listener. backspace and clear shorten it; the digit keys only append.
     */
    String enteredPin = "";

    /**
     * All twelve listeners share the same sound preamble. The ten digit keys then append their
     * digit, backspace calls deleteLastDigit and clear calls clearPin. Each path ends in
     * updateDots, so the dots always match enteredPin.
     */
    private void setupKeyListeners() {
        oneKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Releasing before creating a new player stops rapid taps from piling up players
                // that are never freed.
                if (clickSound != null) {
                    clickSound.release();
                }
                // The click plays only when "param_valid_sound" is exactly 1. Any other stored
                // value skips it, and clickSound keeps pointing at the player just released above.
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }
                // Once four digits are entered, digit keys do nothing. enteredPin is not reset
                // when the confirm screen returns, so digits stay blocked until backspace or clear
                // shortens the string.
                if (enteredPin.length() != 4) {
                    // String plus int concatenates the digit as text: "12" + 3 gives "123", not a
                    // sum.
                    enteredPin += 1;
                    updateDots(enteredPin);
                }
            }
        });

        twoKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += 2;
                    updateDots(enteredPin);
                }
            }
        });


        threeKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 3;
                    updateDots(enteredPin);
                }
            }
        });

        fourKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }


                if (enteredPin.length() != 4) {
                    enteredPin += 4;
                    updateDots(enteredPin);
                }
            }
        });

        fiveKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 5;
                    updateDots(enteredPin);
                }
            }
        });

        sixKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 6;
                    updateDots(enteredPin);
                }
            }
        });

        sevenKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 7;
                    updateDots(enteredPin);
                }
            }
        });

        eightKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 8;
                    updateDots(enteredPin);
                }
            }
        });

        nineKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 9;
                    updateDots(enteredPin);
                }
            }
        });

        zeroKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }

                if (enteredPin.length() != 4) {
                    enteredPin += 0;
                    updateDots(enteredPin);
                }
            }
        });

        backspaceKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }
                // Passes the current field value, and deleteLastDigit writes the shortened result
                // back to enteredPin.
                deleteLastDigit(enteredPin);
            }
        });

        clearKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (clickSound != null) {
                    clickSound.release();
                }
                if (PrefUtils.getInt(AONE_SetPinLockActivity.this,"param_valid_sound") == 1) {
                    clickSound = MediaPlayer.create(AONE_SetPinLockActivity.this, R.raw.click);
                    clickSound.start();
                }
                clearPin();
            }
        });
    }

    /**
     * Sets all four dots for the given length: filled dots for the digits entered, open dots for
     * the rest. For example, "73" shows dot1 and dot2 filled and dot3 and dot4 open. Lengths
     * outside 0–4 match no branch and change nothing. If setting an image throws, the catch clears
     * enteredPin and redraws for an empty PIN.
     */
    public void updateDots(String pin) {
        if (pin.length() == 0) {
            try {
                dot1.setImageResource(R.drawable.open_dot);
                dot2.setImageResource(R.drawable.open_dot);
                dot3.setImageResource(R.drawable.open_dot);
                dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 1) {
            try {
                dot1.setImageResource(R.drawable.feel_dot);
                dot2.setImageResource(R.drawable.open_dot);
                dot3.setImageResource(R.drawable.open_dot);
                dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 2) {
            try {
                dot1.setImageResource(R.drawable.feel_dot);
                dot2.setImageResource(R.drawable.feel_dot);
                dot3.setImageResource(R.drawable.open_dot);
                dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        if (pin.length() == 3) {
            try {
                dot1.setImageResource(R.drawable.feel_dot);
                dot2.setImageResource(R.drawable.feel_dot);
                dot3.setImageResource(R.drawable.feel_dot);
                dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        }
        // Reaching four digits is the only trigger for moving on. Appending the fourth digit both
        // fills the last dot and opens the confirm screen in the same call.
        if (pin.length() == 4) {
            try {
                dot1.setImageResource(R.drawable.feel_dot);
                dot2.setImageResource(R.drawable.feel_dot);
                dot3.setImageResource(R.drawable.feel_dot);
                dot4.setImageResource(R.drawable.feel_dot);
            } catch (Exception e) {
                enteredPin = "";
                updateDots(enteredPin);
            }
        // The confirm screen gets the PIN under "Pin" and the from_main flag. Request 58 routes
        // its result to onActivityResult, which closes this screen only on RESULT_OK.
        Intent intent = new Intent(this, AONE_ConfirmPinLockActivity.class);
            Bundle extras = new Bundle();
            extras.putString("Pin", pin);
            extras.putBoolean("from_main", fromMain);
            intent.putExtras(extras);
            startActivityForResult(intent, 58);
        }
    }

    /**
     * Takes the PIN as a parameter but stores the result in the enteredPin field. An empty PIN
     * returns with no redraw. For "483" the field becomes "48" and dot3 turns back to open.
     */
    public void deleteLastDigit(String pin) {
        Log.e("clear",""+pin);
        if (pin.length() == 0) {
            return;
        }
        // Lengths above 4 are not handled, but the digit listeners never let enteredPin grow past
        // four.
        if (pin.length() == 1 || pin.length() == 2 || pin.length() == 3 || pin.length() == 4) {
            enteredPin = pin.substring(0, pin.length() - 1);
            updateDots(enteredPin);
        }
    }

    /**
     * Empties the field and redraws, so all four dots show open whatever the previous length.
     */
    public void clearPin() {
        enteredPin = "";
        updateDots(enteredPin);
    }

    /**
     * Must run after setContentView, because findViewById looks up ids in that layout. The
     * background and listener calls at the end depend on the key fields being set first.
     */
    public void bindViews() {
        oneKey = (RelativeLayout) findViewById(R.id.lout_num1);
        twoKey = (RelativeLayout) findViewById(R.id.lout_num2);
        threeKey = (RelativeLayout) findViewById(R.id.lout_num3);
        fourKey = (RelativeLayout) findViewById(R.id.lout_num4);
        fiveKey = (RelativeLayout) findViewById(R.id.lout_num5);
        sixKey = (RelativeLayout) findViewById(R.id.lout_num6);
        sevenKey = (RelativeLayout) findViewById(R.id.lout_num7);
        eightKey = (RelativeLayout) findViewById(R.id.lout_num8);
        nineKey = (RelativeLayout) findViewById(R.id.lout_num9);
        zeroKey = (RelativeLayout) findViewById(R.id.lout_num0);
        backspaceKey = (RelativeLayout) findViewById(R.id.lout_numback);
        clearKey = (RelativeLayout) findViewById(R.id.lout_clear);
        passcodeLayout = (LinearLayout) findViewById(R.id.lout_main_passcode);
        dot1 = (ImageView) findViewById(R.id.img_dot1);
        dot2 = (ImageView) findViewById(R.id.img_dot2);
        dot3 = (ImageView) findViewById(R.id.img_dot3);
        dot4 = (ImageView) findViewById(R.id.img_dot4);

        // Styles the keys before the listeners are attached. The two calls touch different
        // properties, so they could run in either order.
        applyKeyBackgrounds();
        setupKeyListeners();
    }

    /**
     * Runs from onCreate before setContentView, so this screen has no layout of its own. A
     * "login_type" of 0 or 1 opens AONE_PinLockActivity; any other value returns without starting
     * anything. In that case the activity stays open with no content until the user backs out.
     */
    public void redirectToPinLock() {
        Intent intent;
        // The only difference between the two accepted types is which Context builds the intent:
        // the activity for 0 and the application context for 1.
        if (PrefUtils.getInt(getApplicationContext(), "login_type") == 0) {
            intent = new Intent(this, AONE_PinLockActivity.class);
        } else if (PrefUtils.getInt(getApplicationContext(), "login_type") != 1) {
            return;
        } else {
            intent = new Intent(getApplicationContext(), AONE_PinLockActivity.class);
        }
        // The lock screen receives "from_app" set to true and this app's package name under
        // "Packagename".
        intent.putExtra("from_app", true);
        intent.putExtra("Packagename", getPackageName());
        // Reuses request code 58, so a RESULT_OK from the lock screen finishes this screen the
        // same way a confirmed PIN does.
        startActivityForResult(intent, 58);
    }

    /**
     * Only "valid_teme" equal to 0 gives the ten digit keys the number_press background. Backspace
     * and clear keep their layout backgrounds in every case.
     */
    public void applyKeyBackgrounds() {
        if (PrefUtils.getInt(this,"valid_teme") == 0) {
            oneKey.setBackgroundResource(R.drawable.number_press);
            twoKey.setBackgroundResource(R.drawable.number_press);
            threeKey.setBackgroundResource(R.drawable.number_press);
            fourKey.setBackgroundResource(R.drawable.number_press);
            fiveKey.setBackgroundResource(R.drawable.number_press);
            sixKey.setBackgroundResource(R.drawable.number_press);
            sevenKey.setBackgroundResource(R.drawable.number_press);
            eightKey.setBackgroundResource(R.drawable.number_press);
            nineKey.setBackgroundResource(R.drawable.number_press);
            zeroKey.setBackgroundResource(R.drawable.number_press);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 58 closes this screen, and it passes RESULT_OK on to the
        // caller. This covers both the confirm screen and the lock screen from redirectToPinLock,
        // since both use 58. Any other result leaves this screen open for a new entry.
        if (requestCode == 58 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back closes this screen as cancelled: no PIN was set or checked.
     */
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player left over from the last key press, if any.
        if (clickSound != null)
            clickSound.release();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Defaults to false when the extra is missing. In that case a stored PIN always leads to
        // the redirect below.
        fromMain = getIntent().getBooleanExtra("from_main", false);
        // A non-empty stored "pin" means a PIN already exists. Unless the caller set from_main,
        // the user must pass the lock screen rather than set a new PIN here.
        if (!PrefUtils.getString(this, "pin").equals("") && !fromMain) {
            redirectToPinLock();
            // Returning here skips setContentView and bindViews, so no view fields are assigned on
            // this path.
            return;
        }
        setContentView(R.layout.aone_activity_set_confirm_pin_activity);
        bindViews();
        // If "theme_type" differs from this app's package name, the stored "digit_bg" drawable is
        // applied directly, even when it is null. If it matches, a missing drawable falls back to
        // white.
        if (!PrefUtils.getString(getApplicationContext(), "theme_type").equals(getPackageName())) {
            passcodeLayout.setBackground(PrefUtils.getDrawable(getApplicationContext(), "digit_bg"));
        } else if (PrefUtils.getDrawable(getApplicationContext(), "digit_bg") == null) {
            passcodeLayout.setBackgroundResource(R.color.white);
        } else {
            passcodeLayout.setBackgroundDrawable(PrefUtils.getDrawable(getApplicationContext(), "digit_bg"));
        }
    }
}
