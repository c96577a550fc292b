/*
 * Shows the portfolio's tickers as an expandable list grouped by category, using the static
 * TrackerActivity.tickerCollection and the host's CategoryDao. onActivityCreated reloads all
 * records into a new Portfolio, loads the category rows, groups tickers with CategoryMapper into
 * groupedTickers (name to TickerGroup) and the ordered groupList, then binds a TickerListAdapter.
 * A child click goes to the host through OnTickerSelectedListener. A long press offers delete
 * after confirmation, a move to another category through a dialog, and move up or down within a
 * group when the custom sort order is active. Flags in AppState, checked in onResume, ask for a
 * redraw, a full reload or a new adapter, and swipe-to-refresh reloads the portfolio. The host
 * must be a TrackerActivity that implements OnTickerSelectedListener.
 */
package com.talnenix.meldetro.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TrackerActivity;
import com.talnenix.meldetro.common.AppState;
import com.talnenix.meldetro.common.ListSortMode;
import com.talnenix.meldetro.db.CategoryBackup;
import com.talnenix.meldetro.db.CategoryDao;
import com.talnenix.meldetro.model.DividendRecord;
import com.talnenix.meldetro.model.GroupRow;
import com.talnenix.meldetro.model.Portfolio;
import com.talnenix.meldetro.model.TickerGroup;
import com.talnenix.meldetro.util.CategoryMapper;
import com.talnenix.meldetro.util.ConfirmDialogs;
import com.talnenix.meldetro.util.GroupStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TickerExpandListFragment extends ListFragment {

    public TickerListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    private OnTickerSelectedListener listener;
    /**
     * The names list returned by rebuildGroups. It holds the same names as groupList but is a
     * separate list, and the click and context-menu handlers use it to turn a group position into
     * a group name.
     */
    private List<String> groupNames;
    private LinkedHashMap<String, TickerGroup> groupedTickers;
    /**
     * Owned by this fragment and handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<String> groupList = new ArrayList<String>();
    private List<GroupRow> tickers;
    /**
     * -1 means no row is checked.
     */
    private int checkedPosition = -1;

    /**
     * Expands every group only when AppState.expandGroups is set. It is skipped while the list or
     * adapter is missing.
     */
    private void expandAllGroups(ExpandableListView listView) {
        if (AppState.expandGroups && listView != null && this.adapter != null) {
            for (int j = 0; j < this.adapter.getGroupCount(); ++j) {
                listView.expandGroup(j);
            }
        }
    }

    /**
     * Groups tickers under the current sort mode. Names come from the map's keys in insertion
     * order, or, if the mapper returns null, straight from the category rows. groupList is cleared
     * and refilled, so both lists end up holding the same names.
     */
    private List<String> rebuildGroups(List<GroupRow> dbCategories) {
        CategoryMapper categoryMapper = new CategoryMapper();
        this.groupedTickers = categoryMapper.groupTickers(dbCategories, TrackerActivity.tickerCollection.sortMode);
        this.groupList.clear();
        List<String> names = (this.groupedTickers != null) ? new ArrayList(this.groupedTickers.keySet())
                : new CategoryMapper().namesOf(dbCategories);
        addGroupNames(names);
        return names;
    }

    private void setupAdapter() {
        // Binds a new adapter over the current groupList and groupedTickers. It needs an attached
        // activity.
        this.adapter = new TickerListAdapter(getActivity().getApplicationContext(), this.groupList, this.groupedTickers);
        this.adapter.attach((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());
        ExpandableListView listView = (ExpandableListView) getListView();
        listView.setAdapter(this.adapter);
        expandAllGroups(listView);
    }

    /**
     * Returns true at the first symbol that contains ".AX", so "BHP.AX" gives true. An empty list
     * gives false.
     */
    private boolean hasAsxTicker(List<DividendRecord> records) {
        for (DividendRecord record : records) {
            if (record.getSymbol().contains(".AX")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups with fewer than two tickers are left alone. Otherwise the list is reordered in place,
     * the adapter redraws, positions are renumbered and the list is written to CategoryBackup.
     */
    private void moveTicker(DividendRecord record, int group, int child, MoveDirection direction) {
        TickerGroup tickerGroup = this.groupedTickers.get(this.groupList.get(group));
        List<DividendRecord> list = tickerGroup.getTickers();
        if (list == null || list.size() < 2) {
            return;
        }
        new ListReorderer<>().moveItem(list, record, child, direction);
        this.adapter.notifyDataSetChanged();
        new ListReorderer<>().renumber(list);
        new CategoryBackup(getActivity().getApplicationContext()).backup(list);
    }

    /**
     * Does nothing once detached. Otherwise the record's category is set in the database, the
     * record is removed from the sort-mode store and from its group in the map, and the updated
     * map is passed to the adapter.
     */
    private void deleteTicker(DividendRecord record, String category, int categoryItemFlag) {
        TrackerActivity activity = (TrackerActivity) getActivity();
        if (activity == null) {
            return;
        }
        CategoryDao database = activity.database;
        database.setCategory(record, categoryItemFlag);
        GroupStore.deleteFromStore(TrackerActivity.tickerCollection.sortMode, record);
        GroupStore.removeFromGroup(this.groupedTickers, record, category);
        this.adapter.update(this.groupedTickers);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * -1 unchecks the row checked before; any other value checks that row. Either way the value is
     * remembered for the next call.
     */
    private void setActivatedPosition(int position) {
        if (position == -1) {
            this.getListView().setItemChecked(this.checkedPosition, false);
        } else {
            this.getListView().setItemChecked(position, true);
        }
        this.checkedPosition = position;
    }

    /**
     * Reads all categories fresh and asks CategoryMapper for move targets given the current
     * category flag. The dialog shows only while a fragment manager is available.
     */
    private void showMoveDialog(DividendRecord record, int categoryItemFlag) {
        List<GroupRow> dbCategories = new CategoryDao(getActivity()).getAll();
        List<GroupRow> groupRows = new CategoryMapper().moveTargets(dbCategories, categoryItemFlag);
        GroupDialogMoveFragment moveDialog = new GroupDialogMoveFragment();
        moveDialog.setGroups(groupRows);
        moveDialog.setRecord(record);
        if (this.getFragmentManager() != null) {
            moveDialog.show(this.getFragmentManager(), "GroupDialogMoveFragment");
        }
    }

    /**
     * Stops without an activity or database. It replaces the shared Portfolio with fresh records,
     * asks the host to fetch upcoming dividends when any symbol is an ASX one, then refreshes the
     * tab named for the sort mode, unless that label is empty.
     */
    private void reloadPortfolio() {
        TrackerActivity activity = (TrackerActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (activity.database == null) {
            return;
        }
        List<DividendRecord> records = activity.database.getAllRecords();
        if (hasAsxTicker(records)) {
            activity.fetchUpcomingDividends();
        }
        TrackerActivity.tickerCollection = new Portfolio(records);
        String activeTab = new CategoryMapper().labelFor(TrackerActivity.tickerCollection.sortMode);
        if (activeTab.length() > 0) {
            activity.refreshFragment(activeTab, this);
        }
    }

    public void setGroupedTickers(LinkedHashMap<String, TickerGroup> groupedTickers) {
        this.groupedTickers = groupedTickers;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume also calls this method with a null bundle to reload, so every step here must be
        // safe to repeat.
        setHasOptionsMenu(true);
        reloadPortfolio();
        ExpandableListView listView = (ExpandableListView) getListView();
        listView.setDividerHeight(2);
        listView.setClickable(true);
        // Makes a long press call onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        this.tickers = CategoryLoader.load((TrackerActivity) getActivity());
        groupNames = rebuildGroups(this.tickers);
        this.adapter = new TickerListAdapter(getActivity().getApplicationContext(),
                this.groupList, this.groupedTickers);
        this.adapter.attach((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());
        listView.setAdapter(this.adapter);
        expandAllGroups(listView);
        this.adapter.notifyDataSetChanged();

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Maps positions through groupNames and groupedTickers, then returns true to mark the
            // click as handled.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String groupName = groupNames.get(groupPosition);
                TickerGroup tickerGroup = groupedTickers.get(groupName);
                DividendRecord quote = tickerGroup.getTickers().get(childPosition);
                listener.onTickerClicked(quote);
                return true;
            }
        });
    }

    /**
     * Appends without clearing, so callers must clear groupList first, as rebuildGroups does.
     */
    public void addGroupNames(List<String> groups) {
        for (String group : groups) {
            groupList.add(group);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that lacks OnTickerSelectedListener fails here with ClassCastException, at attach
        // time.
        try {
            this.listener = (OnTickerSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        // Type 0 is a group header, which has no item actions.
        if (type == 0) {
            return false;
        }
        MoveDirection direction;
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
        // Look up the long-pressed record and the group it belongs to
        final DividendRecord record = (DividendRecord) this.adapter.getChild(group, child);
        final String groupName = groupNames.get(group);
        // Position of the group's name among the loaded category rows, passed on as the category
        // flag for delete and move.
        int categoryItemFlag = new CategoryMapper().indexOf(this.tickers, groupName);
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.ctx_menu_delete:
                // Deletion waits for the user to confirm. The captured record, group name and flag
                // are used when the dialog's button is pressed.
                ConfirmDialogs.showConfirm(getActivity(), getActivity().getString(R.string.confirm_delete),
                        getActivity().getString(R.string.are_you_sure_you_want_to_delete) + record.getSymbol(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteTicker(record, groupName, categoryItemFlag);
                            }
                        });
                return true;
            case R.id.ctx_menu_move:
                showMoveDialog(record, categoryItemFlag);
                return true;
            case R.id.ctx_menu_move_up:
                direction = MoveDirection.Up;
                break;
            case R.id.ctx_menu_move_down:
                direction = MoveDirection.Down;
                break;
            // Unknown ids are still reported as handled.
            default:
                return true;
        }
        // Reached only for move up and move down, the two cases that set direction.
        moveTicker(record, group, child, direction);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is added to container later by the
        // fragment manager.
        View layout = inflater.inflate(R.layout.expanded_list, container, false);
        this.swipeRefreshLayout = layout.findViewById(R.id.swiperefresh);
        // The reload runs in full before the spinner is stopped.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPortfolio();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Colors are set only while the fragment is attached.
        if (getActivity() != null) {
            this.swipeRefreshLayout.setColorSchemeResources(R.color.symbol_color1, R.color.history_1, R.color.detail_bg_3, R.color.text_color_red);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is reset before it is acted on, so each request is served once.
        if (AppState.refreshAdapter) {
            AppState.refreshAdapter = false;
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
        if (AppState.reloadTickers) {
            AppState.reloadTickers = false;
            // A full reload clears the group map and name list, then repeats the whole
            // onActivityCreated setup with no saved state.
            this.groupedTickers.clear();
            this.groupList.clear();
            this.onActivityCreated(null);
        }
        if (AppState.rebuildAdapter) {
            AppState.rebuildAdapter = false;
            this.setupAdapter();
        }
        // Covers a resume that happens before any adapter exists.
        if (this.adapter == null) {
            this.setupAdapter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        // Group headers get no context menu.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            return; // Group clicked
        }
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.ticker_list_context_menu, menu);
            // this.tickers holds the loaded category rows, so "move" is hidden when there are
            // fewer than two categories to move between.
            int tickerCount = this.tickers.size();
            TrackerActivity trackerActivity = (TrackerActivity)getActivity();
            // Move up and down are shown only in the custom sort order; otherwise they keep the
            // visibility set in the menu resource.
            if(trackerActivity != null && trackerActivity.sortOrder == ListSortMode.Custom) {
                menu.findItem(R.id.ctx_menu_move_up).setVisible(true);
                menu.findItem(R.id.ctx_menu_move_down).setVisible(true);
            }
            if (tickerCount < 2) {
                menu.findItem(R.id.ctx_menu_move).setVisible(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the checked row only when a position was saved under "activated_position".
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }
    }
}
