/*
 * Shows a dialog whose text field starts with the video's title. OK renames the file on disk, and
 * on success updates the MediaItem's path and title and redraws that row in the shared
 * VideoAdapter. Cancel does nothing. Instances must come from newInstance, because it sets the
 * activity, adapter and item that onCreateDialog and rename read.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galrito.mxplayer.freevideodownloder.AONE_VideoListActivity;
import com.galrito.mxplayer.freevideodownloder.kxUtil.FileUtils;

import java.io.File;

import model.MediaItem;

/**
 * Asks for a new name and renames the video's file in its folder, keeping the extension.
 */
public class RenameVideoDialog extends DialogFragment {
    /**
     * Set only by newInstance. The item object itself is changed on a successful rename, so every
     * list holding it sees the new path and title.
     */
    private Activity activity;
    private AONE_VideoListActivity.VideoAdapter adapter;
    private MediaItem item;

    public static RenameVideoDialog newInstance(Activity activity, AONE_VideoListActivity.VideoAdapter adapter, MediaItem item) {
        RenameVideoDialog dialog = new RenameVideoDialog();
        dialog.activity = activity;
        dialog.adapter = adapter;
        dialog.item = item;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field gets the title without the extension, and the typed name is trimmed before
        // rename sees it.
        EditText nameField = new EditText(activity);
        nameField.setText(item.getTitle());
        return new AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(nameField)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rename(nameField.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * An empty name, or one that a file in the folder already has, is refused with a message.
     */
    private void rename(String name) {
        File from = new File(item.getPath());
        String format = FileUtils.getFileFormat(item.getPath());
        // The extension comes from the current path and is added back to the new name; with no
        // extension the name is used bare. For example, /sd/DCIM/xab.mp4 with the name yab gives
        // /sd/DCIM/yab.mp4.
        File to = new File(from.getParent(), format.isEmpty() ? name : name + "." + format);
        if (name.isEmpty()) {
            Toast.makeText(activity, "Please enter a name", Toast.LENGTH_SHORT).show();
        } else if (to.exists()) {
            Toast.makeText(activity, "A video with this name already exists", Toast.LENGTH_SHORT).show();
        } else if (from.renameTo(to)) {
            item.setPath(to.getPath());
            item.setTitle(name);
            // indexOf finds this same item object in the adapter's list, since MediaItem does not
            // override equals. When renameTo returns false, the item and the list are left as they
            // were.
            adapter.notifyItemChanged(adapter.getVideos().indexOf(item));
        }
    }
}
