/*
 * Feeds an ExpandableListView with ticker groups. Each group row shows the key at that position in
 * tickerGroups, and its children are the tickers of the TickerGroup that groupMap holds under that
 * key. Group rows show the key and an average yield; child rows show price, change, dividend and
 * yield, plus description and dates where the layout has those views. setInflater must be called
 * before any row is built, since both view methods inflate through that field.
 * AppState.extendedView picks the child layout, and AppState.showAvgYield decides whether the
 * average yield can show.
 */
package com.talnenix.meldetro.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dividend3.AppState;
import app.util2.DateFormatter;
import app.util2.QuoteStripper;
import app.util2.ResourceUtils;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TickerExpandListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Group keys in display order; each key is looked up in groupMap and is also cast to
     * CharSequence for the group title.
     */
    private ArrayList tickerGroups;
    private Map groupMap;

    /**
     * Must run before the list builds rows; until then inflater is null and both view methods
     * fail.
     */
    void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
    }

    /**
     * Replaces the lookup map, but the group count still comes from tickerGroups, so its keys must
     * be present in the new map.
     */
    public void setGroupMap(LinkedHashMap myGroup) {
        groupMap = myGroup;
    }

    TickerExpandListAdapter(Context context, ArrayList tickerGroups,
                            LinkedHashMap map) {
        this.context = context;
        this.tickerGroups = tickerGroups;
        groupMap = map;
    }

    public Object getChild(int groupPosition, int childPosititon) {
        TickerGroup items = (TickerGroup) groupMap
                .get(tickerGroups.get(groupPosition));
        return items.getTickerList().get(childPosititon);
    }

    /**
     * Every id is 0, which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    private static void setTextIfPresent(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static String formatValue(Locale locale, double value) {
        return String.format(locale, "%.2f", value);
    }

    /**
     * Returns value1 only when it is above zero. For example, (0.0, 1.2) gives 1.2 and (1.5, 1.2)
     * gives 1.5. When both are zero or below, value2 is returned.
     */
    public double firstPositive(double value1, double value2) {
        if (value1 > 0) {
            return value1;
        } else {
            return value2;
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Get data for the current group
        TickerGroup items = (TickerGroup) groupMap.get(tickerGroups.get(groupPosition));
        List<Ticker> tickerList = items.getTickerList();

        // Inflate child view
        int resource = R.layout.ticker_item;
        // The extended layout is used for every child row while AppState.extendedView is set.
        if (AppState.extendedView) {
            resource = R.layout.ticker_item_ext;
        }
        // A new row is inflated on each call and convertView is ignored, so a change to
        // extendedView reaches every row on the next rebind.
        convertView = inflater.inflate(resource,
                null);

        Ticker ticker = tickerList.get(childPosition);

        TextView tickerNameTv = (TextView) convertView.findViewById(R.id.ticker_name);

        TextView priceTV = (TextView) convertView.findViewById(R.id.price);
        TextView changeTV = (TextView) convertView.findViewById(R.id.change);
        TextView perChangeTV = (TextView) convertView.findViewById(R.id.perchange);

        // Only description and the two dates go through setTextIfPresent and may be missing from a
        // layout. div and yield are set directly, so both layouts must contain them.
        TextView divTV = (TextView) convertView.findViewById(R.id.div);
        TextView yieldTV = (TextView) convertView.findViewById(R.id.yield);
        TextView descriptionTV = (TextView) convertView.findViewById(R.id.description);
        TextView payDateTV = (TextView) convertView.findViewById(R.id.paydate);
        TextView exDivDateTV = (TextView) convertView.findViewById(R.id.exdivdate);

        tickerNameTv.setText(ticker.getName());
        convertView.setBackgroundResource(R.color.background_color_dark);

        Locale locale = Locale.getDefault();
        priceTV.setText(String.format(locale, "%.2f", ticker.getCurrent()));
        changeTV.setText(formatValue(locale, ticker.getChange()));
        changeTV.setTextColor(QuoteStripper.yieldColor(ticker.getChange()));
        // Two decimals plus a percent sign: 1.234 is shown as "1.23%".
        perChangeTV.setText(String.format(locale, "%.2f%%", ticker.getPerChange()));
        perChangeTV.setTextColor(QuoteStripper.yieldColor(ticker.getPerChange()));

        // Forward dividend and yield are preferred, with the trailing values used when the forward
        // figure is not positive.
        double cyclicDiv = firstPositive(ticker.getForwardDividendRate(), ticker.getDividend());
        double cyclicYield = firstPositive(ticker.getForwardDividendYield(), ticker.getYield());
        divTV.setText(formatValue(locale, cyclicDiv));
        yieldTV.setText(formatValue(locale, cyclicYield));

        setTextIfPresent(descriptionTV, ticker.getDescription());

        setTextIfPresent(exDivDateTV, new DateFormatter().formatShortDate(ticker.getExDivDate()));
        setTextIfPresent(payDateTV, new DateFormatter().formatShortDate(ticker.getdDivPayDate()));

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        TickerGroup group = (TickerGroup) groupMap.get(tickerGroups.get(groupPosition));
        // A key with no entry in groupMap reports zero children.
        return group != null ? group.getTickerList().size() : 0;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return tickerGroups.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Unlike child rows, group rows reuse convertView when one is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_row,
                    null);
        }

        TextView item = convertView.findViewById(R.id.portfolio_name);
        // Group keys must be CharSequence, or this cast throws ClassCastException.
        item.setText((CharSequence) tickerGroups.get(groupPosition));

        LinearLayout headerList = convertView.findViewById(R.id.headerList);

        TextView avgYldTV = convertView.findViewById(R.id.avgYld);
        TickerGroup tg = (TickerGroup) groupMap.get(tickerGroups
                .get(groupPosition));
        if (tg != null) {
            // Shows the localized avg_yield label, a colon, and the group's formatted average.
            avgYldTV.setText(ResourceUtils.getStringResource(context, R.string.avg_yield) + ": " + tg.getAvgYieldString());
        }

        // The column header and average yield show only while the group is expanded. The average
        // yield also requires AppState.showAvgYield.
        headerList.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The average yield shows only when the setting is on and the group is expanded; otherwise
        // it is hidden.
        if (AppState.showAvgYield) {
            avgYldTV.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        } else {
            avgYldTV.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list passes child clicks to its listener.
        return true;
    }
}
