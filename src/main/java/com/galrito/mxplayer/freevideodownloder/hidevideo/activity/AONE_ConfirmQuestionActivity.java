/*
 * Asks the user to pick a security question and type an answer, saves both, and stores the pin
 * passed in the Pin extra with login type 0. It then opens AONE_VideoLockFragment with request
 * code 1010. On Lollipop and later, most devices must first have granted this app usage access. If
 * access is missing, a dialog offers to open the system usage access settings, and only the
 * question and answer have been stored. When the started screen returns RESULT_OK this activity
 * passes RESULT_OK on and closes, while the back key reports RESULT_CANCELED.
 */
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

public class AONE_ConfirmQuestionActivity extends AppCompatActivity {

    EditText answerInput;
    Spinner questionSpinner;

    ImageView doneButton;


    /**
     * Builds a dialog from aone_layout_permission. Its turn-on button opens the usage access
     * settings screen and dismisses the dialog; cancel only dismisses it. The grant is checked
     * again only when the user presses done once more.
     */
    public void showUsageAccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.aone_layout_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.tvcancel);
        dialogView.findViewById(R.id.ivTurnOn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success from request 1010 closes this screen, handing RESULT_OK back to whoever
        // started it.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the back arrow both report RESULT_CANCELED, unlike a completed flow.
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
        // The questions come from the array_question resource. The text of the selected spinner
        // item, not its index, is what gets saved.
        String[] questions = getResources().getStringArray(R.array.array_question);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Only an exactly empty answer is rejected. An answer of spaces is accepted and
                // saved as typed.
                if (answerInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter security question answer..", Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Manufacturer and model are joined and matched case-insensitively. For
                    // example, "LGE Nexus 5" contains both "lg" and "nexus", so it still goes
                    // through the usage access check.
                    String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
                    PrefUtils.putString(getApplicationContext(), "security_answer", answerInput.getText().toString());
                    PrefUtils.putString(getApplicationContext(), "security_question", questionSpinner.getSelectedItem().toString());
                    // LG devices other than Nexus skip the usage access check
                    if (deviceName.toLowerCase().contains(("LG").toLowerCase())) {
                        if (!deviceName.toLowerCase().contains("Nexus".toLowerCase())) {
                            // The intent must carry extras with a Pin key, since the pin is read
                            // from them at this point.
                            PrefUtils.putString(AONE_ConfirmQuestionActivity.this, "pin", getIntent().getExtras().getString("Pin"));
                            PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                            startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                            return;
                        } else if (!isUsageAccessGranted(getApplicationContext())) {
                            showUsageAccessDialog();
                        } else {
                            PrefUtils.putString(AONE_ConfirmQuestionActivity.this, "pin", getIntent().getExtras().getString("Pin"));
                            PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                            startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                            return;
                        }
                    } else if (!isUsageAccessGranted(getApplicationContext())) {
                        showUsageAccessDialog();
                    } else {
                        PrefUtils.putString(AONE_ConfirmQuestionActivity.this, "pin", getIntent().getExtras().getString("Pin"));
                        PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                        startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                    }
                } else {
                    // Below Lollipop no usage access check runs and the question and answer are
                    // not written; only the pin and login type are.
                    PrefUtils.putString(AONE_ConfirmQuestionActivity.this, "pin", getIntent().getExtras().getString("Pin"));
                    PrefUtils.putInt(AONE_ConfirmQuestionActivity.this, "login_type", 0);
                    startActivityForResult(new Intent(AONE_ConfirmQuestionActivity.this, AONE_VideoLockFragment.class), 1010);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 124) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 1) {
            int grantResult = grantResults[0];
        }
    }
    /**
     * checkOpNoThrow returns a mode instead of throwing, and it is asked about this process's uid
     * and this app's package name.
     */
    public static boolean isUsageAccessGranted(Context context) {
        // Only MODE_ALLOWED counts as granted, so the default mode reads as not granted.
        return ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

}
