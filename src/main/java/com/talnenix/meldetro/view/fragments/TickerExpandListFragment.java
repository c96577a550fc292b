/*
 * Lists the user's tickers in an ExpandableListView, grouped by group name. onActivityCreated
 * loads tickers from the host database, may start a dividend fetch and a symbol search, builds the
 * name-to-TickerGroup map and the ordered group keys, and then attaches a new adapter. The click
 * and context-menu handlers turn a group position into a name through groupNames or groupKeys, so
 * those lists must stay in the adapter's group order. Context-menu actions delete a ticker,
 * reorder it within its group or open a move dialog, and each change is written to the database.
 * onResume reacts to AppState flags set elsewhere by redrawing, rebuilding the adapter or
 * reloading everything.
 */
package com.talnenix.meldetro.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.DatabaseHelper;
import app.database.SortOrderUpdater;
import app.dividend3.AppState;
import app.dividend3.SortOrder;
import app.util2.DialogsKt;
import app.util2.MonthNames;
import app.util2.TickerUtil;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.model.TickerGroup;
import com.talnenix.meldetro.view.TrackerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ticker.ui.GroupMoveDialog;
import app.ticker.ui.MoveDirection;
import app.ticker.ui.OnTickerSelectedListener;
import app.ticker.ui.TickerGroupOrder;
import app.ticker.ui.TickerListLoader;

public class TickerExpandListFragment extends ListFragment {

	/**
	 * Holds the same keys as groupKeys in the same order, and is used by the click and context
	 * handlers to get the group name at a position.
	 */
	private List<String> groupNames;
	/**
	 * Raw list from TickerListLoader. It is used to build groups, to look up group ids by name
	 * and, through its size, to decide whether to show the move action.
	 */
	private List allTickers;
	private OnTickerSelectedListener itemSelectedListener;
	public TickerExpandListAdapter adapter;
	/**
	 * Final, so each rebuild clears and refills this one list instead of replacing it.
	 */
	private final ArrayList<String> groupKeys = new ArrayList<String>();
	/**
	 * Maps group name to TickerGroup. buildGroupList replaces it, so a value given to
	 * setTickerGroups lasts only until the next load.
	 */
	private LinkedHashMap tickerGroups;
	public SwipeRefreshLayout swipeRefresh;
	/**
	 * Last flat list position marked checked, restored from the "activated_position" key in
	 * onViewCreated.
	 */
	private int activatedPosition = AdapterView.INVALID_POSITION;

	public void addGroupKeys(List<String> keys) {
		// Appends without clearing. buildGroupList clears the list first so keys are not
		// duplicated.
		groupKeys.addAll(keys);
	}

