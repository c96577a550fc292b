/*
 * Shows one DividendRecord as four swipeable pages: summary, dividend history, charts and news.
 * Each time a record arrives the pager gets a new DetailPagerAdapter, either through
 * initFromActivity once the view exists or through refreshQuote and refreshPager, and the history
 * page's fragment depends on the alternate-layout display preference. The selected page index
 * lives in the shared static AppState.currentPage. Every rebuild jumps back to that index, the
 * saved state keeps it under "currentPage", and onPrepareOptionsMenu reads it to decide which menu
 * items show. The host context must implement QuoteListener, which updateQuote notifies before the
 * pager is rebuilt.
 */
package com.talnenix.meldetro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w;
import androidx.viewpager.widget.ViewPager;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TickerDetailActivity;
import com.talnenix.meldetro.TrackerActivity;
import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.common.AppState;
import com.talnenix.meldetro.fragments.expandable.AlternateHistoryFragment;
import com.talnenix.meldetro.model.DividendRecord;
import com.talnenix.meldetro.pref.DisplayPrefs;
import com.talnenix.meldetro.util.BundleUtils;

public class DetailFragmentPager extends Fragment implements AdapterView.OnItemSelectedListener,
        ViewPager.OnPageChangeListener {
    FragmentActivity activity;
    ViewPager viewPager = null;
    DetailPagerAdapter pagerAdapter = null;
    QuoteListener quoteListener;

    /**
     * Does nothing when the menu has no item with this id, so it works with any menu resource.
     */
    private void hideMenuItem(Menu menu, int menuItem) {
        if (menu.findItem(menuItem) != null) {
            menu.findItem(menuItem).setVisible(false);
        }
    }

    /**
     * Builds a new adapter on every call, so a changed layout preference or record takes effect,
     * then returns to the page saved in AppState.currentPage. It is skipped until onCreateView has
     * found the pager.
     */
    private void setupPager(DividendRecord quote) {
        if (viewPager != null) {
            DisplayPrefs displayPrefs = new DisplayPrefs();
            boolean altLayout = displayPrefs.isAlternateLayout(getActivity());
            viewPager.setAdapter(new DetailPagerAdapter(getChildFragmentManager(), quote, altLayout));
            viewPager.setCurrentItem(AppState.currentPage);
        }
    }

    /**
     * Same steps as setupPager, but the adapter is also kept in pagerAdapter, and there is no null
     * check, so viewPager must already be set by onCreateView.
     */
    public void refreshPager(DividendRecord quote) {
        DisplayPrefs displayPrefs = new DisplayPrefs();
        boolean alternateHistoryLayout = displayPrefs.isAlternateLayout(getActivity());
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(), quote,
                alternateHistoryLayout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(AppState.currentPage);
    }

    /**
     * Goes through updateQuote, which tells the listener first and then rebuilds the pager.
     */
    public void refreshQuote(DividendRecord quote) {
        updateQuote(quote);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Without a saved value the pager opens on page 1, the dividend history page.
            AppState.currentPage = savedInstanceState.getInt("currentPage", 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a host that lacks QuoteListener fail as soon as it attaches, not at
        // the first quote update.
        try {
            quoteListener = (QuoteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSplitDateModifiedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would not run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is kept across host configuration changes, but the view is
        // inflated again, so viewPager is looked up anew each time.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.stock_detail_pager, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected page is recorded and the menu is prepared again, since it reads this value.
        AppState.currentPage = position;
        FragmentActivity host = getActivity();
        if (host != null) {
            host.invalidateOptionsMenu();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The add-split item only makes sense on the summary page, index 0.
        if (menu.findItem(R.id.action_add_split) != null) {
            menu.findItem(R.id.action_add_split).setVisible(AppState.currentPage == 0);
        }
        FragmentActivity activity = getActivity();
        // With no activity the preference can't be read, so expand and collapse follow the
        // alternate-layout rule: visible only on page 1.
        if (activity == null) {
            showMenuItemForPage(menu, R.id.action_expand, 1);
            showMenuItemForPage(menu, R.id.action_collapse, 1);
        } else {
            try {
                DisplayPrefs displayPrefs = new DisplayPrefs();
                boolean altLayout = displayPrefs.isAlternateLayout(activity);
                // Expand and collapse belong only to the alternate history layout, so with the
                // standard layout they are hidden on every page.
                if (altLayout) {
                    showMenuItemForPage(menu, R.id.action_expand, 1);
                    showMenuItemForPage(menu, R.id.action_collapse, 1);
                } else {
                    hideMenuItem(menu, R.id.action_expand);
                    hideMenuItem(menu, R.id.action_collapse);
                }
            } catch (Exception e) {
                hideMenuItem(menu, R.id.action_expand);
                hideMenuItem(menu, R.id.action_collapse);
                e.toString();
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored so onActivityCreated can put the page index back after the fragment is recreated.
        savedInstanceState.putInt("currentPage", AppState.currentPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewPager != null) {
            // Lets onPageSelected record each page change in AppState.currentPage.
            viewPager.setOnPageChangeListener(this);
        }
        initFromActivity();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Shows the item only while the current page equals pageNo. With pageNo 1, expand shows on the
     * history page and is hidden on pages 0, 2 and 3. It goes in the action bar if there is room.
     */
    private void showMenuItemForPage(Menu menu, int menuItem, int pageNo) {
        if (menu.findItem(menuItem) != null) {
            menu.findItem(menuItem).setVisible(AppState.currentPage == pageNo).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    /**
     * Only a TickerDetailActivity host supplies a record here. Any other host, or a null record,
     * leaves the pager without an adapter until updateQuote runs.
     */
    private void initFromActivity() {
        activity = getActivity();
        if (activity instanceof TickerDetailActivity) {
            DividendRecord fromActivity = ((TickerDetailActivity) activity).getRecord();
            if (fromActivity != null) {
                setupPager(fromActivity);
            }
        }
    }

    /**
     * On a TickerDetailActivity the listener is told first and the record is then read back from
     * the activity, so the pager shows the activity's copy and stops if that is null. On a
     * TrackerActivity the argument is used as given. With any other host, or none, nothing
     * happens.
     */
    private void updateQuote(DividendRecord quote) {
        activity = getActivity();
        if (activity instanceof TickerDetailActivity) {
            TickerDetailActivity tickerDetailActivity = (TickerDetailActivity) activity;
            quoteListener.onQuoteUpdated(quote);
            quote = tickerDetailActivity.getRecord();
            if (quote == null) {
                return;
            }
        } else if (activity instanceof TrackerActivity) {
            quoteListener.onQuoteUpdated(quote);
        } else {
            return;
        }
        setupPager(quote);
    }

    public interface QuoteListener {
        void onQuoteUpdated(DividendRecord quote);
    }

    /**
     * Holds a fixed record and layout flag chosen at construction. The title of page 0 is loaded
     * once from the application's resources.
     */
    public static class DetailPagerAdapter extends w {
        private final DividendRecord quote;
        private final String title;
        private final boolean alternateLayout;

        public DetailPagerAdapter(FragmentManager fm, DividendRecord quote, boolean alternateHistoryLayout) {
            super(fm);
            this.quote = quote;
            this.title = TrackerPagerApp.getInstance().getResources().getString(R.string.details);
            alternateLayout = alternateHistoryLayout;
        }

        @Override
        public int getCount() {
            // Four pages, indices 0 to 3; getPageTitle and getItem must cover the same indices.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0–3 falls back to the details title.
            switch (position) {
                case 0:
                    return title;
                case 1:
                    return TrackerPagerApp.getInstance().getResources().getString(R.string.dividendHistory);
                case 2:
                    return TrackerPagerApp.getInstance().getResources().getString(R.string.charts);
                case 3:
                    return TrackerPagerApp.getInstance().getResources().getString(R.string.news);
                default:
                    return title;
            }
        }

        @Override
        public Fragment getItem(int position) {
            String tag = "position:" + position;
            Bundle arguments = new Bundle();
            // Summary and history receive the whole record through BundleUtils, while charts and
            // news get only symbol and description from addQuoteArgs. A null record leaves the
            // bundle empty.
            if (position == 0) {
                if (quote != null)
                    BundleUtils.addQuoteToBundle(arguments, quote);
                return SummaryFragment.Companion.newInstance(arguments);
            } else if (position == 2) {
                addQuoteArgs(arguments);
                return ChartFragment.Companion.newInstance(arguments);
            } else if (position == 1) {
                if (quote != null)
                    BundleUtils.addQuoteToBundle(arguments, quote);
                // The flag was fixed when this adapter was built, so a preference change reaches
                // this page only after the pager is rebuilt.
                if (alternateLayout)
                    return AlternateHistoryFragment.Companion.newInstance(arguments);
                else
                    return HistoryFragment.Companion.newInstance(arguments);
            } else if (position == 3) {
                addQuoteArgs(arguments);
                return NewsFragment.newInstance(arguments);
            }
            // Reached only for positions outside 0–3, which getCount never yields.
            return null;
        }

        /**
         * Adds the keys "symbol" and "itemDescription", or nothing when the record is null.
         */
        public void addQuoteArgs(Bundle arguments) {
            if (quote != null) {
                arguments.putString("symbol", quote.getSymbol());
                arguments.putString("itemDescription", quote.getDescription());
            }
        }
    }
}
