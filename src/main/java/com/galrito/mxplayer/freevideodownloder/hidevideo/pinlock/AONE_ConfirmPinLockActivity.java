/*
 * Has the user type a four-digit PIN a second time and checks it against the PIN passed in through
 * the "Pin" extra. onCreate reads the extras, then initViews binds the keypad, dots and captions,
 * styles the keys and wires the listeners. Each digit key appends to enteredPin and calls
 * updatePinDots, which redraws the four dots and, on the fourth digit, either shakes and resets or
 * opens the next screen with request code 58. A RESULT_OK from that screen is passed back up
 * through onActivityResult, and the back key returns RESULT_CANCELED.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_ChangePasswordDoneActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.activity.AONE_ConfirmQuestionActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_ConfirmPinLockActivity extends AppCompatActivity {
    /**
     * Read from the "from_main" extra in onCreate, false when absent; on a match it picks which
     * screen opens next and which extras that screen gets.
     */
    private boolean fromMain;

    TextView enterPasswordText;
    /**
     * Digits typed so far, from zero to four characters. Digit keys only append while the length
     * is not 4, and a mismatch, the clear key or a caught exception resets it to "".
     */
    String enteredPin = "";
    /**
     * Taken from the "Pin" extra; the typed PIN must equal this string exactly, compared with
     * equals once four digits are in.
     */
    String expectedPin;

    RelativeLayout num1Layout;
    RelativeLayout num2Layout;
    RelativeLayout num3Layout;
    RelativeLayout num4Layout;
    RelativeLayout num5Layout;
    RelativeLayout num6Layout;
    RelativeLayout num7Layout;
    RelativeLayout num8Layout;
    RelativeLayout num9Layout;
    RelativeLayout num0Layout;
    RelativeLayout numBackLayout;
    RelativeLayout clearLayout;
    LinearLayout passcodeLayout;
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;
    TextView confirmPasswordText;
    /**
     * Every key listener shares this player: each press releases the current one before it may
     * create a fresh one, and onDestroy releases whatever is left.
     */
    MediaPlayer clickPlayer;

    /**
     * Twelve listeners are set here: ten digit keys that differ only in the character they append,
     * plus back and clear. It relies on initViews having already bound every layout field, so it
     * must run after those lookups.
     */
    private void setupKeypadListeners() {
        this.num1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing the previous click player first means a fast series of taps does not
                // leave several MediaPlayer instances holding audio resources.
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                // The click sound plays only when the int preference "param_valid_sound" is 1;
                // with any other value the key still works silently.
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                // A fifth press is ignored, because the fourth press has already run the
                // comparison in updatePinDots. For example, "123" becomes "1231", all four dots
                // fill and the check runs.
                if (enteredPin.length() != 4) {
                    enteredPin += "1";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "2";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "3";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "4";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "5";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "6";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "7";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "8";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num9Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "9";
                    updatePinDots(enteredPin);
                }
            }
        });
        this.num0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                if (enteredPin.length() != 4) {
                    enteredPin += "0";
                    updatePinDots(enteredPin);
                }
            }
        });
        // The back key passes the current value to deleteDigit, which trims it and redraws the
        // dots.
        this.numBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                deleteDigit(enteredPin);
            }
        });
        // The clear key drops every typed digit at once through clearPin.
        this.clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPlayer != null) {
                    clickPlayer.release();
                }
                if (PrefUtils.getInt(AONE_ConfirmPinLockActivity.this, "param_valid_sound") == 1) {
                    clickPlayer = MediaPlayer.create(AONE_ConfirmPinLockActivity.this, R.raw.click);
                    clickPlayer.start();
                }
                clearPin();
            }
        });
    }

    /**
     * The length of pin decides the dots: the first n get feel_dot and the rest open_dot, so "12"
     * fills dot1 and dot2. A length outside 0 to 4 matches no branch and changes nothing. If
     * setting an image throws, the PIN is reset and the dots are redrawn empty.
     */
    public void updatePinDots(String pin) {
        if (pin.length() == 0) {
            try {
                this.dot1.setImageResource(R.drawable.open_dot);
                this.dot2.setImageResource(R.drawable.open_dot);
                this.dot3.setImageResource(R.drawable.open_dot);
                this.dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                this.enteredPin = "";
                updatePinDots("");
            }
        }
        if (pin.length() == 1) {
            try {
                this.dot1.setImageResource(R.drawable.feel_dot);
                this.dot2.setImageResource(R.drawable.open_dot);
                this.dot3.setImageResource(R.drawable.open_dot);
                this.dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                this.enteredPin = "";
                updatePinDots("");
            }
        }
        if (pin.length() == 2) {
            try {
                this.dot1.setImageResource(R.drawable.feel_dot);
                this.dot2.setImageResource(R.drawable.feel_dot);
                this.dot3.setImageResource(R.drawable.open_dot);
                this.dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                this.enteredPin = "";
                updatePinDots("");
            }
        }
        if (pin.length() == 3) {
            try {
                this.dot1.setImageResource(R.drawable.feel_dot);
                this.dot2.setImageResource(R.drawable.feel_dot);
                this.dot3.setImageResource(R.drawable.feel_dot);
                this.dot4.setImageResource(R.drawable.open_dot);
            } catch (Exception e) {
                this.enteredPin = "";
                updatePinDots("");
            }
        }
        if (pin.length() == 4) {
            try {
                this.dot1.setImageResource(R.drawable.feel_dot);
                this.dot2.setImageResource(R.drawable.feel_dot);
                this.dot3.setImageResource(R.drawable.feel_dot);
                this.dot4.setImageResource(R.drawable.feel_dot);
            } catch (Exception e) {
                this.enteredPin = "";
                updatePinDots("");
            }
            // Only a fourth digit reaches this check. On a mismatch the view shakelayout plays the
            // shake animation and the entry is cleared so the user can retry. For example,
            // expected "1234" and typed "1243" shakes and shows four open dots.
            if (!this.expectedPin.equals(pin)) {
                try {
                    findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    this.enteredPin = "";
                    updatePinDots("");
                } catch (Exception e) {
                    enteredPin = "";
                    updatePinDots("");
                }
            } else {
                // On a match, fromMain picks the target. From the main flow,
                // AONE_ChangePasswordDoneActivity gets the PIN under the lowercase key "pin" plus
                // "type" set to "0". Otherwise AONE_ConfirmQuestionActivity gets it under "Pin"
                // inside a Bundle. The two key spellings differ.
                Intent intent;
                if (this.fromMain) {
                    intent = new Intent(this, AONE_ChangePasswordDoneActivity.class);
                    intent.putExtra("pin", pin);
                    intent.putExtra("type", "0");
                } else {
                    intent = new Intent(this, AONE_ConfirmQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Pin", pin);
                    intent.putExtras(bundle);
                }
                // Request code 58 must stay equal to the value tested in onActivityResult, or a
                // successful result from the next screen will not close this one.
                startActivityForResult(intent, 58);
            }
        }
    }

    /**
     * Removes the last typed digit and redraws. For example, "123" becomes "12" and dot3 turns
     * back to open_dot. An empty string returns at once, and lengths above 4 are left alone.
     */
    public void deleteDigit(String pin) {
        // Logs the incoming length under the tag "clear" before any change.
        Log.e("clear", "" + pin.length());
        if (pin.length() == 0) {
            return;
        }
        if (pin.length() == 1 || pin.length() == 2 || pin.length() == 3 || pin.length() == 4) {
            this.enteredPin = pin.substring(0, pin.length() - 1);
            updatePinDots(this.enteredPin);
        }
    }

    /**
     * Resets the entry and shows four open dots; no comparison runs because the length is zero.
     */
    public void clearPin() {
        this.enteredPin = "";
        updatePinDots("");
    }

    /**
     * Looks up every view by id, so it must run after setContentView. The ten digit keys, back,
     * clear, the passcode container, the four dots and both captions are bound here before styling
     * and listeners are applied.
     */
    public void initViews() {
        this.num1Layout = (RelativeLayout) findViewById(R.id.lout_num1);
        this.num2Layout = (RelativeLayout) findViewById(R.id.lout_num2);
        this.num3Layout = (RelativeLayout) findViewById(R.id.lout_num3);
        this.num4Layout = (RelativeLayout) findViewById(R.id.lout_num4);
        this.num5Layout = (RelativeLayout) findViewById(R.id.lout_num5);
        this.num6Layout = (RelativeLayout) findViewById(R.id.lout_num6);
        this.num7Layout = (RelativeLayout) findViewById(R.id.lout_num7);
        this.num8Layout = (RelativeLayout) findViewById(R.id.lout_num8);
        this.num9Layout = (RelativeLayout) findViewById(R.id.lout_num9);
        this.num0Layout = (RelativeLayout) findViewById(R.id.lout_num0);
        this.numBackLayout = (RelativeLayout) findViewById(R.id.lout_numback);
        this.clearLayout = (RelativeLayout) findViewById(R.id.lout_clear);
        this.passcodeLayout = (LinearLayout) findViewById(R.id.lout_main_passcode);
        this.dot1 = (ImageView) findViewById(R.id.img_dot1);
        this.dot2 = (ImageView) findViewById(R.id.img_dot2);
        this.dot3 = (ImageView) findViewById(R.id.img_dot3);
        this.dot4 = (ImageView) findViewById(R.id.img_dot4);
        this.enterPasswordText = (TextView) findViewById(R.id.txt_enter_password);
        this.confirmPasswordText = (TextView) findViewById(R.id.txt_Confirm_password);
        // The shared layout hides the first-entry caption and shows the confirm caption.
        this.enterPasswordText.setVisibility(View.GONE);
        this.confirmPasswordText.setVisibility(View.VISIBLE);
        applyKeypadBackground();
        setupKeypadListeners();
    }

    /**
     * The ten digit keys get the number_press background only when the int preference "valid_teme"
     * is 0; back and clear are never restyled here.
     */
    public void applyKeypadBackground() {
        if (PrefUtils.getInt(this, "valid_teme") == 0) {
            this.num1Layout.setBackgroundResource(R.drawable.number_press);
            this.num2Layout.setBackgroundResource(R.drawable.number_press);
            this.num3Layout.setBackgroundResource(R.drawable.number_press);
            this.num4Layout.setBackgroundResource(R.drawable.number_press);
            this.num5Layout.setBackgroundResource(R.drawable.number_press);
            this.num6Layout.setBackgroundResource(R.drawable.number_press);
            this.num7Layout.setBackgroundResource(R.drawable.number_press);
            this.num8Layout.setBackgroundResource(R.drawable.number_press);
            this.num9Layout.setBackgroundResource(R.drawable.number_press);
            this.num0Layout.setBackgroundResource(R.drawable.number_press);
        }
    }

    // Closes this screen once the next step of the PIN setup has finished successfully
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the base class's own result handling in place before this
        // screen decides whether to close.
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: the request code is 58 and the result is RESULT_OK.
        if (requestCode == 58 && resultCode == RESULT_OK) {
            // Passing RESULT_OK on lets the screen that opened this one finish too, so the whole
            // PIN setup chain closes after a successful final step.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED: the PIN is not stored yet.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The last click player created by a key press is released here so it does not outlive the
        // activity.
        super.onDestroy();
        if (clickPlayer != null)
            clickPlayer.release();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews, since every field is found with findViewById in
        // that layout.
        setContentView(R.layout.aone_activity_set_confirm_pin_activity);
        // Without "from_main" in the intent this defaults to false, which leads a successful match
        // to AONE_ConfirmQuestionActivity.
        this.fromMain = getIntent().getBooleanExtra("from_main", false);
        // The launching intent must carry extras that hold a "Pin" string; that string becomes the
        // value the typed digits are compared with.
        this.expectedPin = getIntent().getExtras().getString("Pin");
        initViews();
        // The background of the passcode area depends on the stored "theme_type" string. When it
        // differs from the package name, the stored "digit_bg" drawable is used. When it matches,
        // white is used if no "digit_bg" drawable is stored, and the stored drawable otherwise.
        if (!PrefUtils.getString(getApplicationContext(), "theme_type").equals(getPackageName())) {
            this.passcodeLayout.setBackground(PrefUtils.getDrawable(getApplicationContext(), "digit_bg"));
        } else if (PrefUtils.getDrawable(getApplicationContext(), "digit_bg") == null) {
            this.passcodeLayout.setBackgroundResource(R.color.white);
        } else {
            this.passcodeLayout.setBackgroundDrawable(PrefUtils.getDrawable(getApplicationContext(), "digit_bg"));
        }
    }
}
