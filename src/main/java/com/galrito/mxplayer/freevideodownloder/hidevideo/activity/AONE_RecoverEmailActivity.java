/*
 * Lets the user regain access by typing the recovery email. An empty field, or text that differs
 * from the stored "security_email" value, shows a toast. A match opens AONE_SetPinLockActivity for
 * a result under request code 1011. When that screen returns RESULT_OK, this activity passes
 * RESULT_OK on to its caller and closes. The back arrow and the back key both close it with
 * RESULT_CANCELED.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_SetPinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_RecoverEmailActivity extends AppCompatActivity {

    /**
     * The typed text is compared as an exact string, so case and spacing must match the stored
     * value.
     */
    public EditText emailInput;
    private ImageView emailSaveButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // True only when the PIN screen started below (request 1011) returns RESULT_OK.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the lock screen stays locked.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aone_activity_recover_email);
        // The toolbar arrow reuses onBackPressed, so both ways out report RESULT_CANCELED.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AONE_RecoverEmailActivity.this.onBackPressed();
            }
        });
        this.emailInput = (EditText) findViewById(R.id.user_email_id);
        this.emailSaveButton = (ImageView) findViewById(R.id.email_save_btn);
        this.emailSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context applicationContext;
                String message;
                // The empty check uses equals(""), so a field of only spaces is not caught here
                // and goes on to the email comparison.
                if (AONE_RecoverEmailActivity.this.emailInput.getText().toString().equals("")) {
                    applicationContext = AONE_RecoverEmailActivity.this.getApplicationContext();
                    message = "Enter Email Address";
                } else if (AONE_RecoverEmailActivity.this.emailInput.getText().toString().equals(PrefUtils.getString(AONE_RecoverEmailActivity.this.getApplicationContext(), "security_email"))) {
                    Intent intent = new Intent(AONE_RecoverEmailActivity.this.getBaseContext(), AONE_SetPinLockActivity.class);
                    // Request code 1011 ties the PIN screen's result to onActivityResult above.
                    AONE_RecoverEmailActivity.this.startActivityForResult(intent, 1011);
                    PrefUtils.applyToActivity(AONE_RecoverEmailActivity.this);
                    // This stores the typed text under the same key, and since it just matched,
                    // the saved value stays the same.
                    PrefUtils.putString(AONE_RecoverEmailActivity.this.getApplicationContext(), "security_email", AONE_RecoverEmailActivity.this.emailInput.getText().toString());
                    // The return skips the shared toast at the end of the handler.
                    return;
                } else {
                    applicationContext = AONE_RecoverEmailActivity.this.getApplicationContext();
                    message = "Please enter register email address...";
                }
                // Both rejection branches end here with one short toast.
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
