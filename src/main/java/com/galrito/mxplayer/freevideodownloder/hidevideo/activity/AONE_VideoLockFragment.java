/*
 * Shows the files held in AONE_ChooseVideosActivity.videoDir as a selectable grid and moves the
 * chosen ones back out. initViews binds the views, resets the list and starts LoadVideosTask,
 * which reads the folder off the main thread and installs either a VideoGridAdapter or the
 * empty-state layout. Tapping cells toggles a per-position selection that swaps the add button for
 * the unlock button. Unlock runs DecryptVideosTask, which renames each file into its recorded
 * folder, registers it with MediaStore, removes its HiddenVideoDb row and calls initViews again.
 * onStart reruns initViews whenever the static needsRefresh flag is set.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.HiddenVideoDb;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

public class AONE_VideoLockFragment extends AppCompatActivity {
    /**
     * The flag is static so it can be set without an instance; onStart reloads the grid when it is
     * set and then clears it.
     */
    public static boolean needsRefresh;
    /**
     * Cell taps toggle selection only while this is true; the click handler sets it back to true
     * whenever the selection count drops to 0.
     */
    public boolean selectionIdle = true;
    ImageButton addButton;
    TextView noDataTitle;
    TextView noDataMessage;
    RelativeLayout noDataLayout;
    GridView gridView;
    /**
     * This stays null until a load finds at least one file, so the unlock button does nothing
     * before then.
     */
    VideoGridAdapter gridAdapter;
    ArrayList<String> videoPaths;
    ImageView unlockButton;
    /**
     * The same dialog is shared by DecryptVideosTask's pre-execute, progress and post-execute
     * steps.
     */
    ProgressDialog progressDialog = null;

    /**
     * mkdirs also creates any missing parent folders, and an existing directory is left untouched.
     * A failure is only printed, never thrown, so the caller goes on to the rename anyway.
     */
    public void createDirectory(String dir) {
        File direct = new File(dir);
        if (!direct.exists() || !direct.isDirectory()) {
            try {
                if (direct.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This runs again after each unlock and on refresh. Each call builds a fresh list and reloads
     * it, so the old adapter's selection is dropped and the add button shows again. Click
     * listeners are reassigned, not stacked.
     */
    public void initViews() {
        noDataLayout = (RelativeLayout) findViewById(R.id.lay_nodata);
        noDataTitle = (TextView) findViewById(R.id.tvnodata);
        noDataMessage = (TextView) findViewById(R.id.tvnodata1);
        addButton = (ImageButton) findViewById(R.id.addImageButton);
        unlockButton = (ImageView) findViewById(R.id.unlockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        videoPaths = new ArrayList<>();

        unlockButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        noDataTitle.setText("Protect your private videos");
        noDataMessage.setText("Press + to add some videos");

        // Loading happens in the background, so the grid or the empty layout appears only when
        // onPostExecute runs.
        new LoadVideosTask().execute();

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                Intent intent = new Intent(AONE_VideoLockFragment.this, AONE_ChooseVideosActivity.class);
                // Request code 13 identifies the chooser's result.
                startActivityForResult(intent, 13);


            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                if (gridAdapter != null) {
                    ArrayList<String> selectedVideoPaths = gridAdapter
                            .getSelectedPaths();
                    // An empty selection shows a toast instead of starting a task.
                    if (selectedVideoPaths.size() > 0) {
                        DecryptVideosTask videoTask = new DecryptVideosTask(
                                selectedVideoPaths);
                        videoTask.execute();
                    } else {
                        Toast.makeText(AONE_VideoLockFragment.this,
                                "Select at least one photo", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AONE_VideoLockFragment.this.onBackPressed();
            }
        });

    }

    /**
     * This returns true only when the app-op mode is MODE_ALLOWED; ignored, errored or default
     * modes all give false.
     */
    public boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps
                .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                        context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Back reports RESULT_OK to the caller.
     */
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aone_fragment_lock_photos_videos);

        initViews();
        // After a 2000 ms delay, this saves the package name under "app_name". On Lollipop and
        // above, it opens the usage-access settings screen only when the manufacturer-plus-model
        // string contains "sony" in any case and hasUsageStatsPermission returns true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefUtils.putString(getApplicationContext(), "app_name", getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String deviceName = manufacturer + " " + model;
                    if (deviceName.toLowerCase().contains("Sony".toLowerCase()) && hasUsageStatsPermission(getApplicationContext())) {
                        startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));

                    }
                }
            }
        }, 2000);

    }

    public void onStart() {
        super.onStart();

        // The dialog appears on every start while the stored count is above 0. Pressing OK sets
        // the count to 0, so the dialog stops appearing.
        if (PrefUtils.getInt(AONE_VideoLockFragment.this, "videos_count") > 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AONE_VideoLockFragment.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("Please move  " + PrefUtils.getInt(AONE_VideoLockFragment.this, "videos_count") + " videos to internal storage.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    PrefUtils.putInt(AONE_VideoLockFragment.this, "videos_count", 0);
                    dialog.dismiss();
                }
            }).show();

        }

        // initViews also restarts loading, so the grid reflects the folder's current contents.
        if (needsRefresh) {
            initViews();
            needsRefresh = false;
        }
    }

    /**
     * The holder is cached on each cell's tag, so recycled cells skip repeated findViewById calls.
     */
    static class GridViewHolder {
        ImageView pictureView;
        ImageButton checkButton;
        ImageView selectedOverlay;
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        // The list of the initViews run that started this load; a later run gets its own.
        final ArrayList<String> paths = videoPaths;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * listFiles returns null when the folder is missing or unreadable; then no paths are added
         * and the empty layout shows. Every entry in the folder is added, whatever its type.
         */
        protected Void doInBackground(Void... args) {
            File directory = new File(AONE_ChooseVideosActivity.videoDir);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    paths.add(file.getPath());
                    Log.d("333", file.getPath());

                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (paths.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // The adapter is given this same list object, so its positions match the loaded
                // paths.
                gridAdapter = new VideoGridAdapter(
                        AONE_VideoLockFragment.this,
                        R.layout.aone_image_grid_videos,
                        paths);
                gridView.setAdapter(gridAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public class VideoGridAdapter extends ArrayAdapter<String> {
        Context context;
        LayoutInflater inflater;
        /**
         * Selection is keyed by grid position, not by path. A reload builds a new adapter with an
         * empty map.
         */
        SparseBooleanArray selectedItems = new SparseBooleanArray();
        ArrayList<String> items = new ArrayList<>();

        VideoGridAdapter(Context context, int textViewResourceId,
                         ArrayList<String> paths) {

            super(context, textViewResourceId, paths);
            this.context = context;
            this.items = paths;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * This counts the positions from 0 to size-1 whose flag is true.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int x = 0; x < items.size(); x++) {
                if (selectedItems.get(x) == true)
                    count++;
            }
            return count;
        }

        /**
         * Paths come back in position order, so flags set at 2 and then 0 give [items[0],
         * items[2]].
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selected = new ArrayList<>();
            for (int x = 0; x < items.size(); x++) {
                if (selectedItems.get(x) == true) {
                    selected.add(items.get(x));
                }
            }
            return selected;
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {

            final GridViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.aone_image_grid_videos, null);
                holder = new GridViewHolder();

                holder.pictureView = (ImageView) view
                        .findViewById(R.id.picture);
                holder.checkButton = (ImageButton) view
                        .findViewById(R.id.rememberMeCheckBox);
                holder.selectedOverlay = (ImageView) view.findViewById(R.id.picture1);
                view.setTag(holder);
            } else {
                holder = (GridViewHolder) view.getTag();
            }
            // A recycled view is repainted from selectedItems for its new position, so a reused
            // cell does not keep another cell's check mark or overlay.
            if (selectedItems.get(position)) {
                holder.checkButton
                        .setBackgroundResource(R.drawable.iv_check_selected);
                holder.selectedOverlay.setBackgroundColor(Color.parseColor(
                        "#55000000"));
            } else {
                holder.checkButton.setBackgroundResource(0);
                holder.selectedOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            }

            try {
                // Glide loads the file path into the thumbnail view; exceptions thrown by the call
                // are only printed.
                com.bumptech.glide.Glide.with(getContext()).load(items.get(position)).into(holder.pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is replaced on every bind, so it captures the position the view
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View clickedView) {
                    if (selectionIdle) {
                        // Trace: with nothing selected, tapping position 1 repaints the cell, sets
                        // its flag to true and makes the count 1, so the unlock button shows.
                        // Tapping it again sets the flag to false and the count to 0, so the add
                        // button returns.
                        boolean selected = selectedItems.get(position);
                        ImageButton checkButton = (ImageButton) clickedView
                                .findViewById(R.id.rememberMeCheckBox);
                        ImageView overlay = (ImageView) clickedView
                                .findViewById(R.id.picture1);
                        if (selected) {
                            checkButton.setBackgroundResource(0);
                            overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        }
                        if (!selected) {
                            checkButton
                                    .setBackgroundResource(R.drawable.iv_check_selected);
                            overlay.setBackgroundColor(Color.parseColor(
                                    "#55000000"));

                        }

                        // The flag flips only after the cell has been repainted from its old
                        // value.
                        selectedItems.put(position, !selected);

                        if (getSelectedCount() == 0)
                            selectionIdle = true;

                        if (getSelectedCount() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockButton.setVisibility(View.VISIBLE);
                        } else {
                            unlockButton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });

            return view;
        }
    }

    /**
     * The task keeps its own list of selected paths, so a later grid reload does not change what
     * it moves.
     */
    public class DecryptVideosTask extends AsyncTask<Void, String, Void> {
        ArrayList<String> paths;

        DecryptVideosTask(ArrayList<String> selectedPaths) {
            this.paths = selectedPaths;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Errors while creating or showing the dialog are swallowed, leaving it unshown.
                progressDialog = new ProgressDialog(AONE_VideoLockFragment.this);
                progressDialog.setMessage("Decrypt Videos... ");
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        // Moves each selected video back to its stored original folder and re-registers it in the media store
        protected Void doInBackground(Void... args) {
            int total = paths.size();
            int count = 0;
            HiddenVideoDb dbHelper = new HiddenVideoDb(AONE_VideoLockFragment.this);
            dbHelper.open();
            for (int x = 0; x < paths.size(); x++) {
                File inputFile = new File(paths.get(x));

                // The lookup uses the hidden file's name, and the restored file keeps that same
                // name.
                String pathInDb = dbHelper
                        .getOriginalPath(inputFile.getName());
                String parentPath = "";
                // When no path is recorded, the file goes to the external storage root.
                if (TextUtils.isEmpty(pathInDb)) {
                    parentPath = Environment.getExternalStorageDirectory()
                            .getPath();
                } else {
                    // For example, a recorded path ".../Movies/a.mp4" gives the parent
                    // ".../Movies", and the file lands at ".../Movies/" plus its hidden name.
                    parentPath = new File(pathInDb).getParent();
                }
                createDirectory(parentPath);

                String displayName = inputFile.getName();

                File outFile = new File(parentPath + "/" + displayName);

                // When renameTo returns false, the file stays in the hidden folder, keeps its
                // database row and is not counted.
                boolean success = inputFile.renameTo(outFile);
                if (success) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, outFile.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN,
                            outFile.lastModified());
                    getContentResolver()
                            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    values);
                    count++;
                    // The progress text, such as "2/5", counts successes against everything
                    // selected, so failed files leave a gap.
                    publishProgress(count + "/" + total);

                    // The row is deleted only after a successful move.
                    dbHelper.deleteByName(inputFile.getName());

                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String storageRoot = Environment.getExternalStorageDirectory()
                        + "";

                Uri contentUri = Uri.parse("file://" + storageRoot);
                mediaScanIntent.setData(contentUri);
                AONE_VideoLockFragment.this.sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
            // The database is closed only after the loop and the broadcast have finished.
            dbHelper.close();
            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // If dialog creation failed, progressDialog is null, and the catch absorbs the
                // resulting exception.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

            } catch (Exception e) {

            }
            // Reloading rebuilds the grid, which clears the selection and drops the files that
            // were moved out.
            initViews();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // This replaces the dialog text, giving for example "2/5 Decrypted Videos... ".
            progressDialog.setMessage(values[0] + " Decrypted Videos... ");

        }
    }

}
