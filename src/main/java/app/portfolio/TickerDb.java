/*
 * Database helper for ticker rows: it inserts a symbol into tickers, inserts a group and ticker id
 * pair into TickerGroups, and reads all ids and symbols back. Each method opens the database, runs
 * in its own transaction and closes the database in finally. So it can be called repeatedly on one
 * helper, since getWritableDatabase reopens after each close. Exceptions are caught inside each
 * method and do not reach the caller.
 */
package app.portfolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;

import records.TickerEntry;

public class TickerDb extends DatabaseHelper {
    public TickerDb(Context context) {
        super(context);
    }

    public void insertTickerGroup(int groupID, int tickerID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("Group_ID", groupID);
            cv.put("Ticker_ID", tickerID);
            db.insert("TickerGroups", null, cv);
            // Marking success before endTransaction commits the insert; an exception before this
            // line makes endTransaction roll it back.
            db.setTransactionSuccessful();
            String message = "inserted: " + tickerID + "\t" + groupID;
        } catch (Exception e) {
            String message = "exception:" + e.toString();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public List<TickerEntry> loadTickers() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<TickerEntry> tickers = new ArrayList<>();
        db.beginTransaction();
        try {
            String cmd = "SELECT t.ID,  t.SYMBOL  FROM TICKERS t ";
            Cursor cursor = db.rawQuery(cmd, null);
            // An empty table makes moveToFirst false, so an empty list is returned. Columns are
            // read by position, matching the SELECT order.
            if (cursor.moveToFirst()) {
                do {
                    TickerEntry ticker = new TickerEntry();
                    ticker.id = cursor.getInt(0);
                    ticker.symbol = cursor.getString(1);
                    tickers.add(ticker);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String message = "exception:" + e.toString();
        } finally {
            db.endTransaction();
            db.close();
        }
        return tickers;
    }

    public void insertTicker(String symbol) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // Only the symbol is set; the ID column is not supplied.
            cv.put("Symbol", symbol);
            db.insert("tickers", null, cv);
            db.setTransactionSuccessful();
            String message = "inserted: " + symbol;
        } catch (Exception e) {
            String message = "exception:" + e.toString();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
