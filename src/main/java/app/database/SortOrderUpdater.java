/*
 * Writes sort positions back to the database, one UPDATE per item, either for ticker-group links
 * or for groups. Each method runs all its updates in one transaction, closes the database
 * afterwards and returns how many items the loop reached.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talnenix.meldetro.model.RowItem;
import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DatabaseHelper so it can open the same database through getWritableDatabase.
 */
public final class SortOrderUpdater extends DatabaseHelper {
    private final String tag;

    public SortOrderUpdater(Context context) {
        super(context);
        this.tag = "SortOrderHandler";
    }

    /**
     * Sets TickerGroups.SortOrder on the row whose TGROUP_ID equals the item's ticker-group id. An
     * id that matches no row changes nothing but is still counted.
     */
    public final int updateTickerSortOrders(List<? extends Ticker> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        List list = new ArrayList();

        try {
            for (Ticker item : items) {
                ContentValues values = new ContentValues();
                values.put("SortOrder", item.getSortOrder());
                db.update("TickerGroups", values, "TGROUP_ID = " + item.getTickerGroupID(), null);
                // Counts loop passes, not rows changed. Three items, one with an unknown id, still
                // return 3.
                list.add(1);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            new StringBuilder().append("exception:").append(e);
        } finally {
            db.endTransaction();
        }

        db.close();
        return list.size();
    }

    /**
     * Same pattern as updateTickerSortOrders, applied to Groups.SortOrder and keyed by GROUP_ID
     * from the item's category id.
     */
    public final int updateGroupSortOrders(List<? extends RowItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        List list = new ArrayList();

        try {
            for (RowItem item : items) {
                ContentValues values = new ContentValues();
                values.put("SortOrder", item.getSortOrder());
                db.update("Groups", values, "GROUP_ID = " + item.getCategoryId(), null);
                list.add(1);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            new StringBuilder().append("exception:").append(e);
        } finally {
            db.endTransaction();
        }

        db.close();
        return list.size();
    }
}
