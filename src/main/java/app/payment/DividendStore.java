/*
 * ListView adapter that shows dividend rows with header rows between them. Callers append entries
 * in display order through addStock and addHeader. headerPositions records which indexes are
 * headers, and getItemViewType reads it to choose the layout and the fields to fill. Headers and
 * dividend rows are both IStock objects.
 */
package app.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.IStock;
import java.util.Objects;

import java.util.ArrayList;
import java.util.TreeSet;

import format.CurrencyFormatter;
import format.CurrencyFormatter2;

public class DividendStore extends BaseAdapter {

    /**
     * Set again each time a dividend row is bound, so it points to the date view of the most
     * recently bound row.
     */
    public TextView payoutDateView;
    private Context context;
    /**
     * Holds headers and dividend rows together, and the list index is the row's position in the
     * view.
     */
    private ArrayList stocks = new ArrayList();
    /**
     * Integer indexes of header entries. Items are only ever appended, so recorded indexes stay
     * valid.
     */
    private TreeSet headerPositions = new TreeSet();

    public DividendStore(Context context) {
        this.context = context;
    }

    /**
     * A payout of exactly 0.0 gives an empty string. With a currency set, CurrencyFormatter2
     * formats it to 2 decimals in that currency; otherwise CurrencyFormatter's default format is
     * used.
     */
    private String formatPayout(IStock stock, double payout) {
        String formattedPayout = "";
        if (payout != 0.0d) {
            if (stock.getCurrency() != null) {
                formattedPayout = new CurrencyFormatter2().format(payout, 2, stock.getCurrency());
            } else {
                formattedPayout = CurrencyFormatter.format(payout);
            }
        }
        return formattedPayout;
    }

    public void addStock(IStock stock) {
        stocks.add(stock);
        notifyDataSetChanged();
    }

    public void addHeader(IStock stock) {
        stocks.add(stock);
        // The index of the entry just appended is size - 1; for example, the third item added is
        // recorded as header index 2.
        headerPositions.add(stocks.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public IStock getItem(int position) {
        return (IStock)stocks.get(position);
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, and getView also stores it as the view's tag.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1, because ListView recycles
        // views separately for each type.
        return 2;
    }

    // 1 marks a header row, 0 a dividend row
    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        // ListView passes back only a recycled view of the same type, so the correct layout needs
        // inflating only when there is no view to reuse.
        View view = convertView;
        if (Objects.equals(view, null)) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(viewType == 0 ? R.layout.port_div_item_bb_4 : R.layout.port_div_header_not_used, null);
        }
        if (viewType == 0) {
            final TextView div_dls = (TextView) view.findViewById(R.id.div_symbol);
            final TextView div_day = (TextView) view.findViewById(R.id.div_day);
            final TextView div_amount = (TextView) view.findViewById(R.id.div_amount);
            // Each dividend-row bind overwrites the shared payoutDateView field.
            this.payoutDateView = (TextView) view.findViewById(R.id.div_date);
            IStock stock = (IStock) stocks.get(position);

            String date = stock.getPayoutDay();
            div_day.setText(stock.getDayOfTheWeek());

            payoutDateView.setText(date);
            div_dls.setText(stock.getDescription());
            final String amount = formatPayout(stock, stock.getDividendPayout());
            div_amount.setText(amount);
        } else if (viewType == 1) {
            final TextView dateView = (TextView) view.findViewById(R.id.textSeparator);
            final TextView div_amount = (TextView) view.findViewById(R.id.div_amount);

            IStock stock = (IStock)stocks.get(position);
            // A header row shows the entry's symbol as its separator text, along with the
            // formatted payout.
            dateView.setText(stock.getSymbol());
            final String amount = formatPayout(stock, stock.getDividendPayout());
            div_amount.setText(amount);
        }

        view.setTag(Long.valueOf(getItemId(position)));
        return view;
    }
}
