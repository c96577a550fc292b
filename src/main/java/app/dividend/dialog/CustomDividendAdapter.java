/*
 * Feeds a list of CustomDividend objects to an Android list view, one row per element, showing
 * each element's description, symbol and dividend value. The adapter keeps the caller's list
 * reference, so getCount and getView see changes made through remove or by the caller.
 */
package app.dividend.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.CustomDividend;

import java.util.List;

public class CustomDividendAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Raw list: getView casts every element to CustomDividend, so an element of any other type
	 * throws ClassCastException there.
	 */
	private final List items;
	
	public CustomDividendAdapter(Context c, List items){
		this.items = items;
		inflater = LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public void remove(Object item) {
		items.remove(item);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so after a remove, a row's id moves to whichever item now sits
		// at that position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When a recycled row is offered, its cached holder is reused, which skips inflation and
		// the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_dividend_row_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.reporter = (TextView) convertView.findViewById(R.id.reporter);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	new StringBuilder().append("symbol:").append(((CustomDividend)items.get(position)).getSymbol());
		holder.title.setText(((CustomDividend)items.get(position)).getDescription());
		holder.reporter.setText(((CustomDividend)items.get(position)).getSymbol());
		// The numeric dividend is shown as its plain String.valueOf text, with no currency
		// formatting.
		holder.date.setText(String.valueOf(((CustomDividend)items.get(position)).getDividend()));

		return convertView;
	}
	
	static class ViewHolder {
		TextView title;
		TextView reporter;
		TextView date;
	}

}
