/*
 * List adapter that shows the title of each RowItem in a cat_list_item row, reusing recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.RowItem;

import java.util.List;

public class RowItemAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list; each element must be a RowItem or getView throws ClassCastException.
     */
    List rowItems;

    public RowItemAdapter(Context context, List rowItems) {
        this.context = context;
        this.rowItems = rowItems;
        String lenstr = "rowItems len:" + rowItems.size();
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first equal element, so with two equal items at positions 1
        // and 3, position 3 also gets id 1.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        // A new row is inflated without a parent and its TextView is cached in the tag; a recycled
        // row takes the cached holder and skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cat_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RowItem row_pos = (RowItem) getItem(position);
        holder.titleView.setText(row_pos.getTitle());
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
    }
}
