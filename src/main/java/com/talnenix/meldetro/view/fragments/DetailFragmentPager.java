/*
 * Shows one ticker in a ViewPager with four tabs: details, charts, dividend history and news. The
 * selected tab index lives in the shared AppState.currentPage. onPageSelected updates it,
 * onSaveInstanceState and onActivityCreated save and restore it, onPrepareOptionsMenu reads it to
 * show or hide actions, and every adapter rebuild reopens that tab. The pager is filled from the
 * host's ticker in onViewCreated and again by refreshTicker or showTicker, which both need
 * onCreateView to have set viewPager. The host context must implement OnSplitDateModifiedListener,
 * which onAttach enforces.
 */
package com.talnenix.meldetro.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dividend3.AppState;
import app.util2.TickerBundleMapper;
import device.TabletChecker;
import history.AlternateDividendHistoryFragment;
import history.DividendHistoryFragment;
import news.NewsFragment;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TickerDetailActivityKt;
import com.talnenix.meldetro.view.TrackerActivity;

public class DetailFragmentPager extends Fragment implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {

	/**
	 * Host activity, re-read from getActivity() by updateTickerFromHost and initPagerFromActivity
	 * before the host type is checked.
	 */
	FragmentActivity activity;
	ViewPager viewPager = null;
	DetailPagerAdapter pagerAdapter = null;
	/**
	 * Host callback set in onAttach; updateTickerFromHost calls it before rebuilding the pager.
	 */
	OnSplitDateModifiedListener listener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// This restores the tab saved by onSaveInstanceState. The default is 1 when the key is missing, so a
			// bundle without it opens on the second tab.
			AppState.currentPage = savedInstanceState.getInt("currentPage", 1);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this call onPrepareOptionsMenu is never invoked for this fragment, and the
		// split, expand and collapse actions keep their default visibility.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewStateRestored(Bundle bundle) {
		super.onViewStateRestored(bundle);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is cast once here, so a host lacking the interface fails at attach time with a
		// message naming it, not later on a split change.
		try {
			listener = (OnSplitDateModifiedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnSplitDateModifiedListener");
		}
	}

	/**
	 * Known hosts get the listener call with the passed ticker first. A TickerDetailActivityKt
	 * host then rebuilds the pager from its own getTicker(), not from the argument, and stops if
	 * that is null. A TrackerActivity host uses the argument. Any other host returns early, and
	 * the listener is never called.
	 */
	private void updateTickerFromHost(Ticker ticker) {
		this.activity = this.getActivity();
		if (this.activity instanceof TickerDetailActivityKt) {
			TickerDetailActivityKt detailActivity = (TickerDetailActivityKt) this.activity;
			listener.onSplitDateModified(ticker);
			ticker = detailActivity.getTicker();
			if (ticker == null) return;
		} else if (this.activity instanceof TrackerActivity) {
			this.listener.onSplitDateModified(ticker);
		} else {
			return;
		}
		this.setupPagerAdapter(ticker);
	}


	public void refreshTicker(Ticker ticker) {
		this.updateTickerFromHost(ticker);
	}

