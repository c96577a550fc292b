package app.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class PortfolioMigration {

    public static boolean migratePortfolio(SQLiteDatabase db) {
        try {

            db.beginTransaction();
            db.execSQL("pragma foreign_keys = off");
            // rebuild the table with a UNIQUE (Ticker_ID, Group_ID) constraint
            db.execSQL("CREATE TABLE Portfolio_mod(" + "id INTEGER PRIMARY KEY," + "Ticker_ID INT, Group_ID INT, " + "qty REAL, puchase_price REAL ," + "purchase_date DATETIME, " + " FOREIGN KEY (TICKER_ID) REFERENCES TICKERS(ID), " + " FOREIGN KEY (GROUP_ID) REFERENCES Groups(GROUP_ID) " + " UNIQUE (Ticker_ID, Group_ID) ON CONFLICT REPLACE)");
            // Copy old data to new table
            db.execSQL("INSERT INTO PORTFOLIO_MOD SELECT * FROM PORTFOLIO");
            // The old table is dropped only after its rows are copied, so a failure before this
            // point leaves the original data in place once the transaction is rolled back.
            db.execSQL("DROP TABLE PORTFOLIO");
            db.execSQL("ALTER TABLE PORTFOLIO_MOD RENAME TO PORTFOLIO");
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // A failed migration returns false, so callers can tell success from a rollback
            // by the result.
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
