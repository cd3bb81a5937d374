/*
 * Finishes a password change. The done button copies the new pin and login type into preferences,
 * choosing by the type extra, then leaves through onBackPressed. onBackPressed opens
 * AONE_VideoLockFragment, reports RESULT_OK and closes.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class AONE_ChangePasswordDoneActivity extends AppCompatActivity {

    TextView doneButton;




    private void setupDoneButton() {
        this.doneButton = (TextView) findViewById(R.id.ivDone);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Type "0" writes login_type 0 and the pin extra. Type "1" also copies the
                // file_name_temp preference into file_name before writing login_type 1. Any other
                // type writes nothing but still leaves through onBackPressed.
                if(getIntent().getStringExtra("type").equals("0")) {
                    PrefUtils.putInt(getApplicationContext(), "login_type", 0);
                    PrefUtils.putString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
                }else if(getIntent().getStringExtra("type").equals("1")) {
                    PrefUtils.putString(getApplicationContext(), "file_name", PrefUtils.getString(getApplicationContext(), "file_name_temp"));
                    PrefUtils.putInt(getApplicationContext(), "login_type", 1);
                    PrefUtils.putString(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the done button and the system back key arrive here, so either way the lock screen
        // is started before this one finishes.
        startActivity(new Intent(getApplicationContext(),AONE_VideoLockFragment.class));
        setResult(RESULT_OK);
        finish();
    }

   @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.aone_activity_change_password);
      setupDoneButton();

    }
}
