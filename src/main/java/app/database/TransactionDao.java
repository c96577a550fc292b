/*
 * Reads and writes rows of the Transactions table through a DatabaseHelper supplied by the caller.
 * Inserts and upserts build SQL text from a Transaction and pass it to executeUpsert together with
 * a StockInfo statement. That statement stores the transaction's position as FREQUENCY and keeps
 * the existing Dividend, and executeUpsert runs both statements in one database transaction.
 * Queries join TickerGroups, TICKERS, Transactions and TransactionType and map each row through
 * readTransaction, whose column order must match both SELECT lists. Every public method closes the
 * database it opened before returning.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.date.DateFormatter;
import app.transaction.Transaction;
import app.transaction.TransactionType;

import app.util2.DateUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TransactionDao {
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    private final DatabaseHelper databaseHandler;

    public TransactionDao(DatabaseHelper databaseHandler) {
        this.databaseHandler = databaseHandler;
    }

    /**
     * Maps the cursor by position: transaction id, ticker id, group id, quantity, price, date text
     * parsed as yyyy-MM-dd, type id, type name and symbol. Reordering either SELECT breaks this
     * mapping.
     */
    private final Transaction readTransaction(Cursor cursor) {
        return new Transaction(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getDouble(3),
                cursor.getDouble(4), DateUtils.parseDate(cursor.getString(5), "yyyy-MM-dd"), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8));
    }

    /**
     * The two statements run in one transaction, so if the StockInfo write fails, the
     * Transactions write is rolled back; any exception is rethrown and the database is closed.
     */
    private final void executeUpsert(String sqlStrPortfolio, String sqlStrStockInfo, Transaction trans) {
        SQLiteDatabase db = this.databaseHandler.getWritableDatabase();
        new StringBuilder().append("upsert:").append(sqlStrPortfolio);
        db.beginTransaction();
        try {
            db.execSQL(sqlStrPortfolio);
            // the StockInfo row is only written for a positive frequency
            if (trans.getPosition() > 0) {
                // The sub-select carries over the ticker's current Dividend, so the replaced
                // StockInfo row keeps it. When no StockInfo row exists yet, Dividend is stored as
                // NULL.
                db.execSQL(sqlStrStockInfo, new Object[]{trans.getTickerId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String message = e.getMessage();
            new StringBuilder().append("edit exception:").append(message);
            throw new RuntimeException(e);
        } finally {
            // endTransaction commits or rolls back before close releases the connection, and it
            // runs even when the exception is rethrown.
            db.endTransaction();
            db.close();
        }
    }

    private final String formatTransDate(Transaction trans) {
        return new DateFormatter().formatDate(trans.getTransDate());
    }

    /**
     * Inserts a new row whose ID SQLite assigns. portfolioId goes into PortfolioID, which the
     * queries below match against TickerGroups.Group_ID, and the formatted date is stored as
     * quoted text.
     */
    public final void insertTransaction(Transaction transaction, int portfolioId, TransactionType transactionType) {
        String sql = "INSERT INTO Transactions (PortfolioID,TransDate, Qty, Price, TransTypeID, TickerID) VALUES ("
                + portfolioId + ",'" + formatTransDate(transaction) + "'," + transaction.getQty() + ","
                + transaction.getPrice() + "," + transactionType.getValue() + "," + transaction.getTickerId() + ")";
        new StringBuilder().append("upsert:").append(sql);
        executeUpsert(sql, "INSERT OR REPLACE INTO StockInfo (TICKER_ID, Dividend, FREQUENCY) VALUES ("
                + transaction.getTickerId() + ", (SELECT Dividend FROM StockInfo WHERE TICKER_ID = ?),"
                + transaction.getPosition() + ")", transaction);
    }

    /**
     * Returns the number of rows deleted: 1 when the id exists and 0 when it does not or when the
     * delete throws.
     */
    public final int deleteTransaction(int id) {
        SQLiteDatabase db = this.databaseHandler.getWritableDatabase();
        try {
            return db.delete("Transactions", "ID=" + id, null);
        } catch (Exception e) {
            String message = e.getMessage();
            new StringBuilder().append("delete exception:").append(message);
        } finally {
            db.close();
        }
        return 0;
    }

    /**
     * Supplies the ID explicitly. If ID is the table's key and a row with that ID exists, INSERT
     * OR REPLACE replaces the whole row; otherwise a new row is inserted under that ID.
     */
    public final void upsertTransaction(Transaction transaction, int portfolioId, TransactionType transactionType, int id) {
        int typeId = transactionType.getValue();
        String sql = "INSERT OR REPLACE INTO Transactions (ID, PortfolioID,TransDate, Qty, Price, TransTypeID, TickerID) VALUES ("
                + id + "," + portfolioId + ",'" + formatTransDate(transaction) + "'," + transaction.getQty() + ","
                + transaction.getPrice() + "," + typeId + "," + transaction.getTickerId() + ")";
        new StringBuilder().append("upsert:").append(sql);
        executeUpsert(sql, "INSERT OR REPLACE INTO StockInfo (TICKER_ID, Dividend, FREQUENCY) VALUES ("
                + transaction.getTickerId() + ", (SELECT Dividend FROM StockInfo WHERE TICKER_ID = ?),"
                + transaction.getPosition() + ")", transaction);
    }

    /**
     * Because all joins are inner, a transaction is returned only when its (PortfolioID, TickerID)
     * pair has a TickerGroups link, its ticker exists and its type id is in TransactionType. An
     * empty result gives an empty list.
     */
    public final List getAllTransactions() {
        List list = new ArrayList();
        SQLiteDatabase db = this.databaseHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  t.ID,  tk.ID, p.Group_ID,  t.Qty,  t.Price, t.TransDate,  t.TransTypeID, tt.Type, tk.SYMBOL  FROM TickerGroups p  INNER JOIN TICKERS tk ON p.Ticker_ID = tk.ID  INNER JOIN Transactions t ON p.Group_ID = t.PortfolioID AND p.Ticker_ID = t.TickerID  INNER JOIN TransactionType tt ON t.TransTypeID = tt.ID ",
                null);
        if (cursor.moveToFirst()) {
            do {
                list.add(readTransaction(cursor));
            } while (cursor.moveToNext());
        }
        db.close();
        return list;
    }

    /**
     * Applies the same joins and column order as getAllTransactions, limited to one ticker in one
     * group. The column aliases do not affect readTransaction, which reads by index.
     */
    public final List getTransactions(int tickerId, int groupId) {
        List list = new ArrayList();
        String sql = "SELECT  t.ID TransactionID, tk.ID TickerID, p.Group_ID,  t.Qty,  t.Price, t.TransDate,  t.TransTypeID, tt.Type, tk.SYMBOL  FROM TickerGroups p  INNER JOIN TICKERS tk ON p.Ticker_ID = tk.ID  INNER JOIN Transactions t ON p.Group_ID = t.PortfolioID AND p.Ticker_ID = t.TickerID  INNER JOIN TransactionType tt ON t.TransTypeID = tt.ID  WHERE tk.ID = "
                + tickerId + " AND p.Group_ID = " + groupId;
        SQLiteDatabase db = this.databaseHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(readTransaction(cursor));
            } while (cursor.moveToNext());
        }
        db.close();
        return list;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
