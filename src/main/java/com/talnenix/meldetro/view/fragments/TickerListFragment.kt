/*
 * Shows the user's tickers grouped under collapsible group headers inside a swipe-to-refresh
 * container, and lets a long press reorder, delete or move a ticker. onCreateView inflates the
 * views, then onActivityCreated reloads tickers from the host activity's store, builds the
 * group-name-to-group map and attaches a fresh adapter. Four fields must stay aligned, because
 * list positions are turned back into tickers through them: tickerGroups, expandableGroupNames,
 * groupNames and groupList. onResume reads one-shot AppState flags set elsewhere and rebuilds or
 * refreshes the list when they are set.
 */
package com.talnenix.meldetro.view.fragments

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.database.DatabaseHelper
import app.database.SortOrderUpdater
import app.dividend3.AppState
import app.dividend3.SortOrder
import app.util2.MonthNames
import app.util2.TickerUtil
import app.util2.DialogsKt.showConfirmDialog

import com.talnenix.meldetro.MainActivity
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Group
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection
import com.talnenix.meldetro.model.TickerGroup
import com.talnenix.meldetro.view.TrackerActivity

import app.ticker.ui.GroupMoveDialog
import app.ticker.ui.MoveDirection
import app.ticker.ui.OnTickerSelectedListener
import app.ticker.ui.TickerGroupOrder

/**
 * Several lifecycle hooks used below are deprecated in AndroidX Fragment: onActivityCreated,
 * onAttach(Activity), retainInstance and setHasOptionsMenu.
 */
@Suppress("DEPRECATION")
class TickerListFragment : Fragment() {
    companion object {
    }

    /**
     * Assigned in onCreateView; readable from outside but only set here.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set

    /**
     * Declared as ListView, but every use casts it to ExpandableListView, so the expListView in
     * the layout must be one or the cast throws.
     */
    private var listView: ListView? = null

    /**
     * Set in onAttach from the host activity and used with !! on child clicks, so a click before
     * attach would throw.
     */
    private var selectionListener: OnTickerSelectedListener? = null

    var adapter: TickerExpandListAdapter? = null
        private set

    /**
     * Keyed by group name. Its key order is the display order of the groups, since buildGroupNames
     * takes the names from its keys.
     */
    private var tickerGroups: LinkedHashMap<String, TickerGroup>? = null

    /**
     * Maps a group position back to its name in the click and context-menu handlers, so it must
     * match the order the adapter shows.
     */
    private var groupNames: List<String>? = null
    private var groupList: List<Group>? = null

    /**
     * Cleared and refilled by buildGroupNames, then passed to every adapter created here.
     */
    private val expandableGroupNames = ArrayList<String>()

    // The current activated item position.
    private var activatedPosition = -1

    /**
     * Expands every group index from 0 to groupCount - 1, but only when the AppState.expandGroups
     * setting is on. It does nothing if either the view or the adapter is null.
     */
    private fun expandAllGroups(expandableListView: ExpandableListView?) {
        if (AppState.expandGroups && expandableListView != null) {
            adapter?.let { adapter ->
                val groupCount = adapter.groupCount
                for (i in 0 until groupCount) {
                    expandableListView.expandGroup(i)
                }
            }
        }
    }

    /**
     * Rebuilds tickerGroups from the given groups and the shared ticker collection, then refills
     * expandableGroupNames. It requires a non-null groupList, because the !! below throws
     * otherwise.
     */
    private fun buildGroupNames(groupList: List<Group>?): List<String> {
        val tickerUtil = TickerUtil()
        val tickers = TrackerActivity.tickerCollection
            .tickerList

        @Suppress("UNCHECKED_CAST")
        tickerGroups = tickerUtil.buildGroupMap(groupList!!, tickers) as LinkedHashMap<String, TickerGroup>?
        expandableGroupNames.clear()
        // If the map exists, the names follow its key order; for example, keys Income and Growth
        // give the list [Income, Growth]. The fallback to TickerUtil.getGroupNames is used only
        // when the map is null.
        val groupNames = tickerGroups?.let { ArrayList(it.keys) } ?: TickerUtil().getGroupNames(groupList)

        addGroupNames(groupNames)
        return groupNames
    }

