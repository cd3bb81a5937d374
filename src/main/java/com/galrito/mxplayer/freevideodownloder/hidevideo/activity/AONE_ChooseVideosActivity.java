/*
 * Lets the user pick videos from the device media store and moves the chosen files into a hidden
 * folder on external storage. onCreate loads every video path into videoPaths, shows them in a
 * grid through VideoGridAdapter, and wires the lock button. The adapter keeps the selection by
 * grid position and swaps the lock button icon. Pressing lock creates the folder, then
 * MoveVideosTask works on a background thread: it renames each selected file into the folder,
 * records it in HiddenVideoDb and removes its media store row. When the batch is done it requests
 * a media rescan, flags AONE_VideoLockFragment for refresh and finishes with RESULT_OK.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrito.mxplayer.freevideodownloder.R;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.HiddenVideoDb;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

public class AONE_ChooseVideosActivity extends AppCompatActivity {

    /**
     * Absolute path of the hidden folder, built once when the class loads from the external
     * storage root. It ends in a slash so a bare file name can be appended.
     */
    public static final String videoDir;

    static {
        videoDir = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";
    }
    GridView gridView;
    ProgressDialog progressDialog = null;
    /**
     * Number of files that failed to move, kept for the life of this activity and written to the
     * videos_count preference after each failure.
     */
    int videosCount = 0;
    VideoGridAdapter adapter;
    private RelativeLayout noDataLayout;
    /**
     * Paths from the media store, filled once by loadVideos. The adapter is given this same list,
     * so positions in the grid and in this list match.
     */
    ArrayList<String> videoPaths = new ArrayList<>();

    ImageView lockButton;

    private Toolbar toolbar;

    /**
     * Returns early when the folder already exists; otherwise mkdirs creates it along with any
     * missing parents. mkdirs reports failure by returning false rather than throwing, and that
     * result is not checked, so a missing folder shows up later as each rename failing.
     */
    public void createVideoDir() {
        File filesDir = new File(videoDir);
        if (filesDir.exists() && filesDir.isDirectory()) {
            System.out.println("Directory exist");
            return;
        }

        try {
            filesDir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadVideos() {
        // Asks the media store for the _data column, the file path, of every external video, with
        // no filter or sort order, so rows come in whatever order the provider returns.
        // managedQuery ties the cursor to this activity's lifecycle.
        Cursor query = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        if (query != null) {
            // Walks the rows by absolute position. A null cursor leaves the list empty, which
            // onCreate then shows as the no-data state.
            for (int i = 0; i < query.getCount(); i++) {
                query.moveToPosition(i);
                videoPaths.add(query.getString(query.getColumnIndexOrThrow("_data")));
            }
        }
    }

    /**
     * Holds the child views of one grid cell and is stored as the cell's tag, so a recycled cell
     * skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageButton checkBox;
        ImageView overlay;
        ImageView thumbnail;
    }

    /**
     * Moves the given paths off the main thread. Progress strings go to the dialog, and completion
     * closes the activity.
     */
    public class MoveVideosTask extends AsyncTask<Void, String, Void> {
         ArrayList<String> paths;


        public MoveVideosTask(ArrayList<String> selectedPaths) {
            paths = selectedPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Dialog setup is wrapped so a failure here does not stop the task. If the dialog
                // is then never created, the check in onPostExecute fails inside its own try and
                // is swallowed.
                AONE_ChooseVideosActivity.this.progressDialog = new ProgressDialog(AONE_ChooseVideosActivity.this);
                AONE_ChooseVideosActivity.this.progressDialog.setMessage("Encryption Videos... ");
                AONE_ChooseVideosActivity.this.progressDialog.show();
            } catch (Exception unused) {
            }
        }

        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // Runs on the main thread with the count string from publishProgress, giving for
            // example "2/5  Encrypt Videos... ".
            AONE_ChooseVideosActivity.this.progressDialog.setMessage(strArr[0] + "  Encrypt Videos... ");
        }

        @Override
        public Void doInBackground(Void... args) {
            // size is fixed at the start and moved counts only successful moves. If the first of
            // five files fails and the second moves, progress reads "1/5".
            int size = paths.size();
            int moved=0;
            // One database connection is opened for the whole batch and closed after the loop.
            HiddenVideoDb hiddenVideoDb = new HiddenVideoDb(AONE_ChooseVideosActivity.this);
            hiddenVideoDb.open();
            for (int i = 0; i < (paths.size()); i++) {
                File source = new File(paths.get(i));
                // Only the file name is kept, so a source whose name is already hidden is not
                // moved, and counts as failed, instead of replacing the hidden file.
                File hidden = new File(videoDir + source.getName());
                Log.d("new path", " " + hidden.getPath());
                // Move the file into the hidden folder and record its original name and path. A
                // file whose record cannot be written is moved back and counts as failed.
                if (!hidden.exists() && source.renameTo(hidden)
                        && (hiddenVideoDb.insertVideo(source.getName(), source.getPath()) || !hidden.renameTo(source))) {
                    // This branch is also reached when the record insert fails and moving the file
                    // back fails too, so such a file is counted as moved even though it has no
                    // database row.
                    Log.e("file moved", "true " + hidden.getPath());
                    try {
                        // An exception from the media store delete is swallowed; the file is
                        // already moved and recorded.
                        AONE_ChooseVideosActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{source.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moved++;
                    publishProgress(moved + "/" + size);
                } else {
                    // A failed file leaves moved unchanged and raises the failure counter instead,
                    // so the two always add up to the batch size. For example, five paths where
                    // one name already exists in the folder give four moves and one failure.
                    AONE_ChooseVideosActivity.this.videosCount++;
                    PrefUtils.putInt(AONE_ChooseVideosActivity.this.getApplicationContext(), "videos_count", AONE_ChooseVideosActivity.this.videosCount);
                }
            }
            // The rescan request covers the whole external storage root rather than each file.
            // KitKat and later send the scan-file action; older releases send the media-mounted
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                AONE_ChooseVideosActivity.this.sendBroadcast(intent);
            } else {
                AONE_ChooseVideosActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            hiddenVideoDb.close();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (AONE_ChooseVideosActivity.this.progressDialog.isShowing()) {
                    AONE_ChooseVideosActivity.this.progressDialog.dismiss();
                }
            } catch (Exception unused) {
            }
            // Sets the static needsRefresh flag on AONE_VideoLockFragment before finishing,
            // whether or not any file moved.
            AONE_VideoLockFragment.needsRefresh = true;
            AONE_ChooseVideosActivity.this.setResult(RESULT_OK);
            AONE_ChooseVideosActivity.this.finish();
        }
    }

    /**
     * Grid adapter over the path list. checkedItems maps a grid position to its selected state,
     * and a position with no entry reads as false.
     */
    public class VideoGridAdapter extends ArrayAdapter<String> {
         SparseBooleanArray checkedItems;
         Context context;
         ArrayList<String> items = new ArrayList<>();
         LayoutInflater inflater;

        VideoGridAdapter(Context context, int resource, ArrayList<String> paths) {
            super(context, resource, paths);
            this.context = context;
            items = paths;
            checkedItems = new SparseBooleanArray();
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Counts the positions from 0 to size-1 whose flag is true. With three of five cells
         * tapped once it returns 3; a cell tapped twice is back to false and is not counted.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (checkedItems.get(i)) {
                    count = count + 1;
                }
            }
            return count;
        }

        /**
         * Returns the selected paths in grid order, not in the order they were tapped.
         */
        public ArrayList<String> getSelectedItems() {
            ArrayList<String> selected = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (checkedItems.get(i)) {
                    selected.add(items.get(i));
                }
            }
            return selected;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder viewHolder;
            // Only a new cell is inflated and given a ViewHolder; a recycled cell reuses the
            // holder in its tag.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.aone_image_grid_videos, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = (ImageView) itemView.findViewById(R.id.picture);
                viewHolder.checkBox = (ImageButton) itemView.findViewById(R.id.rememberMeCheckBox);
                viewHolder.overlay = (ImageView) itemView.findViewById(R.id.picture1);
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                viewHolder = (ViewHolder) itemView.getTag();
            }
            // The selection state is reapplied on every bind because a recycled cell may still
            // show the selection of the position it displayed before.
            if (checkedItems.get(position)) {
                viewHolder.checkBox.setBackgroundResource(R.drawable.iv_check_selected);
                viewHolder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                viewHolder.checkBox.setBackgroundResource(0);
                viewHolder.overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            try {
                // Glide loads a frame from the file path into the thumbnail. Any exception thrown
                // here is printed, and the cell simply has no image.
                com.bumptech.glide.Glide.with(getContext()).load(items.get(position)).into(viewHolder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The click flips this position's flag and repaints the tapped cell directly
                    // instead of rebinding the grid.
                    boolean selected = checkedItems.get(position);
                    ImageButton checkBox = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                    ImageView overlay = (ImageView) view.findViewById(R.id.picture1);
                    if (selected) {
                        checkBox.setBackgroundResource(0);
                        overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    if (!selected) {
                        checkBox.setBackgroundResource(R.drawable.iv_check_selected);
                        overlay.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    checkedItems.put(position, !selected);
                    // While at least one cell is selected the lock button shows the hide drawable;
                    // clearing the last selection switches it back to unhide.
                    if (getSelectedCount() > 0) {
                        lockButton.setImageResource(R.drawable.hide);
                        return;
                    }
                    ((AONE_ChooseVideosActivity) context).lockButton.setImageResource(R.drawable.unhide);
                }
            });
            return itemView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aone_activity_choose_photos_videos);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.video_text));
        }
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AONE_ChooseVideosActivity.this.onBackPressed();
            }
        });
        this.noDataLayout = (RelativeLayout) findViewById(R.id.lay_nodata);
        this.lockButton = (ImageView) findViewById(R.id.lockImagebutton);
        this.gridView = (GridView) findViewById(R.id.gridview);
        // The list must be filled before the adapter is built, since getCount reads its size and
        // the adapter is never told about later changes.
        loadVideos();
        adapter = new VideoGridAdapter(this, R.layout.aone_image_grid_videos, videoPaths);
        gridView.setAdapter(adapter);
        lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty selection only shows a toast and nothing is moved.
                if (adapter != null) {
                    ArrayList<String> selectedItems = adapter.getSelectedItems();
                    if (selectedItems.size() <= 0) {
                        Toast.makeText(AONE_ChooseVideosActivity.this, "Select at least one video", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The folder is created before the task starts because each move renames a
                    // file into it.
                    AONE_ChooseVideosActivity.this.createVideoDir();
                    new MoveVideosTask(selectedItems).execute();
                }
            }
        });
        // An empty list shows the no-data layout and hides the lock button.
        if (videoPaths.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            lockButton.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.GONE);
    }
}
