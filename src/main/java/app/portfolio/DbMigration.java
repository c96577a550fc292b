/*
 * Rebuilds the transactions schema in SQLite. It drops the old tables, then creates a
 * TransactionType lookup and seeds it with BUY as 1 and SELL as 2. It creates Transactions with
 * foreign keys to that lookup and to TICKERS, then copies every portfolio row into it as a BUY.
 * The statements run in sequence, and an SQLiteException stops the sequence and is logged as a
 * warning rather than thrown.
 */
package app.portfolio;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class DbMigration {
    public static final Companion Companion = new Companion();


    public final void migrate(SQLiteDatabase db) {
        logStep("migratePortfolioTransactions");
        try {
            db.execSQL("DROP TABLE IF EXISTS Transactions");
            db.execSQL("DROP TABLE IF EXISTS TransType");
            logStep("deleted transactions tables");

            db.execSQL("CREATE TABLE IF NOT EXISTS TransactionType ( ID INTEGER NOT NULL, Type TEXT NOT NULL, \nPRIMARY KEY(ID))");

            // The NOT EXISTS guard inserts the row only when its ID is absent, so rerunning this
            // does not collide with the primary key.
            db.execSQL("INSERT INTO TransactionType (ID, TYPE)\n    SELECT ID, TYPE \n    FROM (SELECT 1 as ID, 'BUY' as TYPE) t\n    WHERE NOT EXISTS (SELECT 1 FROM TransactionType WHERE TransactionType.id = t.id);");

            db.execSQL("INSERT INTO TransactionType (ID, TYPE)\n    SELECT ID, TYPE \n    FROM (SELECT 2 as ID, 'SELL' as TYPE) t\n    WHERE NOT EXISTS (SELECT 1 FROM TransactionType WHERE TransactionType.id = t.id);");
            logStep("crated TransactionType, and populated it");

            String cmdCreateTransactions = "CREATE TABLE IF NOT EXISTS Transactions (\n" +
                    " ID INTEGER,\n" +
                    " PortfolioID INTEGER,\n" +
                    " TransDate TEXT,\n" +
                    " Qty REAL,\n" +
                    " Price REAL,\n" +
                    " TransTypeID INTEGER,\n" +
                    " TickerID INTEGER, \n" +
                    " FOREIGN KEY(TransTypeID) REFERENCES TransactionType(ID),\n" +
                    " FOREIGN KEY(TickerID) REFERENCES TICKERS(ID),\n" +
                    " PRIMARY KEY(ID))\n";
            db.execSQL(cmdCreateTransactions);

            // ID is not supplied, so SQLite assigns it from the INTEGER PRIMARY KEY, and
            // TransTypeID is the literal 1, BUY.
            db.execSQL("INSERT OR REPLACE INTO Transactions (PortfolioID,TransDate, Qty, Price, TransTypeID, TickerID) \n" +
                    "SELECT Group_ID, purchase_date, Qty, Puchase_Price,  1, Ticker_ID from portfolio");
            logStep("migration complete");
        } catch (SQLiteException ex) {
            String message = "Altering Tickers : " + ex.getMessage();
            Log.w("Database", message);
        }
    }

    public final void logStep(Object s) {
        s.toString();
    }



    public static final class Companion {
        private Companion() {
        }
    }
}