	/**
	 * Unlike setupPagerAdapter this has no null check, so viewPager must already be set by
	 * onCreateView. The tablet flag picks which dividend history fragment tab 2 shows.
	 */
	public void showTicker(Ticker ticker) {
		TabletChecker tabletChecker = new TabletChecker();
		boolean isTablet = tabletChecker.isTablet(this.getActivity());
		this.pagerAdapter = new DetailPagerAdapter(this.getChildFragmentManager(), ticker, isTablet);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(AppState.currentPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInst) {
		// The retained instance keeps its fields across configuration changes, while the view and
		// viewPager are inflated again here each time.
		this.setRetainInstance(true);
		View view = inflater.inflate(R.layout.fragment_stock_detail_pager, container, false);
		this.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to the news tab, for example, stores 3, which the next menu preparation and
		// adapter rebuild then use.
		AppState.currentPage = position;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu.findItem(R.id.action_add_split) != null) {
			// The add split action is shown only on tab 0, the details tab.
			menu.findItem(R.id.action_add_split).setVisible(AppState.currentPage == 0);
		}
		FragmentActivity parent = this.getActivity();
		// Without an activity the tablet check cannot run. The expand and collapse actions then
		// follow the page rule alone and show only on tab 2, the dividend history.
		if (parent == null) {
			this.showMenuItemForPage(menu, R.id.action_expand, 2);
			this.showMenuItemForPage(menu, R.id.action_collapse, 2);
			super.onPrepareOptionsMenu(menu);
			return;
		}
		// On a tablet, expand and collapse appear only on tab 2. On a phone they are hidden, and
		// if the tablet check throws, both are hidden as well.
		try {
			TabletChecker checker = new TabletChecker();
			if (checker.isTablet(parent)) {
				this.showMenuItemForPage(menu, R.id.action_expand, 2);
				this.showMenuItemForPage(menu, R.id.action_collapse, 2);
			} else {
				hideMenuItem(menu, R.id.action_expand);
				hideMenuItem(menu, R.id.action_collapse);
			}
		} catch (Exception e) {
			hideMenuItem(menu, R.id.action_expand);
			hideMenuItem(menu, R.id.action_collapse);
			e.toString();
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only a TickerDetailActivityKt host fills the pager here. Under a TrackerActivity the pager
	 * stays empty until refreshTicker or showTicker is called.
	 */
	private void initPagerFromActivity() {
		this.activity = this.getActivity();
		if (this.activity instanceof TickerDetailActivityKt) {
			TickerDetailActivityKt detailActivity = (TickerDetailActivityKt) this.activity;
			Ticker ticker = detailActivity.getTicker();
			if (ticker != null) {
				this.setupPagerAdapter(ticker);
			}
		}
	}

	private void setupPagerAdapter(Ticker ticker) {
		// Before onCreateView has run there is no ViewPager, so this call does nothing.
		if (this.viewPager == null) return;
		boolean isTablet = new TabletChecker().isTablet(this.getActivity());
		// A new adapter replaces the old one on each call, and the next line moves it back to the
		// shared page index.
		this.viewPager.setAdapter(new DetailPagerAdapter(this.getChildFragmentManager(), ticker, isTablet));
		this.viewPager.setCurrentItem(AppState.currentPage);
	}

	private void hideMenuItem(Menu menu, int id) {
		if (menu.findItem(id) != null) {
			menu.findItem(id).setVisible(false);
		}
	}

	private void showMenuItemForPage(Menu menu, int id, int page) {
		if (menu.findItem(id) != null) {
			// setVisible returns the item, so the show-as-action flag is also applied when the
			// item ends up hidden.
			menu.findItem(id).setVisible(AppState.currentPage == page)
					.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The shared page index is written so that onActivityCreated can restore it after recreation.
		outState.putInt("currentPage", AppState.currentPage);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (this.viewPager != null) {
			// The listener is registered so that onPageSelected keeps AppState.currentPage in step with swipes.
			// The menu and saved state both read that value.
			this.viewPager.setOnPageChangeListener(this);
		}
		this.initPagerFromActivity();
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it creates in the child fragment manager and looks
	 * them up by getItemId, so getItem runs only for a position whose id has no fragment yet.
	 */
	public static class DetailPagerAdapter extends FragmentPagerAdapter {

		private final Ticker ticker;
		/**
		 * The details title is read once from the application context and is also the fallback
		 * title for unknown positions.
		 */
		private final String title;
		/**
		 * Carries the tablet flag passed in by the fragment. When true, tab 2 uses
		 * AlternateDividendHistoryFragment.
		 */
		private final boolean useAlternateTab;

		public DetailPagerAdapter(FragmentManager fm, Ticker ticker, boolean useAlternate) {
			super(fm);
			this.ticker = ticker;
			this.title = TrackerPagerApp.getAppContext().getResources().getString(R.string.details);
			this.useAlternateTab = useAlternate;
		}

		/**
		 * The count is fixed at four. It must match the cases handled in getPageTitle and getItem.
		 */
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The tab fragments are found again by this id, so each ticker gets its own ids and a pager
		 * rebuilt for the same ticker reuses its tabs.
		 */
		@Override
		public long getItemId(int position) {
			// With ticker id 7 and four tabs, position 2 gives 7 * 4 + 2 = 30, and ticker 8 starts
			// at 32. Each ticker owns a block of four ids, and without a ticker the ids are just 0
			// to 3.
			return this.ticker == null ? position : (long) this.ticker.getId() * getCount() + position;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return title;
				case 1:
					return TrackerPagerApp.getAppContext().getResources().getString(R.string.charts);
				case 2:
					return TrackerPagerApp.getAppContext().getResources().getString(R.string.dividendHistory);
				case 3:
					return TrackerPagerApp.getAppContext().getResources().getString(R.string.news);
			}
			return title;
		}

		@Override
		public Fragment getItem(int i) {
			// Tabs 0 and 2 get the whole ticker written by TickerBundleMapper, while tabs 1 and 3
			// get only symbol and description. With a null ticker every tab gets an empty bundle.
			Bundle args = new Bundle();
			if (i == 0) {
				if (this.ticker != null) {
					TickerBundleMapper.writeTicker(args, this.ticker);
				}
				return DetailFragment.Companion.newInstance(args);
			}

			if (i == 1) {
				this.addTickerArgs(args);
				return ChartsFragment.Factory.newInstance(args);
			}

			if (i == 2) {
				if (this.ticker != null) {
					TickerBundleMapper.writeTicker(args, this.ticker);
				}
				if (this.useAlternateTab) {
					return AlternateDividendHistoryFragment.Companion.newInstance(args);
				}
				return DividendHistoryFragment.Companion.newInstance(args);

			}

			if (i == 3) {
				this.addTickerArgs(args);
				return NewsFragment.newInstance(args);
			}
			// This is reached only for positions other than 0..3, which getCount() never reports.
			return null;
		}

		/**
		 * Writes the ticker name under "symbol" and its description under "itemDescription", or
		 * nothing when there is no ticker.
		 */
		public void addTickerArgs(Bundle args) {
			if (this.ticker != null) {
				args.putString("symbol", ticker.getName());
				args.putString("itemDescription", ticker.getDescription());
			}
		}

	}


	/**
	 * Implemented by the host activity and called from updateTickerFromHost each time a known host
	 * passes a ticker in.
	 */
	public interface OnSplitDateModifiedListener {

		public abstract void onSplitDateModified(Ticker ticker);

	}


}
