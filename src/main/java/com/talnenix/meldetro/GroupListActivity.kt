/*
 * Manages ticker categories (groups) kept through DatabaseHelper. The user adds one by typing a
 * name and pressing Enter, renames one by tapping its row, and deletes or moves one from a
 * long-press context menu. onCreate loads the groups into two in-memory lists: categoryNames for
 * the duplicate check and items behind the RowItemAdapter. Add, delete, move and rename change the
 * database, update these lists, refresh the adapter and set AppState.dataChanged.
 * onCreateContextMenu gives each menu entry its array index as id, and onContextItemSelected reads
 * ids 0, 1 and 2 as delete, move up and move down, so the order of R.array.category_menu_array
 * decides what each entry does.
 */
package com.talnenix.meldetro

import android.app.AlertDialog
import android.app.ListActivity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import app.database.DatabaseHelper
import app.database.SortOrderUpdater
import app.dividend3.AppState
import app.ticker.ui.MoveDirection
import app.ticker.ui.TickerGroupOrder
import app.ui.RowItemAdapter
import app.util2.DialogsKt
import app.util2.Notifier
import app.util2.TickerUtil
import com.talnenix.meldetro.model.Group
import com.talnenix.meldetro.model.RowItem

class GroupListActivity : ListActivity() {

    private var adapter: RowItemAdapter? = null
    private lateinit var inputField: EditText
    private var categoryNames = mutableListOf<String>()
    private var items = mutableListOf<RowItem>()
    private lateinit var rowList: List<Group>
    private var activityContext: Context? = null

    private fun addCategory(name: String) {
        // Names are matched exactly and with case, so "Food" and "food" both get in. Rename and
        // delete keep categoryNames in step with the list.
        if (categoryNames.contains(name)) {
            // A duplicate only shows a toast, and neither the database nor the lists change.
            Notifier.showShortToast(this, getString(R.string.cagegory_exists))
        }
        else {
            categoryNames.add(name)
            val dao = DatabaseHelper(this)
            dao.addGroup(name)
            // The new row carries the id the database gave it, so a rename or move finds it.
            val group = DatabaseHelper(this).groups.last { it.groupName == name }
            val item = RowItem(group.id, name, group.sortOrder)
            items.add(item)
            adapter?.notifyDataSetChanged()
            AppState.dataChanged = true
        }
    }

    /**
     * The ticker count, the last-category test and the delete all run inside the confirm callback,
     * so nothing changes unless the user confirms. The tests run in order. A category that still
     * holds tickers is refused first, and then the only remaining category is refused. For
     * example, with two empty categories, deleting the one at pos 1 removes row 1 from items and
     * its name from categoryNames.
     */
    private fun confirmDelete(context: Context, item: RowItem, pos: Int) {
        val message = String.format("%s %s", getString(R.string.you_want_to_delete), item.title)
        DialogsKt.showConfirmDialog(context, getString(R.string.delete_category), message) { d, id ->
            val count = DatabaseHelper(context).countTickersInGroup(item.title)
            val msg = if (count > 0) {
                R.string.cannot_delete_the_category
            } else {
                if (items.size == 1) {
                    R.string.category_single
                } else {
                    // A result of zero shows the problem message and leaves both lists untouched.
                    if (DatabaseHelper(context).deleteGroup(item.title) > 0){
                        items.removeAt(pos)
                        categoryNames.remove(item.title)
                        getAdapter()?.notifyDataSetChanged()
                        AppState.dataChanged = true
                        R.string.category_is_deleted
                    } else {
                        R.string.problem_deleting_category
                    }
                }
            }
            Notifier.showShortToast(context, getString(msg))
        }
    }

    private fun loadCategoryNames(): MutableList<String> {
        val dao = DatabaseHelper(this)
        val list = dao.groups
        // Each group name is cast to String, and any other type throws ClassCastException.
        val categories = TickerUtil().getGroupNames(list).map { it as String }.toMutableList()
        return categories
    }


    fun getAdapter(): RowItemAdapter? {
        return adapter
    }

    fun getHostContext(): Context? {
        return activityContext
    }


