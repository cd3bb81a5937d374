/*
 * Builds each drawer row by inflating, or reusing, the row layout given to the constructor. It
 * fills the icon and name views from the DrawerItem at that position, so the layout must contain
 * imageViewIcon and textViewName.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrito.mxplayer.freevideodownloder.R;

/**
 * Drawer rows from the given row layout, each with the entry's icon and name.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    private final int layoutResourceId;

    public DrawerAdapter(Context context, int layoutResourceId, DrawerItem[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so only new rows are inflated. attachToRoot is false
        // because the ListView adds the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        DrawerItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.imageViewIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.textViewName)).setText(item.name);
        return row;
    }
}
