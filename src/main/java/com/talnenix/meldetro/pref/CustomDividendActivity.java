/*
 * Lists custom dividend entries read from preferences and lets the user delete several at once
 * through a contextual action bar. onCreate loads one CustomDividend per stored entry and gives a
 * mutable copy of the list to a CustomDividendAdapter. It then turns on modal multiple-choice
 * selection on the ListView. When the delete action is chosen, the listener walks the checked
 * positions from last to first. For each one it removes the ticker from preferences through
 * deleteDividend and removes the row from the adapter, then it ends the action mode. The items
 * field keeps the list as loaded and does not shrink when rows are deleted.
 */
package com.talnenix.meldetro.pref;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.CustomDividend;

import app.dividend.dialog.CustomDividendAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import prefs.CurrencyPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CustomDividendActivity extends AppCompatActivity {
    private ListView listView;
    private CustomDividendAdapter adapter;
    private List<CustomDividend> items;

    public final CustomDividendAdapter getAdapter() {
        return this.adapter;
    }

    public final List<CustomDividend> getItems() {
        return this.items;
    }

    public final ListView getListView() {
        return this.listView;
    }

    private void removeFromPrefs(Context context, String ticker) {
        CurrencyPrefs.removeDividend(context, ticker);
    }

    /**
     * Each preference entry becomes a CustomDividend with the key as symbol, an empty string as
     * the second argument, and the value as a float. Example: the entry "ABC" → 2.5 gives
     * CustomDividend("ABC", "", 2.5f). A key that is not a String or a value that is not a Number
     * throws ClassCastException.
     */
    private List<CustomDividend> loadDividends(Context context) {
        Iterable entries = CurrencyPrefs.readAll(context).entrySet();
        // Presizes the list to the entry count, or to 10 when the iterable is not a Collection.
        ArrayList<CustomDividend> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            list.add(new CustomDividend(((String) entry.getKey()), "", ((Number) entry.getValue()).floatValue()));
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pref_custom_dividend_main);
        View toolbarView = this.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbarView, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar)toolbarView;
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // Throws if there is no action bar. The toolbar set just above is expected to provide one.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle(this.getString(R.string.delete_custom_dividend));
        View tickerListView = this.findViewById(R.id.lv_tickers);
        this.listView = (ListView)tickerListView;
        this.items = this.loadDividends(this);
        List<CustomDividend> loadedItems = this.items;
        if(loadedItems == null) {
            return;
        }

        Intrinsics.checkNotNull(loadedItems);
        // The adapter gets its own mutable copy, so removing rows leaves items untouched.
        this.adapter = new CustomDividendAdapter(this, CollectionsKt.toMutableList(loadedItems));
        ListView adapterListView = this.listView;
        if(adapterListView != null) {
            adapterListView.setAdapter(this.adapter);
        }

        ListView modeListView = this.listView;
        if(modeListView != null) {
            // 3 is AbsListView.CHOICE_MODE_MULTIPLE_MODAL: long-pressing a row starts an action
            // mode driven by the listener below.
            modeListView.setChoiceMode(3);
        }

        // The label is held in a Ref so the anonymous listener can read it when it builds the
        // title.
        Ref.ObjectRef selectedLabel = new Ref.ObjectRef();
        String selectedText = this.getString(R.string.selected);
        Intrinsics.checkNotNullExpressionValue(selectedText, "getString(R.string.selected)");
        selectedLabel.element = selectedText;
        ListView choiceListView = this.listView;
        if(choiceListView == null) {
            return;
        }

        choiceListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override  // android.widget.AbsListView$MultiChoiceModeListener
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                Integer itemId;
                if(menuItem == null) {
                    itemId = null;
                }
                else {
                    itemId = Integer.valueOf(menuItem.getItemId());
                }

                // Only the delete item does anything. Any other item still returns true, which
                // reports it as handled.
                if(itemId != null && itemId.intValue() == R.id.menu_delete) {
                    ListView checkedListView = CustomDividendActivity.this.getListView();
                    SparseBooleanArray checked = checkedListView == null ? null : checkedListView.getCheckedItemPositions();
                    Integer checkedCount = checked == null ? null : Integer.valueOf(checked.size());
                    // With no checked positions it returns false and leaves the action mode open.
                    if(checkedCount != null && checkedCount.intValue() == 0) {
                        return false;
                    }

                    Intrinsics.checkNotNull(checkedCount);
                    // Walking from the highest key down matters because SparseBooleanArray keys
                    // are ascending and removing a row shifts the rows after it. Example: with
                    // positions 1 and 3 checked, row 3 goes first, and position 1 still points at
                    // the same row.
                    int index = checkedCount.intValue() - 1;
                    if(index >= 0) {
                        while(true) {
                            int nextIndex = index - 1;
                            // Positions index the adapter, which shrinks as rows are removed,
                            // while items keeps every loaded entry.
                            int position = checked.keyAt(index);
                            CustomDividendAdapter dividends = CustomDividendActivity.this.getAdapter();
                            Intrinsics.checkNotNull(dividends);
                            // The symbol is read for every stored key, including keys whose value
                            // went back to false. Only checked ones (valueAt true) are deleted.
                            String ticker = ((CustomDividend) dividends.getItem(position)).getSymbol();
                            if(checked.valueAt(index)) {
                                CustomDividendActivity.deleteDividend(CustomDividendActivity.this, CustomDividendActivity.this, ticker);
                                CustomDividendAdapter currentAdapter = CustomDividendActivity.this.getAdapter();
                                if(currentAdapter != null) {
                                    CustomDividendAdapter sameAdapter = CustomDividendActivity.this.getAdapter();
                                    // Removes the object currently at position, which is the same
                                    // one whose ticker was just removed from preferences.
                                    currentAdapter.remove(sameAdapter == null ? null : (CustomDividend) sameAdapter.getItem(position));
                                }
                            }

                            if(nextIndex < 0) {
                                break;
                            }
                            index = nextIndex;
                        }
                    }

                    CustomDividendAdapter listAdapter = CustomDividendActivity.this.getAdapter();
                    if(listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }

                    if(actionMode != null) {
                        // Ending the action mode clears the selection and the contextual bar once
                        // deletions are done.
                        actionMode.finish();
                    }
                }

                return true;
            }

            @Override  // android.widget.AbsListView$MultiChoiceModeListener
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                if(actionMode != null) {
                    MenuInflater menuInflater = actionMode.getMenuInflater();
                    if(menuInflater != null) {
                        menuInflater.inflate(R.menu.menu_contextual_actionbar, menu);
                    }
                }

                return true;
            }

            @Override  // android.widget.AbsListView$MultiChoiceModeListener
            public void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override  // android.widget.AbsListView$MultiChoiceModeListener
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override  // android.widget.AbsListView$MultiChoiceModeListener
            public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                if(actionMode != null) {
                    StringBuilder title = new StringBuilder();
                    title.append(' ');
                    ListView currentListView = CustomDividendActivity.this.getListView();
                    title.append((currentListView == null ? null : Integer.valueOf(currentListView.getCheckedItemCount())));
                    title.append(' ');
                    title.append(((String)selectedLabel.element));
                    actionMode.setTitle(title.toString());
                }
            }
        });
    }

    // Lets the selection listener remove a ticker from the preferences.
    public static final void deleteDividend(CustomDividendActivity activity, Context context, String ticker) {
        // Only the preference entry is removed here. The caller updates the adapter separately.
        activity.removeFromPrefs(context, ticker);
    }
}
