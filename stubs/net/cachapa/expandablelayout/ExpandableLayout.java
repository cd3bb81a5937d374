/**
 * Stand-in for the expandablelayout library's ExpandableLayout: a FrameLayout that is expanded
 * while visible and collapsed while GONE (a layout starts it collapsed with android:visibility
 * "gone"). toggle() toggles at once, without animation, and reports the fraction (0 or 1) and the
 * state (0 collapsed, 3 expanded) to the update listener.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private OnExpansionUpdateListener updateListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        updateListener = listener;
    }

    /** Toggles between collapsed and expanded. */
    public void toggle() {
        boolean expand = getVisibility() != VISIBLE;
        setVisibility(expand ? VISIBLE : GONE);
        // Only the end states are reported, while the library's animated toggle also reports
        // states 1 and 2 with fractions in between.
        if (updateListener != null)
            updateListener.onExpansionUpdate(expand ? 1f : 0f, expand ? 3 : 0);
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float fraction, int state);
    }
}
