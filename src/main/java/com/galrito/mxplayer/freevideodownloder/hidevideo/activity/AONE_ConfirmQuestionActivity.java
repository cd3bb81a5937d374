package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

/**
 * Saves the security question and answer, then the PIN and login_type 0, and opens the lock screen
 * with request 1010. On API 21 and later, most devices must first grant usage access.
 */
public class AONE_ConfirmQuestionActivity extends AppCompatActivity {

    EditText answerInput;
    Spinner questionSpinner;

    ImageView doneButton;


    /**
     * The turn-on button opens the system usage access settings. After returning, the user must
     * tap done again.
     */
    public void showUsageAccessDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.aone_layout_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        TextView textView = (TextView) inflate.findViewById(R.id.tvcancel);
        inflate.findViewById(R.id.ivTurnOn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                dialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    @Override
    protected void onActivityResult(int i, int i2, Intent data) {
        super.onActivityResult(i, i2, data);
        // Only request 1010 returning RESULT_OK closes this screen with RESULT_OK.
        if (i == 1010 & (i2 == -1)) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aone_activity_confirm_question);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                AONE_ConfirmQuestionActivity.this.onBackPressed();
            }
        });
        questionSpinner = findViewById(R.id.spinner_question);
        answerInput = findViewById(R.id.etAnswer);
        doneButton = findViewById(R.id.tvDone);
        String[] stringArray = getResources().getStringArray(R.array.array_question);
        ArrayAdapter adapter = new ArrayAdapter((Context) this, android.R.layout.simple_spinner_item, (Object[]) stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Only an exactly empty answer is rejected. Whitespace passes.
                if (answerInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter security question answer..", 0).show();
                } else if (Build.VERSION.SDK_INT >= 21) {
                    String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
                    // The question and answer are stored before the usage access check, so they
                    // persist even when access is still missing.
                    PrefUtils.putString(getApplicationContext(), "security_answer", answerInput.getText().toString());
                    PrefUtils.putString(getApplicationContext(), "security_question", questionSpinner.getSelectedItem().toString());
                    // LG devices other than Nexus skip the usage access check
                    if (deviceName.toLowerCase().contains(("LG").toLowerCase())) {
                        if (!deviceName.toLowerCase().contains("Nexus".toLowerCase())) {
                            AONE_ConfirmQuestionActivity aone_confirmQuestionActivity = AONE_ConfirmQuestionActivity.this;
                            // The "Pin" extra (capital P) is read from getExtras(), which is null
                            // when the intent has no extras.
                            PrefUtils.putString(aone_confirmQuestionActivity, "pin", aone_confirmQuestionActivity.getIntent().getExtras().getString("Pin"));
                            PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                            startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                            return;
                        } else if (!isUsageAccessGranted(getApplicationContext())) {
                            showUsageAccessDialog();
                        } else {
                            AONE_ConfirmQuestionActivity aone_confirmQuestionActivity2 = AONE_ConfirmQuestionActivity.this;
                            PrefUtils.putString(aone_confirmQuestionActivity2, "pin", aone_confirmQuestionActivity2.getIntent().getExtras().getString("Pin"));
                            PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                            startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                            return;
                        }
                    } else if (!isUsageAccessGranted(getApplicationContext())) {
                        showUsageAccessDialog();
                    } else {
                        AONE_ConfirmQuestionActivity aone_confirmQuestionActivity3 = AONE_ConfirmQuestionActivity.this;
                        PrefUtils.putString(aone_confirmQuestionActivity3, "pin", aone_confirmQuestionActivity3.getIntent().getExtras().getString("Pin"));
                        PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                        startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                    }
                } else {
                    // Below API 21 there is no usage access check.
                    AONE_ConfirmQuestionActivity aone_confirmQuestionActivity4 = AONE_ConfirmQuestionActivity.this;
                    PrefUtils.putString(aone_confirmQuestionActivity4, "pin", aone_confirmQuestionActivity4.getIntent().getExtras().getString("Pin"));
                    PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                    startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request 124 only reads the grant result and does nothing with it. Other codes go to
        // super.
        if (i != 124) {
            super.onRequestPermissionsResult(i, strArr, iArr);
        } else if (iArr.length == 1) {
            int grantResult = iArr[0];
        }
    }
    public static boolean isUsageAccessGranted(Context context) {
        // "appops" is the AppOpsManager service. Only MODE_ALLOWED (0) counts as granted, so the
        // default mode reads as not granted.
        return ((AppOpsManager) context.getSystemService("appops")).checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == 0;
    }

}
