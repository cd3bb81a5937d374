/*
 * Plain data holder for one video, filled by MediaLoader and changed by rename and by selection
 * code. List rows read the formatted getters, while sorting uses getSizeBytes and getDate. The
 * selected and highlighted flags are UI state kept on the item itself.
 */
package model;

import android.text.format.DateUtils;

import java.io.File;
import java.util.Locale;

/**
 * One video file. Size, duration and resume position are kept as numbers and returned as display
 * strings, because callers log and show them.
 */
public class MediaItem {
    private String path;
    private String title;
    private long size;
    private long duration;
    private long date;
    private long resumePosition;
    private boolean selected;
    private boolean highlighted;
    private boolean disabled;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The folder that holds the file, shown under the title in the list rows.
     */
    public String getDisplayPath() {
        // Derived from path on every call, so it follows a rename.
        return new File(path).getParent();
    }

    /**
     * For example "850 KB" or "12.40 MB".
     */
    public String getSize() {
        // Below 1 MiB the size is shown as whole kilobytes, truncated: 870400 bytes gives 850 KB,
        // and 1000 bytes gives 0 KB. From 1 MiB on it has two decimals: 13002342 bytes gives 12.40
        // MB.
        if (size < 1024 * 1024)
            return size / 1024 + " KB";
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
    }

    public long getSizeBytes() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Elapsed-time form of the duration in milliseconds, for example "03:25".
     */
    public String getDuration() {
        // Milliseconds are cut to whole seconds, dropping any remainder. For example, 205000 ms
        // gives 03:25, and 205999 ms gives the same.
        return DateUtils.formatElapsedTime(duration / 1000);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getResumePosition() {
        return String.valueOf(resumePosition);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
