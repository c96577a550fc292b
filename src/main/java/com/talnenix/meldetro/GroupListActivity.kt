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
import com.talnenix.meldetro.c0.AppState
import com.talnenix.meldetro.fragments.ListReorderer
import com.talnenix.meldetro.fragments.MoveDirection
import com.talnenix.meldetro.g0.CategoryItem
import com.talnenix.meldetro.g0.GroupRow
import com.talnenix.meldetro.k0.ConfirmDialogs
import com.talnenix.meldetro.k0.CategoryMapper
import com.talnenix.meldetro.k0.ToastUtils
import com.talnenix.meldetro.z.CategoryBackup
import com.talnenix.meldetro.z.CategoryDao

/**
 * Category editor: add through the text field, rename on tap, and delete or move through the
 * long-press menu. Each change sets AppState.dataChanged.
 */
class GroupListActivity : ListActivity() {

    private var adapter: CategoryAdapter? = null
    private lateinit var inputField: EditText
    private var categoryNames = mutableListOf<String>()
    private var items = mutableListOf<CategoryItem>()
    private lateinit var rowList: List<GroupRow>
    private var activityContext: Context? = null

    private fun addCategory(name: String) {
        // Names are matched exactly and with case, so "Food" and "food" both get in. The check
        // uses categoryNames, which only addCategory adds to, so names changed by rename or delete
        // are not seen here.
        if (categoryNames.contains(name)) {
            ToastUtils.show(activityContext, getString(R.string.cagegory_exists))
        }
        else {
            categoryNames.add(name)
            val item = CategoryItem(name)
            items.add(item)
            adapter?.notifyDataSetChanged()
            val dao = CategoryDao(this)
            dao.insertCategory(name)
            AppState.dataChanged = true
        }
    }

    private fun confirmDelete(context: Context, item: CategoryItem, pos: Int) {
        val message = String.format("%s %s", getString(R.string.you_want_to_delete), item.getName())
        ConfirmDialogs.show(context, getString(R.string.delete_category), message) { d, id ->
            val count = CategoryDao(context).countItemsInCategory(item.getName())
            // The message is picked in order. Any category that still has items blocks the delete,
            // the last one left is never deleted, and the row leaves the list only after the DAO
            // reports deleted rows.
            val msg = if (count > 0) {
                R.string.cannot_delete_the_category
            } else {
                if (items.size == 1) {
                    R.string.category_single
                } else {
                    if (CategoryDao(context).deleteCategory(item.getName()) > 0){
                        // pos comes from the context menu, so it must still match the row when the
                        // dialog is confirmed.
                        items.removeAt(pos)
                        getAdapter()?.notifyDataSetChanged()
                        AppState.dataChanged = true
                        R.string.category_is_deleted
                    } else {
                        R.string.problem_deleting_category
                    }
                }
            }
            ToastUtils.show(context, getString(msg))
        }
    }

    private fun loadCategoryNames(): MutableList<String> {
        val dao = CategoryDao(this)
        val list = dao.loadCategories()
        val categories = CategoryMapper().toNames(list).toMutableList()
        return categories
    }


    fun getAdapter(): CategoryAdapter? {
        return adapter
    }

    fun getHostContext(): Context? {
        return activityContext
    }


    /**
     * After the move, each position is reset to its list index, so positions always run 0..n-1
     * with no gaps before the order is saved.
     */
    private fun moveCategory(context: Context, item: CategoryItem, pos: Int, direction: MoveDirection) {
        val reorderer = ListReorderer<CategoryItem>()
        reorderer.move(items, item, pos, direction)
        // Update each item's stored position to match its list index.
        items.forEachIndexed { index, it -> it.setPosition(index) }
        adapter?.notifyDataSetChanged()
        // Persist new order
        CategoryBackup(context).saveOrder(items)
        AppState.dataChanged = true
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val mi = adapter!!.getItem(info.position) as CategoryItem

        when (item.getItemId()) {
            // These ids are the indexes in R.array.category_menu_array that onCreateContextMenu
            // gives to menu.add: 0 is delete, 1 is up, 2 is down.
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
        inputField = findViewById<EditText>(R.id.group1)
        inputField.setOnKeyListener { view, i, keyEvent ->
            if ((keyEvent.action == KeyEvent.ACTION_DOWN) && ((i == KeyEvent.KEYCODE_ENTER) ||
                        (i == 23))) {
                // Blank text is not rejected, so an empty name can be added once.
                addCategory(inputField.text.toString())
                inputField.setText("")
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        categoryNames = loadCategoryNames()

        val dao = CategoryDao(this)
        rowList = dao.loadCategories()
        "size:"+rowList?.size
        items = mutableListOf<CategoryItem>()
        // Items keep the database id and order. rowList comes from the same loadCategories call
        // that fills categoryNames.
        items = rowList.map { CategoryItem(it.getName(), it.getId(), it.getOrder()) }.toMutableList()
        adapter = CategoryAdapter(this, items!!)
        setListAdapter(adapter)
        registerForContextMenu(listView);
    }


    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo) {
        // With no rows there is nothing to pick, so no menu is built.
        if (items == null || items.isEmpty())
            return

        val info = menuInfo as AdapterView.AdapterContextMenuInfo
        val mi = adapter!!.getItem(info.position) as CategoryItem
        menu.setHeaderTitle(mi.getName())
        val menuItems = resources.getStringArray(R.array.category_menu_array)
        val menuItems2 = menuItems.asList()
        "onCreateContextMenu menuItems2: " + menuItems2.size
        for (i in 0 until menuItems2.size ) {
            // Only the first entry, delete, is shown when there is a single category. Move entries
            // need at least two rows.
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
        val mi = adapter!!.getItem(position) as CategoryItem

        // getHostContext() returns this field, and addCategory uses it for its toast, so until a
        // row has been tapped that toast gets a null context.
        activityContext = this
        // Build the dialog
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.rename_category)
        val input = EditText(this)
        input.setInputType(InputType.TYPE_CLASS_TEXT)
        input.setText(mi.getName())
        builder.setView(input)
        // Set up the buttons
        builder.setPositiveButton("OK",
            DialogInterface.OnClickListener { dialog, which ->
                mi.setName(input.text.toString())
                CategoryDao(getHostContext()).updateCategory(mi)
                getAdapter()?.notifyDataSetChanged()
                AppState.dataChanged = true
            })
        builder.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }

    companion object {
        private val TAG = "GroupListAcitivity"
    }
}