    /**
     * Replaces the adapter using the current tickerGroups and expandableGroupNames without
     * rebuilding them, so onResume can redraw after a view-mode change.
     */
    private fun setUpAdapter() {
        adapter = TickerExpandListAdapter(
            requireActivity().applicationContext,
            expandableGroupNames, tickerGroups
        )
        val layoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        adapter!!.setInflater(layoutInflater, activity)
        val expView = listView as ExpandableListView
        expView.setAdapter(adapter)
        expandAllGroups(expView)
    }

    /**
     * Uses a plain substring test, so "BHP.AX" returns true. A null or empty list returns false.
     */
    private fun hasAsxTicker(tickerList: List<Ticker>?): Boolean {
        tickerList ?: return false

        for (ticker in tickerList) {
            if (ticker.name.contains(".AX")) {
                return true
            }
        }
        return false
    }

    /**
     * Reorders a ticker inside its own group. It renumbers the group's sort order after the move,
     * so the values saved through SortOrderUpdater follow the new visual order.
     */
    private fun moveTicker(ticker: Ticker?, groupPosition: Int, childPosition: Int, direction: MoveDirection) {
        val groupName = expandableGroupNames[groupPosition]
        val group = tickerGroups!![groupName]!!
        val tickers: List<Ticker>? = group.tickerList

        // This covers both a null list and a group too small to reorder; with 0 or 1 tickers
        // nothing moves or is saved.
        if (tickers?.size == null || tickers.size < 2) {
            return
        }

        TickerGroupOrder().moveItem(tickers, ticker, childPosition, direction)

        adapter!!.notifyDataSetChanged()

        val tickerGroupOrder = TickerGroupOrder()
        tickerGroupOrder.renumberSortOrder(tickers)
        val appContext = requireActivity().applicationContext
        val updater = SortOrderUpdater(appContext)
        updater.updateTickerSortOrders(tickers)
    }