    private fun moveCategory(context: Context, item: RowItem, pos: Int, direction: MoveDirection) {
        val reorderer = TickerGroupOrder()
        reorderer.moveItem(items, item, pos, direction)
        // Update each item's stored position to match its list index.
        items.forEachIndexed { index, it -> it.sortOrder = index }
        adapter?.notifyDataSetChanged()
        // Persist new order
        SortOrderUpdater(context).updateGroupSortOrders(items)
        AppState.dataChanged = true
    }


    /**
     * info.position is the long-pressed row, and the ids match those given in onCreateContextMenu.
     * An id outside 0 to 2 does nothing but still returns true, so the event counts as handled.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val mi = adapter!!.getItem(info.position) as RowItem

        when (item.getItemId()) {
            0 -> {
                confirmDelete(this, mi, info.position)
            }
            1 -> {
                moveCategory(this, mi, info.position, MoveDirection.Up)
            }
            2 -> {
                moveCategory(this, mi, info.position, MoveDirection.Down)
            }
        }
        return true
    }

    override public fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.group_list)
        inputField = findViewById<EditText>(R.id.group1)!!
        // Only key-down triggers the add, so one Enter press adds the name once rather than again
        // on key-up. The field is cleared after each add.
        inputField.setOnKeyListener { view, i, keyEvent ->
            if ((keyEvent.action == KeyEvent.ACTION_DOWN) && ((i == KeyEvent.KEYCODE_ENTER) ||
                        (i == 23))) {
                addCategory(inputField.text.toString())
                inputField.setText("")
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        categoryNames = loadCategoryNames()

        val dao = DatabaseHelper(this)
        rowList = dao.groups
        "size:"+rowList?.size
        items = mutableListOf<RowItem>()
        // Keeps each group's id and sortOrder with its name. Add, delete and move all change this
        // list and then notify the adapter.
        items = rowList.map { RowItem(it.id, it.groupName, it.sortOrder) }.toMutableList()
        adapter = RowItemAdapter(this, items!!)
        setListAdapter(adapter)
        // Without this call a long press would not reach onCreateContextMenu.
        registerForContextMenu(listView);
    }


    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo) {
        // With no rows the menu gets no entries.
        if (items == null || items.isEmpty())
            return

        val info = menuInfo as AdapterView.AdapterContextMenuInfo
        val mi = adapter!!.getItem(info.position) as RowItem
        menu.setHeaderTitle(mi.title)
        val menuItems = resources.getStringArray(R.array.category_menu_array)
        val menuItems2 = menuItems.asList()
        "onCreateContextMenu menuItems2: " + menuItems2.size
        // Entry 0 is always added. Later entries are added only when more than one category
        // exists, so a single category offers only the first entry.
        for (i in 0 until menuItems2.size ) {
            if (i > 0) {
                if (items.size != 1) {
                    menu.add(Menu.NONE, i, i, menuItems2.get(i))
                }
            } else {
                menu.add(Menu.NONE, i, i, menuItems2.get(i))
            }
        }
    }


    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)
        val mi = adapter!!.getItem(position) as RowItem

        // getHostContext() returns this field.
        activityContext = this
        // Build the dialog
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.rename_category)
        val input = EditText(this)
        input.setInputType(InputType.TYPE_CLASS_TEXT)
        input.setText(mi.title)
        builder.setView(input)
        // Set up the buttons
        builder.setPositiveButton("OK",
            DialogInterface.OnClickListener { dialog, which ->
                categoryNames.remove(mi.title)
                // The old title leaves categoryNames before the new one is added, so addCategory's
                // duplicate check sees the renamed name.
                mi.title = input.text.toString()
                categoryNames.add(mi.title)
                // renameGroup gets the same RowItem, carrying its new title and its id.
                DatabaseHelper(getHostContext()).renameGroup(mi)
                getAdapter()?.notifyDataSetChanged()
                AppState.dataChanged = true
            })
        // Cancel closes the dialog without touching the lists or the database.
        builder.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }

    companion object {
        private val TAG = "GroupListAcitivity"
    }
}
