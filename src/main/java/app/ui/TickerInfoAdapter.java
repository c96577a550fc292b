/*
 * Array adapter that shows each Items entry in an auto_item row, with name plus exchange on one
 * line and the symbol on the other.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Items;

import java.util.List;

public class TickerInfoAdapter extends ArrayAdapter<Items> {
    /**
     * The same list object handed to the superclass constructor; getItem reads from it directly.
     */
    private final List<Items> items;

    public TickerInfoAdapter(Context context, int textViewResourceId, List<Items> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

    @Override
    public Items getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused; a new row is inflated against the parent without attaching, so
        // it gets the parent's layout params.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.auto_item, parent, false);
        }
        Items tickerInfo = getItem(position);
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        TextView tvSymbol = (TextView) v.findViewById(R.id.tvSymbol);
        // A missing view or a null item leaves that text unchanged; for example, name X and
        // exchange Y show as "X Y".
        if (tvName != null && tickerInfo != null)
            tvName.setText(tickerInfo.getName() + " " + tickerInfo.getExch());
        if (tvSymbol != null && tickerInfo != null)
            tvSymbol.setText(tickerInfo.getSymbol());

        return v;
    }


}
