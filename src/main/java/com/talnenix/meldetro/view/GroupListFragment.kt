/*
 * Shows the stored groups (categories) as a list and lets the user add, rename, delete and reorder
 * them, writing each change through DatabaseHelper. onViewCreated must run first: it loads the
 * groups, fills rowItems and binds it to the adapter, and the handlers use those lists with `!!`.
 * A group is added with Enter in the text field, renamed by tapping a row, and deleted or moved
 * from the long-press menu. Each handler changes rowItems in place, notifies the adapter and sets
 * AppState.dataChanged. categoryNames is a parallel list of names that is used only for the
 * duplicate check when adding.
 */
package com.talnenix.meldetro.view

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.ContextMenu
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.ListFragment
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Group
import com.talnenix.meldetro.model.RowItem
import app.database.DatabaseHelper
import app.database.SortOrderUpdater
import app.ticker.ui.MoveDirection
import app.ticker.ui.TickerGroupOrder
import app.dividend3.AppState
import app.ui.RowItemAdapter
import app.util2.Notifier
import app.util2.TickerUtil
import app.util2.DialogsKt.showConfirmDialog

class GroupListFragment : ListFragment() {

    /**
     * Wraps the same rowItems list the handlers change, so notifyDataSetChanged is enough to show
     * an edit.
     */
    private var adapter: RowItemAdapter? = null
    private var input: EditText? = null
    /**
     * Loaded once in onViewCreated, then kept in step by add, rename and delete.
     */
    private var categoryNames: MutableList<String>? = null
    private var rowItems: MutableList<RowItem>? = null
    private var groups: List<Group>? = null
    /**
     * Set on each row tap so the rename dialog's OK handler has a context for the database.
     */
    private var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.group_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        input = view.findViewById<EditText>(R.id.group1)
        // Only ACTION_DOWN is acted on, so a single Enter press adds the name once rather than on
        // both down and up; returning true consumes the key.
        input?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener false
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                addCategory(input!!.text.toString())
                input?.setText("")
                return@setOnKeyListener true
            }
            false
        }
        categoryNames = loadCategoryNames()
        groups = DatabaseHelper(requireActivity()).groups
        rowItems = mutableListOf()
        // Replaces the empty list above with one row per stored group, keeping its id, name and
        // sort order in database order.
        rowItems = groups!!.map { group ->
            RowItem(group.id, group.groupName, group.sortOrder)
        }.toMutableList()
        adapter = RowItemAdapter(requireActivity(), rowItems)
        listView.adapter = adapter
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(listView)
    }

    private fun addCategory(groupName: String) {
        if (groupName.isEmpty()) return
        // Uses a case-sensitive exact match, so "Tech" is rejected when "Tech" exists but "tech"
        // is accepted.
        if (categoryNames!!.contains(groupName)) {
            Notifier.showShortToast(requireActivity(), getString(R.string.cagegory_exists))
            return
        }
        categoryNames?.add(groupName)
        // The group is stored first, so the new row carries the id and sort order the database
        // gave it and can be renamed or moved at once; it is shown at the end of the list.
        val db = DatabaseHelper(requireActivity())
        db.addGroup(groupName)
        val added = db.groups.lastOrNull { it.groupName == groupName }
        // If no stored group with that name is found, the row is built from the name alone.
        rowItems?.add(if (added != null) RowItem(added.id, added.groupName, added.sortOrder) else RowItem(groupName))
        adapter?.notifyDataSetChanged()
        AppState.dataChanged = true
    }

    private fun loadCategoryNames(): MutableList<String> {
        val db = DatabaseHelper(requireActivity())
        return TickerUtil().getGroupNames(db.groups)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // With no rows there is no menu.
        if (rowItems.isNullOrEmpty()) return
        val info = menuInfo as AdapterView.AdapterContextMenuInfo
        val rowItem = adapter?.getItem(info.position) as RowItem
        menu.setHeaderTitle(rowItem.title)
        // Each entry's id is its array index, which onContextItemSelected reads as 0 delete, 1 up,
        // 2 down.
        val menuItems = resources.getStringArray(R.array.category_menu_array).toMutableList()
        for (i in menuItems.indices) {
            // With a single row only entry 0 (delete) is offered, and deleting it is then refused
            // with the category_single message.
            if (i > 0 && rowItems!!.size == 1) continue
            menu.add(Menu.NONE, i, i, menuItems[i])
        }
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val rowItem = adapter?.getItem(position) as RowItem
        context = requireActivity()
        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogTheme))
        builder.setTitle(R.string.rename_category)
        val txtInput = EditText(requireActivity())
        txtInput.inputType = InputType.TYPE_CLASS_TEXT
        txtInput.setText(rowItem.title)
        builder.setView(txtInput)
        // Changes the same RowItem object the adapter holds, then passes it to renameGroup, which
        // receives the row's id as well as its new title.
        builder.setPositiveButton("OK") { _, _ ->
            categoryNames?.remove(rowItem.title)
            rowItem.title = txtInput.text.toString()
            categoryNames?.add(rowItem.title)
            DatabaseHelper(context).renameGroup(rowItem)
            adapter?.notifyDataSetChanged()
            AppState.dataChanged = true
        }
        builder.setNegativeButton(getString(R.string.cancel)
        ) { dialog, _ -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val ctx = requireContext()
        // The menu position is also the index into rowItems, which delete and move rely on.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val rowItem = adapter?.getItem(info.position) as RowItem
        when (item.itemId) {
            0 -> confirmDelete(ctx, rowItem, info.position)
            1 -> moveItem(ctx, rowItem, info.position, MoveDirection.Up)
            2 -> moveItem(ctx, rowItem, info.position, MoveDirection.Down)
        }
        return true
    }

    private fun confirmDelete(context: Context, rowItem: RowItem, position: Int) {
        val title = getString(R.string.delete_category)
        val message = String.format("%s %s", getString(R.string.you_want_to_delete), rowItem.title)
        showConfirmDialog(context, title, message) { _, _ ->
            val sTxt: String
            val db = DatabaseHelper(context)
            // Checks run in this order: a group that still holds tickers is kept, then the last
            // remaining group is kept, and only then the database delete runs. A single toast
            // reports whichever outcome was reached.
            sTxt = if (db.countTickersInGroup(rowItem.title) > 0) {
                getString(R.string.cannot_delete_the_category)
            } else {
                if (rowItems?.size == 1) {
                    getString(R.string.category_single)
                } else {
                    val numRows = db.deleteGroup(rowItem.title)
                    if (numRows > 0) {
                        // Local lists are only changed after the database reports at least one
                        // deleted row.
                        rowItems?.removeAt(position)
                        categoryNames?.remove(rowItem.title)
                        adapter?.notifyDataSetChanged()
                        AppState.dataChanged = true
                        getString(R.string.category_is_deleted)
                    } else {
                        getString(R.string.problem_deleting_category)
                    }
                }
            }
            Notifier.showShortToast(context, sTxt)
        }
    }

    private fun moveItem(context: Context, item: RowItem, index: Int, direction: MoveDirection) {
        val orderer = TickerGroupOrder()
        orderer.moveItem(rowItems, item, index, direction)

		// Every row's sortOrder is rewritten to its current index; for example, orders 0, 3, 7
		// become 0, 1, 2. The whole list is then saved, so the stored orders match what is shown.
		rowItems!!.forEachIndexed { i, rowItem: RowItem -> rowItem.sortOrder = i }

        adapter?.notifyDataSetChanged()
        val updater = SortOrderUpdater(context)
        updater.updateGroupSortOrders(rowItems!!)
        AppState.dataChanged = true
    }

    companion object {
        private const val TAG = "GroupListAcitivity"
    }
}
