/*
 * Collects a recovery email address and then moves on to pin setup. bindViews must run before
 * setupSaveButton, because the save listener is attached to the button that bindViews looks up. A
 * click trims the input, rejects empty text, and checks it against the platform email pattern. A
 * valid address is passed to both EmailStore and PrefUtils, then AONE_SetPinLockActivity is
 * started and this screen closes.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_SetPinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.EmailStore;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_AddEmailIdActivity extends AppCompatActivity  {

    public EditText emailInput;
    private ImageView saveButton;

    private void setupSaveButton() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Comparing against an empty string is only true for empty text, so input of only
                // spaces is trimmed to nothing and gets the Enter Email Id toast rather than the
                // invalid-format one.
                if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Email Id", Toast.LENGTH_LONG).show();
                } else if (isValidEmail(emailInput.getText().toString().trim())) {
                    EmailStore.saveEmail(getApplicationContext(), emailInput.getText().toString().trim());
                    PrefUtils.putString(getApplicationContext(), "security_email", emailInput.getText().toString());
                    // Request code 1011 is the value onActivityResult checks for.
                    startActivityForResult(new Intent(getApplicationContext(), AONE_SetPinLockActivity.class), 1011);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid Email Id", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void bindViews() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AONE_AddEmailIdActivity.this.onBackPressed();
            }
        });

        emailInput = (EditText) findViewById(R.id.user_email_id);
        saveButton = (ImageView) findViewById(R.id.email_save_btn);
    }

    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1011 returning RESULT_OK closes this screen.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aone_activity_add_email_id);
        bindViews();
        setupSaveButton();
    }
}