    /**
     * Removes the ticker in three places: the database row for this group, the shared collection
     * and the in-memory group map. It then hands the map back to the adapter. All of this is
     * skipped when the fragment is not attached to an activity.
     */
    private fun deleteTicker(ticker: Ticker?, groupName: String?, groupId: Int) {
        this.activity.also {
            it?.let {
                DatabaseHelper(it).removeTickerFromGroup(ticker, groupId)
                MonthNames.removeTicker(TrackerActivity.tickerCollection.tickerList, ticker)
                MonthNames.removeTickerFromGroup(tickerGroups, ticker, groupName)
                adapter!!.setGroupMap(tickerGroups)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * AbsListView.INVALID_POSITION clears the check on the previously activated row; any other
     * value checks that row. In both cases the value is stored for the next call.
     */
    private fun setActivatedPosition(position: Int) {
        if (position == AbsListView.INVALID_POSITION) {
            listView?.setItemChecked(activatedPosition, false)
        } else {
            listView?.setItemChecked(position, true)
        }
        activatedPosition = position
    }

    /**
     * Offers every group except the ticker's current one as a destination. The dialog is shown
     * only while the fragment has a view.
     */
    private fun showMoveDialog(ticker: Ticker?, groupId: Int) {
        val databaseHelper = DatabaseHelper(this.activity)
        val groups = databaseHelper.getGroups()
        val tickerUtil = TickerUtil()
        val filteredGroups = tickerUtil.excludeGroupId(groups, groupId)
        val newFragment = GroupMoveDialog()
        newFragment.setGroups(filteredGroups)
        newFragment.setTicker(ticker)

        view?.let {
            newFragment.show(parentFragmentManager, "GroupDialogMoveFragment")
        }
    }

    /**
     * Replaces TrackerActivity.tickerCollection with the store's tickers and asks the activity to
     * fetch quotes for their joined names, passing this fragment. The host must be a MainActivity
     * or null; any other activity type makes the cast throw. A null activity or store makes this a
     * no-op.
     */
    fun reloadTickers() {
        (this.activity as MainActivity?).also {
            it?.let { mainActivity ->
                mainActivity.tickerStore?.also {
                    val tickerList = it.getTickersWithDetails()
                    val hasAsx = hasAsxTicker(tickerList)
                    // Dividends are refreshed only when at least one ticker name contains ".AX".
                    if (hasAsx) {
                        mainActivity.refreshDividends()
                    }
                    TrackerActivity.tickerCollection = TickerCollection(tickerList)
                    val tickerUtil = TickerUtil()
                    val names = tickerUtil.joinTickerNames(TrackerActivity.tickerCollection.tickerList)
                    // An empty name string means there are no tickers, so no fetch is requested.
                    if (names.length > 0) {
                        mainActivity.fetchSymbols(names, this)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restore the previously serialized activated item position.
        savedInstanceState?.also {
            // Only restores the position if the saved bundle has the key.
            if (it.containsKey("activated_position")) {
                setActivatedPosition(it.getInt("activated_position"))
            }
        }
    }

    /**
     * Runs once at creation and again from onResume with a null bundle whenever
     * AppState.dataChanged is set, so it must tolerate being repeated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)

        // Runs before the groups are built so that buildGroupNames reads the collection that
        // reloadTickers just replaced.
        reloadTickers()

        val expView = listView as ExpandableListView

        expView.dividerHeight = 2
        expView.isClickable = true
        // Enables the long-press menu built in onCreateView's neighbour, onCreateContextMenu.
        registerForContextMenu(expView)

        // find TickerStore, note that activity could be null

        // load the groups list
        (this.activity as MainActivity?).also {
            // If the activity or its store is null, groupList stays null and buildGroupNames
            // throws on it.
            val store = it?.tickerStore
            groupList = store?.getGroups()
            groupNames = buildGroupNames(groupList)
            adapter = TickerExpandListAdapter(
                requireActivity().applicationContext,
                expandableGroupNames,
                tickerGroups
            )
            val layoutInflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            adapter!!.setInflater(layoutInflater, activity)
            expView.setAdapter(adapter)

            expandAllGroups(expView)
            adapter!!.notifyDataSetChanged()
        }

        // listeners
        expView.setOnChildClickListener(ExpandableListView.OnChildClickListener { expandableListView, view, groupPosition, childPosition, _ ->
            val groupName = groupNames!![groupPosition]
            // The child's group is found by position in groupNames, which must match the order the
            // adapter shows.
            val group: TickerGroup? = tickerGroups!![groupName]
            val ticker = group!!.tickerList[childPosition]
            // Converts a group/child pair to a row index counting headers and expanded children.
            // For example, if group 0 is expanded with 3 children, group 1's child 1 is flat row
            // 6: header 0, children 1 to 3, header 4, child 0 at 5, child 1 at 6.
            val index = expandableListView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)
            )
            val sb = StringBuilder()
            sb.append("index:").append(index)
            expandableListView.setItemChecked(index, true)
            // Highlights the tapped row directly, on top of the checked state set above.
            view.setBackgroundColor(Color.DKGRAY)
            selectionListener!!.onTickerChanged(ticker)
            // Returning true marks the click as handled.
            true
        })
    }

    /**
     * Swaps the map only; the names and the adapter are not updated here.
     */
    fun setTickerGroups(tickerGroups: LinkedHashMap<String, TickerGroup>?) {
        this.tickerGroups = tickerGroups
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails fast with a clearer message when the host activity does not implement
        // OnTickerSelectedListener.
        selectionListener = try {
            activity as OnTickerSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString() + " must implement OnItemSelectedListener"
            )
        }
    }

    /**
     * Appends without removing duplicates, so callers clear the list first.
     */
    fun addGroupNames(groupNames: List<String>) {
        for (groupName in groupNames) {
            expandableGroupNames.add(groupName)
        }
    }

    /**
     * Shows the menu only for ticker rows, not group headers. Move up and Move down appear only
     * under the Custom sort order.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val info = menuInfo as ExpandableListView.ExpandableListContextMenuInfo?
        val type = ExpandableListView.getPackedPositionType(info!!.packedPosition)
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            return
        }

        this.activity?.also {
            val inflater = requireActivity().menuInflater
            inflater.inflate(R.menu.ticker_list_context_menu, menu)
            // Needs groupList to be loaded, which happens in onActivityCreated.
            val count = groupList!!.size
            this.activity.also {
                (this.activity as MainActivity?)?.let {
                    val sortOrder = it.getSortOrder()
                    if (sortOrder == SortOrder.Custom) {
                        menu.findItem(R.id.ctx_menu_move_up).isVisible = true
                        menu.findItem(R.id.ctx_menu_move_down).isVisible = true
                    }
                }
            }
            if (count < 2) {
                // If there is only one group, don't allow the ticker to be moved to another group
                menu.findItem(R.id.ctx_menu_move).isVisible = false
            }
        }
    }

    /**
     * Decodes the long-pressed row back into a ticker and its group id, then runs the chosen
     * action. It returns false for group headers and true for every child row, even if the item id
     * matches no case.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as ExpandableListView.ExpandableListContextMenuInfo
        val type = ExpandableListView.getPackedPositionType(info.packedPosition)
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) return false
        val groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition)
        val childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition)
        val ticker = adapter!!.getChild(groupPosition, childPosition) as Ticker

        val groupName = groupNames!![groupPosition]
        // Group ids are looked up by name, so group names are assumed to identify their groups.
        val groupId = TickerUtil().findGroupIdByName(groupList!!, groupName)
        when (item.itemId) {
            R.id.ctx_menu_move_up -> moveTicker(ticker, groupPosition, childPosition, MoveDirection.Up)
            R.id.ctx_menu_move_down -> moveTicker(ticker, groupPosition, childPosition, MoveDirection.Down)
            R.id.ctx_menu_delete -> {
                // The delete runs only from the dialog's confirm callback.
                showConfirmDialog(
                    this.activity,
                    requireActivity().getString(R.string.confirm_delete),
                    requireActivity().getString(R.string.are_you_sure_you_want_to_delete) + ticker.name
                ) { _, _ -> deleteTicker(ticker, groupName, groupId) }
            }
            R.id.ctx_menu_move -> {
                showMoveDialog(ticker, groupId)
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it fields such as tickerGroups, across activity
        // recreation.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView: View = inflater.inflate(R.layout.fragment_list, container, false)
        swipeRefreshLayout = rootView.findViewById<View>(R.id.swiperefresh) as SwipeRefreshLayout?
        listView = rootView.findViewById<View>(R.id.expListView) as ListView?
        swipeRefreshLayout?.setOnRefreshListener {
            reloadTickers()
            // The spinner stops as soon as reloadTickers returns.
            swipeRefreshLayout!!.isRefreshing = false
        }
        if (activity != null) {
            swipeRefreshLayout?.setColorSchemeResources(
                R.color.symbol_color1,
                R.color.history_1,
                R.color.detail_bg_3,
                R.color.text_color_red
            )
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each flag is reset before it is acted on, so every change is handled once per resume.
        if (AppState.showAvgYieldChanged) {
            AppState.showAvgYieldChanged = false
            adapter?.notifyDataSetChanged()
        }
        if (AppState.dataChanged) {
            AppState.dataChanged = false
            // Clearing the map and the names before the full rebuild keeps group names from being
            // listed twice.
            tickerGroups!!.clear()
            expandableGroupNames.clear()
            onActivityCreated(null)
        }
        if (AppState.extendedViewChanged) {
            AppState.extendedViewChanged = false
            setUpAdapter()
        }

        // Covers a resume where no adapter was created yet.
        if (adapter == null) {
            setUpAdapter()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