	public void setTickerGroups(LinkedHashMap tickerGroups) {
		this.tickerGroups = tickerGroups;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("activated_position")) {
			this.setActivatedPosition(savedInstanceState.getInt("activated_position"));
		}
	}

	/**
	 * Does nothing without an adapter, but getListView() needs the view to exist.
	 */
	public void collapseAllGroups() {
		ExpandableListView listView = (ExpandableListView) this.getListView();
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getGroupCount(); i++) {
				listView.collapseGroup(i);
			}
		}
	}

	public void expandAllGroups() {
		ExpandableListView listView = (ExpandableListView) this.getListView();
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	private void expandGroupsIfEnabled(ExpandableListView listView) {
		// When the expandGroups setting is off, groups keep the list's default collapsed state.
		if ((!AppState.expandGroups) || (listView == null)) {
			return;
		}
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// This must run first, because it sets TrackerActivity.tickerCollection, which
		// buildGroupList reads.
		this.loadTickersFromActivity();
		ExpandableListView listView = (ExpandableListView) this.getListView();
		listView.setDividerHeight(2);
		listView.setClickable(true);
		// Long-pressing a row now calls onCreateContextMenu and onContextItemSelected.
		this.registerForContextMenu(listView);
		TrackerActivity trackerActivity = (TrackerActivity) requireActivity();
		this.allTickers = TickerListLoader.getTickerList(trackerActivity);
		List<String> groupNames = this.buildGroupList(this.allTickers);
		this.groupNames = groupNames;
		// The adapter is given the keys and map that buildGroupList just produced, so its group
		// positions match groupNames.
		this.adapter = new TickerExpandListAdapter(this.requireActivity().getApplicationContext(), this.groupKeys, tickerGroups);

		LayoutInflater inflater = (LayoutInflater) this.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.adapter.setInflater(inflater, this.getActivity());
		listView.setAdapter(adapter);

		this.expandGroupsIfEnabled(listView);

		this.adapter.notifyDataSetChanged();

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
										int groupPosition, int childPosition, long id) {
				// The flat position counts group headers and expanded child rows, so group 1,
				// child 0 with group 0 expanded to three children gives flat position 4, which is
				// then checked. Returning true consumes the click after the row is highlighted and
				// the host is told about the ticker.
				String group = TickerExpandListFragment.this.groupNames.get(groupPosition);
				TickerGroup tickerGroup = (TickerGroup) TickerExpandListFragment.this.tickerGroups
						.get(group);
				Ticker ticker = tickerGroup.getTickerList().get(childPosition);
				int clickPosition = parent.getFlatListPosition(ExpandableListView
						.getPackedPositionForChild(groupPosition, childPosition));
				parent.setItemChecked(clickPosition, true);
				view.setSelected(true);
				view.setBackgroundColor(Color.DKGRAY);
				TickerExpandListFragment.this.itemSelectedListener.onTickerChanged(ticker);
				return true;
			}
		});
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with a message naming the host when it does not implement the
			// selection listener.
			this.itemSelectedListener = (OnTickerSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemSelectedListener");
		}
	}

	/**
	 * Nothing changes when there is no activity or database. Otherwise the static tickerCollection
	 * is replaced with fresh tickers, and a search is started for their joined names.
	 */
	private void loadTickersFromActivity() {
		TrackerActivity trackerActivity = (TrackerActivity) this.getActivity();
		if (trackerActivity != null) {
			DatabaseHelper DBH = trackerActivity.database;
			if (DBH != null) {
				List<Ticker> tickerList = DBH.getTickersWithDetails();
				// only fetch dividends if there are any ASX stocks
				if (this.containsAsxTicker(tickerList)) {
					trackerActivity.fetchUpcomingDividends();
				}
				TrackerActivity.tickerCollection = new TickerCollection(tickerList);
				String symbols = (new TickerUtil()).joinTickerNames(TrackerActivity.tickerCollection.tickerList);
				// An empty join means there are no tickers, so no search is started.
				if (symbols.length() > 0) {
					trackerActivity.searchWithFragment(symbols, this);
				}
			}
		}
	}

	/**
	 * A LinkedHashMap keeps insertion order, so the returned keys and groupKeys follow the map's
	 * group order.
	 */
	private List<String> buildGroupList(List allTickers) {
		TickerUtil util = new TickerUtil();
		this.tickerGroups = util.buildGroupMap(allTickers, TrackerActivity.tickerCollection.tickerList);
		// reset keys
		this.groupKeys.clear();
		ArrayList<String> keys = new ArrayList<String>(this.tickerGroups.keySet());
		this.addGroupKeys(keys);
		return keys;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
				   Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expanded_list, parent, false);
		this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		// Pull to refresh reloads tickers and restarts the search but does not rebuild the groups
		// or the adapter. The spinner is stopped as soon as loadTickersFromActivity returns.
		this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				TickerExpandListFragment.this.loadTickersFromActivity();
				TickerExpandListFragment.this.swipeRefresh.setRefreshing(false);
			}
		});
		if (this.getActivity() != null) {
			this.swipeRefresh.setColorSchemeResources(R.color.symbol_color1, R.color.history_1,
					R.color.detail_bg_3, R.color.text_color_red);
		}

		return view;
	}


	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo adapterContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		// Group header rows have no actions, and returning false leaves the item unhandled.
		if (ExpandableListView.getPackedPositionType(adapterContextMenuInfo.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			return false;
		}
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
		// The group id is found by name in allTickers, because the delete and move actions need an
		// id, not a position.
		Ticker selectedTicker = (Ticker) this.adapter.getChild(groupPosition, childPosition);
		String groupName = this.groupNames.get(groupPosition);
		int groupId = (new TickerUtil()).findGroupIdByName(this.allTickers, groupName);

		switch (item.getItemId()) {
			case R.id.ctx_menu_delete:

				// The ticker, group name and group id are captured now, and the removal runs only
				// if the user confirms.
				DialogsKt.showConfirmDialog(
						this.getActivity(),
						this.requireActivity().getString(R.string.confirm_delete),
						requireActivity().getString(R.string.are_you_sure_you_want_to_delete) + selectedTicker.getName(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TickerExpandListFragment.this.removeTickerFromGroup(selectedTicker, groupName, groupId);
							}
						});
				break;
			case R.id.ctx_menu_move_down:
				this.moveTicker(selectedTicker, groupPosition, childPosition, MoveDirection.Down);
				break;
			case R.id.ctx_menu_move_up:
				this.moveTicker(selectedTicker, groupPosition, childPosition, MoveDirection.Up);
				break;
			case R.id.ctx_menu_move:
				this.showMoveTickerDialog(selectedTicker, groupId);
				break;
		}
		// Returns true for every child-row item, including ids not handled above.
		return true;
	}

	private void moveTicker(Ticker ticker, int groupPosition, int childPosition, MoveDirection dir) {
		// A group with fewer than two tickers has nothing to reorder, so it returns before
		// anything is written.
		String group = this.groupKeys.get(groupPosition);
		TickerGroup tickerGroup = (TickerGroup) this.tickerGroups.get(group);
		List<Ticker> tickers = tickerGroup.getTickerList();
		if (tickers == null || tickers.size() < 2) {
			return;
		}
		TickerGroupOrder ord = new TickerGroupOrder();
		ord.moveItem(tickers, ticker, childPosition, dir);
		this.adapter.notifyDataSetChanged();
		// The list is renumbered after the move so that the stored sort orders follow the new
		// positions, and then it is saved.
		new TickerGroupOrder().renumberSortOrder(tickers);
		// update sort order
		SortOrderUpdater updater = new SortOrderUpdater(this.getActivity().getApplicationContext());
		updater.updateTickerSortOrders(tickers);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag is reset before it is handled, so one change triggers one refresh.
		// showAvgYieldChanged only redraws, dataChanged reloads everything, and
		// extendedViewChanged builds a new adapter.
		if (AppState.showAvgYieldChanged) {
			AppState.showAvgYieldChanged = false;
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
		if (AppState.dataChanged) {
			AppState.dataChanged = false;
			// The map and keys are cleared before onActivityCreated runs again, so no stale groups
			// stay. onActivityCreated rebuilds both.
			this.tickerGroups.clear();
			this.groupKeys.clear();
			// Calls the lifecycle method directly to reload tickers, rebuild the groups and attach
			// a new adapter.
			this.onActivityCreated(null);
		}
		if (AppState.extendedViewChanged) {
			AppState.extendedViewChanged = false;
			this.rebuildAdapter();
		}
		// An adapter is also built here when none exists yet.
		if (this.adapter == null) {
			this.rebuildAdapter();
		}
	}

	/**
	 * Builds a new adapter over the current keys and map without reloading data, attaches it, and
	 * expands groups if that setting is on.
	 */
	private void rebuildAdapter() {

		this.adapter = new TickerExpandListAdapter(this.requireActivity().getApplicationContext(), this.groupKeys, this.tickerGroups);
		LayoutInflater inflater = (LayoutInflater) this.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.adapter.setInflater(inflater, getActivity());
		ExpandableListView listView = (ExpandableListView) this.getListView();
		listView.setAdapter(adapter);

		this.expandGroupsIfEnabled(listView);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo adapterContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

		// Only child rows get a menu, and a header row long-press shows nothing.
		if (ExpandableListView.getPackedPositionType(adapterContextMenuInfo.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			return;
		}
		if (this.getActivity() != null) {
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.ticker_list_context_menu, menu);

			// hide/show move up and down
			int stockCount = this.allTickers.size();
			TrackerActivity trackerActivity = (TrackerActivity) this.getActivity();
			if (trackerActivity != null) {
				SortOrder ord = trackerActivity.sortOrder;
				// Move up and move down are made visible only in Custom sort order, and otherwise
				// keep their visibility from the menu resource.
				if (ord == SortOrder.Custom) {
					menu.findItem(R.id.ctx_menu_move_up).setVisible(true);
					menu.findItem(R.id.ctx_menu_move_down).setVisible(true);
				}
			}
			// With fewer than two tickers in total the move-to-group action is hidden.
			if (stockCount < 2) {
				menu.findItem(R.id.ctx_menu_move).setVisible(false);
			}

		}

	}

	private boolean containsAsxTicker(List<Ticker> tickerList) {
		boolean hasAsx = false;
		for (Ticker ticker : tickerList) {
			// A name such as "XYZ.AX" matches. The test is contains, so ".AX" anywhere in the name
			// counts.
			if (ticker.getName().contains(".AX")) {
				hasAsx = true;
				break;
			}
		}
		return hasAsx;
	}


	/**
	 * The database row is removed first. The ticker is then dropped from the static collection and
	 * from its group in the map, and the map is handed back to the adapter.
	 */
	private void removeTickerFromGroup(Ticker selectedTicker, String groupName, int groupId) {

		TrackerActivity trackerActivity = (TrackerActivity) this.getActivity();
		if (trackerActivity == null) {
			return;
		}
		trackerActivity.database.removeTickerFromGroup(selectedTicker, groupId);
		MonthNames.removeTicker(TrackerActivity.tickerCollection.tickerList, selectedTicker);
		MonthNames.removeTickerFromGroup(this.tickerGroups, selectedTicker, groupName);
		this.adapter.setGroupMap(this.tickerGroups);
		this.adapter.notifyDataSetChanged();
	}

	private void showMoveTickerDialog(Ticker selectedTicker, int currentGroup) {
		// The group list comes from a new DatabaseHelper and leaves out the ticker's current
		// group. The dialog opens only if a fragment manager is available.
		DatabaseHelper DBH = new DatabaseHelper(this.getActivity());
		List groupNames = DBH.getGroups();
		TickerUtil util = new TickerUtil();
		groupNames = util.excludeGroupId(groupNames, currentGroup);
		GroupMoveDialog dialog = new GroupMoveDialog();
		dialog.setGroups(groupNames);
		dialog.setTicker(selectedTicker);
		if (this.getFragmentManager() != null) {
			dialog.show(this.getFragmentManager(), "GroupDialogMoveFragment");
		}

	}

	private void setActivatedPosition(int position) {
		// An invalid position clears the check on the previously activated row. Any other position
		// checks the new row, and the position is then stored.
		if (position == android.widget.AdapterView.INVALID_POSITION) {
			this.getListView().setItemChecked(this.activatedPosition, false);
		} else {
			this.getListView().setItemChecked(position, true);
		}

		this.activatedPosition = position;
	}

}
