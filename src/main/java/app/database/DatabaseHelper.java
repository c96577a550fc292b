/*
 * Owns the schema of the SQLite database "contactsManager" and all reads and writes of tickers,
 * groups, portfolio positions, notes, dividends, dates and stock splits. SQLiteOpenHelper calls
 * onCreate on a new install, which builds every table, seeds a default group and the markers, then
 * runs DbMigration; on an older file it calls onUpgrade, which applies each step above the stored
 * version. Tickers join groups through TickerGroups rows, and the Notes, StockInfo, ExtraInfo and
 * StockSplits tables are keyed by TICKER_ID, so each holds at most one row per ticker. Most public
 * methods open the database, do one query or write and close it again; transaction work is handed
 * to TransactionDao.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import app.portfolio.DbMigration;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import app.util2.DateUtils;
import records.GroupEntry;

import com.talnenix.meldetro.model.After;
import com.talnenix.meldetro.model.Before;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Note;
import com.talnenix.meldetro.model.RowItem;
import com.talnenix.meldetro.model.StockSplit;
import com.talnenix.meldetro.model.Ticker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs; its last
     * step runs for any old version below 30.
     */
    private static final int DATABASE_VERSION = 30;
    /**
     * DatabaseExporter opens this same file name directly.
     */
    private static final String DATABASE_NAME = "contactsManager";
    private static final String MARKER_ID = "MARKER_ID";
    private static final String ID = "ID";
    private static final String TGROUP_ID = "TGROUP_ID";
    private static final String TICKER_TBL = "TICKERS";
    private static final String TABLE_GROUPS = "Groups";
    private static final String MARKERS_TBL = "MARKERS";
    private static final String CODE = "CODE";
    private static final String SYMBOL = "SYMBOL";
    private static final String GROUP_ID = "GROUP_ID";
    private static final String TICKER_GRP_TBL = "TickerGroups";
    private static final String TICKER_ID = "TICKER_ID";
    private static final String NAME = "NAME";
    /**
     * Holds the Notes table name; getNote writes it as NOTES, which SQLite matches because table
     * names are case-insensitive.
     */
    private static final String note = "Notes";
    private static final String rendimento = "StockInfo";

    private static final String SPLIT_DATES_TABLE = "StockSplits";

    private static final String EXTRA_INFO_TBL = "ExtraInfo";

    private static final String PORTFOLIO_TABLE = "Portfolio";

    private static final String TRANSACTIONS_TBL = "Transactions";

    private static final String G_SORT_ORDER = "SortOrder";
    /**
     * Used by addGroupSortOrder, which catches the SQLiteException raised when the column is
     * already there.
     */
    private static String addGroupSortOrderSql = "ALTER TABLE " + TABLE_GROUPS + "  ADD " + G_SORT_ORDER + " INTEGER ";
    private static String addTickerGroupSortOrderSql = "ALTER TABLE " + TICKER_GRP_TBL + " ADD " + "SortOrder INTEGER";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A null date becomes an empty string instead of throwing, so saveExtraInfo can store a single
     * missing date.
     */
    public static String formatDate(SimpleDateFormat sdf, Date date) {
        return date == null ? "" : sdf.format(date);
    }

    /**
     * IF NOT EXISTS lets both onCreate and onUpgrade call this. TICKER_ID is the primary key, so a
     * ticker has one split and saving a new one replaces it. Before and After are quoted because
     * they are SQL keywords.
     */
    private void createStockSplitsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SPLIT_DATES_TABLE + "( " +
                TICKER_ID + " INT PRIMARY KEY, " +
                " SplitDate DATETIME, " +
                "\"Before\" INT, " +
                "\"After\" INT, " +
                " FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID)" +
                ")");

    }

    /**
     * Catching the exception keeps a repeated ALTER (onUpgrade can call this twice) from stopping
     * the upgrade; only a warning is logged.
     */
    private void addGroupSortOrder(SQLiteDatabase db) {
        try {
            db.execSQL(addGroupSortOrderSql);
        } catch (SQLiteException e) {
            Log.w("DatabaseHandler", "Altering " + TABLE_GROUPS + " : " + e.getMessage());
        }
    }

    private void addTickerGroupSortOrder(SQLiteDatabase db) {
        try {
            db.execSQL(addTickerGroupSortOrderSql);
        } catch (SQLiteException e) {
            Log.w("DatabaseHandler", "Altering " + TICKER_GRP_TBL + " : " + e.getMessage());
        }
    }

    /**
     * Plain CREATE TABLE, so this only works where the tables do not exist yet, as in onCreate.
     * Both tables use TICKER_ID as primary key, giving one note and one StockInfo row per ticker.
     */
    private void createNotesAndStockInfoTables(SQLiteDatabase db) {


        String CREATE_NOTES_TABLE = "CREATE TABLE " + note + " ( "
                + "NOTE TEXT" + ", " +
                TICKER_ID + " INT PRIMARY KEY" +
                ", FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID))";
        db.execSQL(CREATE_NOTES_TABLE);

        String CREATE_RENDIMENTO_TABLE = "CREATE TABLE " + rendimento + "( "
                + TICKER_ID + " INT PRIMARY KEY, "
                + "Qty INTEGER, "
                + "PurchasePrice REAL, "
                + "Dividend REAL, "
                + "FREQUENCY INTEGER"
                + "," + "FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID)"
                + ")";
        db.execSQL(CREATE_RENDIMENTO_TABLE);

    }

    /**
     * UNIQUE (Ticker_ID, Group_ID) ON CONFLICT REPLACE keeps one position per ticker per group:
     * inserting the same pair again replaces the old row. The column names, such as puchase_price,
     * must match those used in savePortfolio.
     */
    private void createPortfolioTable(SQLiteDatabase db) {
        String format = "CREATE TABLE " + PORTFOLIO_TABLE + "(id INTEGER PRIMARY KEY" + "," + "Ticker_ID INT" + ", " + "Group_ID INT" + ", " + "qty REAL"
                + ", " + "puchase_price REAL " + "," +
                "purchase_date DATETIME," + " " + " FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID)" + ", " +
                "FOREIGN KEY (" + GROUP_ID + ") REFERENCES " + TABLE_GROUPS + "(" + GROUP_ID + ")" + ", "
                + " UNIQUE (Ticker_ID, Group_ID) " +
                "ON CONFLICT REPLACE" + ")";
        db.execSQL(format);

    }

    /**
     * Only the symbol is set; ID is an INTEGER PRIMARY KEY, so SQLite assigns it and db.insert in
     * addTicker returns it.
     */
    public static ContentValues tickerToValues(Ticker point) {
        ContentValues values = new ContentValues();
        values.put("Symbol", point.getName());
        return values;
    }

    /**
     * IF NOT EXISTS lets onUpgrade and getTickersWithDetails call this on a database that may
     * already have the table.
     */
    private void createExtraInfoTable(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS " + EXTRA_INFO_TBL + "( " +
                TICKER_ID + " INT PRIMARY KEY, " +
                "FullName TEXT, " +
                "PayDate DATETIME, " +
                " ExDivDate DATETIME, " +
                "DivGrowth REAL, " +
                "LastCheck DATETIME, " +
                " FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID)" +
                ")";

        db.execSQL(sql);
    }

    /**
     * Column positions follow the SELECT in getPortfolioTickers: 0 portfolio ID, 1 ticker ID, 2
     * group ID, 3 Qty, 4 Price, 5 TransDate, 6 frequency, 7 transaction type ID, 8 type.
     * Reordering that query means changing every index here.
     */
    private Ticker cursorToTicker(Cursor cursor) {
        Ticker ticker = new Ticker(cursor.getInt(1), cursor.getInt(2),
                cursor.getDouble(3), cursor.getDouble(4),
                cursor.getString(5), cursor.getInt(6));
        ticker.setPortId(cursor.getInt(0));
        // TransDate is passed raw to the constructor above and also parsed here with only the date
        // part of the pattern.
        String purchaseDateStr = cursor.getString(5);
        Date purchaseDate = DateUtils.parseDate(purchaseDateStr, "yyyy-MM-dd");
        ticker.setPurchaseDate(purchaseDate);
        // The transaction is built from the same row, so the ticker and its transaction share
        // portfolio ID, quantity, price and date.
        ticker.setPortfolioTransaction(new Transaction(cursor.getInt(0), ticker.getID(), ticker.getTickerGroupID(),
                cursor.getDouble(3), cursor.getDouble(4), purchaseDate, cursor.getInt(7), cursor.getString(8)));
        return ticker;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MARKERS_TABLE = "CREATE TABLE " + "Markers" + " ("
                + "ID INTEGER PRIMARY KEY, "
                + CODE + " TEXT, "
                + "DESCRIPTION TEXT" + ")";
        // Created as "Markers" while later SQL says MARKERS; SQLite treats both names as the same
        // table.
        db.execSQL(CREATE_MARKERS_TABLE);

        String CREATE_TICKERS_TABLE = "CREATE TABLE "
                + TICKER_TBL
                + " (" + ID + " INTEGER PRIMARY KEY, " +
                SYMBOL + " TEXT)";
        db.execSQL(CREATE_TICKERS_TABLE);

        db.execSQL("CREATE TABLE " + TABLE_GROUPS + "(" + GROUP_ID + " INTEGER  PRIMARY KEY, " + NAME + " TEXT, " + G_SORT_ORDER + " Integer" + ")");

        db.execSQL("CREATE TABLE " + TICKER_GRP_TBL + " ("
                + TGROUP_ID + " INTEGER  PRIMARY KEY, "
                + GROUP_ID + " INT, "
                + TICKER_ID + " INT, "
                + MARKER_ID + " INT, "
                + "Qty INT, "
                + " FOREIGN KEY (" + TICKER_ID + ") REFERENCES " + TICKER_TBL + "(ID), "
                + " FOREIGN KEY (" + GROUP_ID + ") REFERENCES " + TABLE_GROUPS + "(" + GROUP_ID + "), "
                + "FOREIGN KEY(" + MARKER_ID + ") REFERENCES " + MARKERS_TBL + "(ID) )");

        // On empty tables the INTEGER PRIMARY KEYs start at 1, so "Main" gets GROUP_ID 1 and the
        // markers get IDs 1 to 5 in this order, with NONE as 1.
        String[] insertGroupCmds = {"INSERT into Groups (NAME)values('Main')",
                "INSERT INTO MARKERS (" + CODE + ", DESCRIPTION) values ('NONE', 'NONE')",
                "INSERT INTO MARKERS (" + CODE + ", DESCRIPTION) values ( 'B', 'BUY')",

                "INSERT INTO MARKERS (" + CODE + ", DESCRIPTION) values ( 'H', 'HOLD')",
                "INSERT INTO MARKERS (" + CODE + ", DESCRIPTION) values ( 'S', 'SELL')",
                "INSERT INTO MARKERS (" + CODE + ", DESCRIPTION) values ( 'W', 'WATCH')"
        };
        for (String groupCmd : insertGroupCmds)
            db.execSQL(groupCmd); //insert default group and markers

        createNotesAndStockInfoTables(db);

        createPortfolioTable(db);
        createExtraInfoTable(db);
        createStockSplitsTable(db);
        // Groups already has SortOrder from its CREATE above, so this ALTER fails and is only
        // logged; the next ALTER does add SortOrder to TickerGroups.
        addGroupSortOrder(db);
        addTickerGroupSortOrder(db);
        // Running DbMigration on a fresh install too gives new and upgraded databases the same
        // later changes.
        applySchemaUpgrades(db);
    }

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Example: oldVersion 11 creates StockSplits and adds Groups.SortOrder, tries that ALTER again
     * under 14 (it fails and is logged), adds TickerGroups.SortOrder under 18, then runs
     * applySchemaUpgrades under 30.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks fall through, so one upgrade runs every step above its old version in order.
        if (oldVersion < 10) {
            PortfolioMigration.migratePortfolio(db);
        }

        if (oldVersion < 11) {
            createExtraInfoTable(db);
        }


        if (oldVersion < 12) {
            createStockSplitsTable(db);
            addGroupSortOrder(db);
        }

        // For old versions 12 and 13 this adds the column; below 12 the step above already did, so
        // this attempt is only logged.
        if (oldVersion < 14)  { //version 14
            addGroupSortOrder(db);
        }

        if (oldVersion < 18)  { //version 18
            addTickerGroupSortOrder(db);
        }

        if (oldVersion < 30) {
            applySchemaUpgrades(db);

        }
    }

    /**
     * Shared by onCreate and onUpgrade so both apply the same DbMigration step.
     */
    void applySchemaUpgrades(SQLiteDatabase db) {
        new DbMigration().migrate(db);
    }

    //delete, insert and update operations

    public void saveStockSplit(Ticker ticker) {
        // Without a split nothing is written and the database is not opened.
        if (ticker.getStockSplit() == null)
            return;
        StockSplit stockSplit = ticker.getStockSplit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(stockSplit.getDate());
        SQLiteDatabase db = this.getWritableDatabase();
        // INSERT OR REPLACE on the TICKER_ID key overwrites any earlier split for this ticker. The
        // date keeps its time part, while getTickersWithDetails reads it with a date-only pattern.
        db.execSQL("INSERT OR REPLACE INTO " + SPLIT_DATES_TABLE
                + " (TICKER_ID, SplitDate, Before, After)" + " VALUES ("
                + ticker.getID() + ",'"
                + dateStr + "',"
                + stockSplit.getBefore().toInt() + "," + stockSplit.getAfter().toInt() + ")");
        db.close();

    }

    public void saveNote(Note point) {
        SQLiteDatabase db = this.getWritableDatabase();
        // OR REPLACE on the TICKER_ID primary key means saving again overwrites the ticker's one
        // note.
        SQLiteStatement insertStmt = db.compileStatement("INSERT OR REPLACE INTO " + note + " (" + TICKER_ID + ", NOTE) VALUES (?,?)");
        insertStmt.bindLong(1, point.getTicker_id());
        // bindString rejects null, so getText must return a non-null string.
        insertStmt.bindString(2, point.getText());
        insertStmt.execute();
        db.close();
    }

    public void removeTickerFromGroup(Ticker ticker, int groupID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only this ticker's link to one group.
        db.delete(TICKER_GRP_TBL, "Group_ID= " + groupID + " AND Ticker_ID = " + ticker.getID(), null);
        String query = "SELECT  * FROM " + TICKER_GRP_TBL + " WHERE Ticker_ID = " + ticker.getID();
        Cursor cursor = db.rawQuery(query, null);
        // The ticker row itself is deleted only when no group links to it any more; a ticker in
        // groups 1 and 2 that is removed from 1 keeps its row for group 2.
        if (cursor.getCount() <= 0) {
            db.delete("tickers", "id = " + ticker.getID(), null);
        }
        cursor.close();
        db.close();
    }

    public void addTicker(Ticker point, boolean isNewSymbol, List<Group> groups) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Everything below runs in one transaction, so the ticker and all its group links are
        // saved together or not at all.
        db.beginTransaction();
        try {
            long tickerId;
            if (isNewSymbol) {
                ContentValues tickerValues = tickerToValues(point);
                tickerId = db.insert("tickers", null, tickerValues);
            } else {
                String sqlQuery = "SELECT ID FROM " + TICKER_TBL + " WHERE " + SYMBOL + " = ?";
                SQLiteStatement selectStatement = db.compileStatement(sqlQuery);
                selectStatement.bindString(1, point.getName());
                // Throws when no ticker has this symbol; the catch below then leaves the
                // transaction unmarked and it rolls back.
                tickerId = selectStatement.simpleQueryForLong();
            }

            // One TickerGroups row per group; an empty list stores only the ticker lookup or
            // insert.
            for (Group group : groups) {
                ContentValues tickergroupvalues = new ContentValues();
                tickergroupvalues.put("Group_ID", group.getId());
                tickergroupvalues.put("Ticker_ID", tickerId);
                db.insert(TICKER_GRP_TBL, null, tickergroupvalues);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // not marked successful, so the transaction is rolled back
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public String getNote(Ticker point) {
        String text = "";
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT NOTE FROM NOTES WHERE " + TICKER_ID + " = ?";
        String ticker_id = String.valueOf(point.getId());
        String[] selectionArgs = {ticker_id};
        Cursor c = db.rawQuery(query, selectionArgs);
        // With no row the method returns the empty string set above; a stored NULL note comes back
        // as null.
        if (c.moveToFirst()) {
            text = c.getString(0);
        }
        c.close();
        db.close();
        return text;
    }

    public int renameGroup(RowItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", item.getTitle());
        // Returns the number of rows changed, 0 when no group has this ID.
        int res = db.update(DatabaseHelper.TABLE_GROUPS, values, "Group_ID=" + item.getCategoryId(), null);
        db.close();
        return res;
    }

    public void savePortfolio(Ticker ticker, int givenPortId) {
        SQLiteDatabase db = this.getWritableDatabase();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A missing or non-positive purchase date is replaced by the current time.
        Date holdDate = ticker.getPurchaseDate() == null || ticker.getPurchaseDate().getTime() <= 0 ? new Date() : ticker.getPurchaseDate();
        String strDate = df.format(holdDate);

        final String upsert = "INSERT OR REPLACE INTO " + PORTFOLIO_TABLE + " (Ticker_ID,Group_ID, "
                + "puchase_price, qty, purchase_date)" + " VALUES ("
                + ticker.getId() + "," + ticker.getGroupID() + "," + ticker.getPurchasePrice()
                + "," + ticker.getQty() + ",'"
                + strDate + "')";

        // The subquery reads the Dividend already stored for this ticker, so replacing the
        // StockInfo row keeps the dividend while setting FREQUENCY; with no earlier row the
        // dividend is NULL. Columns not listed, such as Qty, take their default again when the row
        // is replaced.
        final String rendb = "INSERT OR REPLACE INTO " + rendimento + " (" + TICKER_ID
                + ", Dividend, FREQUENCY" + ") VALUES ("
                + ticker.getId() + ", (SELECT Dividend FROM " + rendimento + " WHERE " + TICKER_ID + " = ?),"
                + ticker.getFrequency() + ")";
        // Zero quantity and zero price together mean the position is removed instead of saved.
        if (ticker.getQty() == 0 && ticker.getPurchasePrice() == 0) {

            //delete
            db.delete(PORTFOLIO_TABLE, "Ticker_ID = " + ticker.getId() + " AND Group_ID = " + ticker.getGroupID(), null);
        } else {
            db.execSQL(upsert);
            // A frequency of 0 or less leaves StockInfo untouched.
            if (ticker.getFrequency() > 0)
                db.execSQL(rendb, new Object[]{ticker.getId()});
        }
        db.close();
    }

    public int changeTickerGroup(RowItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Group_ID", item.getCategoryIdNew());
        values.put("Ticker_ID", item.getTickerID());
        // Moves the ticker's group link from the old group to the new one; only this count is
        // returned.
        int results = db.update(TICKER_GRP_TBL, values, "Group_ID= ? AND Ticker_ID = ?", new String[]{Integer.toString(item.getCategoryId()), Integer.toString(item.getTickerID())});
        ContentValues values2 = new ContentValues();
        values2.put("Group_ID", item.getCategoryIdNew());
        values2.put("Ticker_ID", item.getTickerID());
        // The Portfolio row moves as well; if the new group already holds a position for this
        // ticker, the UNIQUE constraint's REPLACE removes that older row.
        int results2 = db.update(PORTFOLIO_TABLE, values2, "Group_ID= ? AND Ticker_ID = ?", new String[]{Integer.toString(item.getCategoryId()), Integer.toString(item.getTickerID())});

        db.close();
        return results;
    }

    public void saveTransaction(Transaction transaction, int portId, TransactionType type, int positionWithinList) {
        // A transaction ID of 0 is treated as not yet stored and is inserted; any other ID goes to
        // upsertTransaction with its list position.
        if (transaction.getTransId() == 0) {
            // A new TransactionDao is made per call and given this helper, so it works on the same
            // database.
            TransactionDao transDao = new TransactionDao(this);
            transDao.insertTransaction(transaction, portId, type);
        } else {
            TransactionDao transDao = new TransactionDao(this);
            transDao.upsertTransaction(transaction, portId, type, positionWithinList);
        }
    }

    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // SQLite sorts NULL SortOrder values before numbered ones.
        String selectQuery = "SELECT " + GROUP_ID + ", " + NAME + ", " + G_SORT_ORDER + " FROM " + TABLE_GROUPS + " Order by " + G_SORT_ORDER;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Group group = new Group();
                int sortOrder1 = cursor.getInt(0);
                group.setId(cursor.getInt(0));
                group.setGroupName(cursor.getString(1));
                int sortOrder = cursor.getInt(2);
                // A NULL SortOrder reads as 0 and falls back to column 0, the group ID, so group 3
                // with no sort order gets 3.
                if (sortOrder == 0) sortOrder = sortOrder1;
                group.setSortOrder(sortOrder);
                groups.add(group);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return groups;
    }

    public List<Ticker> getPortfolioTickers() {
        List<Ticker> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // The LEFT JOINs keep positions without transactions, whose quantity and price then read
        // as 0; a position with several transactions gives one Ticker per transaction.
        String selectQuery = "SELECT "
                + " p." + ID + ", "
                + "p." + TICKER_ID + ", "
                + "p." + GROUP_ID + ", "
                + " t.Qty, "
                + " t.Price, "
                + "t.TransDate, "
                + " si.frequency, "
                + "tt.ID, "
                + "tt.Type "
                + " FROM " + PORTFOLIO_TABLE + " p "
                + " LEFT JOIN " + rendimento + " si ON p.Ticker_ID = si.Ticker_ID "
                + " LEFT JOIN " + TRANSACTIONS_TBL + " t ON p." + ID + " = t.PortfolioID "
                + " LEFT JOIN TransactionType tt ON t.TransTypeID = tt." + ID;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                contactList.add(cursorToTicker(cursor));
            } while (cursor.moveToNext());
        }
        db.close();
        return contactList;
    }

    public void saveDividendDates(Ticker ticker) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null date makes format throw, and the catch below skips the whole write;
            // saveExtraInfo handles a single missing date instead.
            String payDateStr = df.format(ticker.getdDivPayDate());
            String exDivDateStr = df.format(ticker.getExDivDate());
            // Replacing the ExtraInfo row sets FullName, DivGrowth and LastCheck back to their
            // defaults.
            db.execSQL("INSERT OR REPLACE INTO " + EXTRA_INFO_TBL
                    + " (" + TICKER_ID
                    + ", PayDate, ExDivDate)" + " VALUES ("
                    + ticker.getID() + ",'"
                    + payDateStr + "','"
                    + exDivDateStr + "')");
            db.close();
        } catch (Exception ex) {
            // missing dates are not saved
        }
    }

    public List<Ticker> getTickersWithDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The query below joins ExtraInfo, so the table is created first if it is missing.
        if (!TableUtils.tableExists(db, EXTRA_INFO_TBL)) {
            createExtraInfoTable(db);
        }
        List<Ticker> tickerList = new ArrayList<>();

        try {

            // The INNER JOINs drop TickerGroups rows whose ticker or group no longer exists, such
            // as those of a group removed by deleteGroup. Rows come ordered by group and then by
            // SortOrder within the group.
            final String selectQry = "SELECT"
                    + " tg." + GROUP_ID
                    + ", tg." + TICKER_ID
                    + ", tg." + MARKER_ID
                    + ", t." + SYMBOL
                    + ", g." + NAME + " as GroupName"
                    + ",  m." + CODE
                    + ", n." + "NOTE"
                    + ", si." + "Dividend"
                    + ", si." + "Frequency"
                    + ", ei.exDivDate"
                    + ",  ss.SplitDate"
                    + ", ss.[Before]"
                    + ", ss.[After]"
                    + ", tg." + TGROUP_ID + ",  tg.SortOrder"
                    + "  FROM "
                    + TICKER_GRP_TBL + " tg"
                    + " INNER JOIN " + TICKER_TBL + " t ON t.ID = tg." + TICKER_ID
                    + " INNER JOIN GROUPS g ON g." + GROUP_ID + " = tg." + GROUP_ID
                    + " LEFT JOIN " + MARKERS_TBL + " m ON m.ID = tg." + MARKER_ID
                    + " LEFT JOIN " + note + " n ON t." + ID + " = n." + TICKER_ID
                    + " LEFT JOIN " + rendimento + " si ON t." + ID + " = si." + TICKER_ID
                    + " LEFT JOIN " + SPLIT_DATES_TABLE + " ss ON t." + ID + " = ss." + TICKER_ID
                    + " LEFT JOIN " + EXTRA_INFO_TBL + " ei ON t." + ID + " = ei." + TICKER_ID + " "
                    + " ORDER BY tg." + GROUP_ID + ", tg.SortOrder";

            Cursor cursor = db.rawQuery(selectQry, null);
            if (cursor.moveToFirst()) {
                do {

                    Ticker obj = new Ticker();
                    // Indices follow the SELECT above: 0 group, 1 ticker, 3 symbol, 4 group name,
                    // 5 marker code, 6 note, 7 dividend, 8 frequency, 9 ex-dividend date, 10 to 12
                    // split, 13 TickerGroups ID, 14 sort order.
                    obj.setGroupID(cursor.getInt(0));
                    obj.setId(cursor.getInt(1));
                    obj.setName(cursor.getString(3));
                    obj.setGroup(cursor.getString(4));
                    obj.setMarker(cursor.getString(5));
                    obj.setNote(cursor.getString(6));
                    // A missing StockInfo row gives NULL, which getDouble and getInt read as 0.
                    obj.setDividend(cursor.getDouble(7));
                    obj.setPayFrequency(cursor.getInt(8));

                    //add dates
                    Date exDivDate = DateUtils.parseDate(cursor.getString(9), "yyyy-MM-dd");
                    obj.setExDivDate(exDivDate);
                    // The split columns are NULL when the LEFT JOIN finds no split, so only
                    // tickers with a stored split get a StockSplit.
                    if (cursor.getString(10) != null) { //stock split
                        Date splitDate = DateUtils.parseDate(cursor.getString(10), "yyyy-MM-dd");
                        int beforeVal = cursor.getInt(11);
                        int afterVal = cursor.getInt(12);
                        obj.setStockSplit(new StockSplit(splitDate, new Before(beforeVal), new After(afterVal)));

                    }
                    obj.setTickerGroupID(cursor.getInt(13));
                    obj.setSortOrder(cursor.getInt(14));
                    tickerList.add(obj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException ex) {
            throw ex;
        } finally {
            // Runs on success and when the exception above is rethrown.
            db.close();
        }

        return tickerList;
    }

    public void saveDividend(Ticker giventicker) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads the stored Frequency first, so the replace below keeps it; with no row frequency
        // stays 0.
        Cursor cursor = db.rawQuery("SELECT Frequency FROM " + rendimento + " WHERE " + TICKER_ID + " = " + giventicker.getID(), null);
        int frequency = 0;
        if (cursor != null && cursor.moveToFirst()) {
            frequency = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();
        // Example: a stored row (5, 0.3, 12) saved with dividend 0.4 becomes (5, 0.4, 12).
        db.execSQL("INSERT OR REPLACE INTO " + rendimento
                + " (" + TICKER_ID
                + ", Dividend, Frequency)" + " VALUES ("
                + (giventicker.getID()) + "," + (giventicker.getDividend()) + "," + frequency + ")");
        db.close();
    }

    public long countTickersInGroup(String group) {
        SQLiteDatabase db = this.getWritableDatabase();
        // COUNT always returns one row, so simpleQueryForLong gives 0 for an unknown name; groups
        // sharing a name are counted together.
        final String sqlQry = "SELECT COUNT (*) "
                + " FROM " + TICKER_GRP_TBL + " tg"
                + " INNER JOIN " + TICKER_TBL + " t ON t.ID = tg." + TICKER_ID
                + " INNER JOIN GROUPS g ON g." + GROUP_ID + " = " + "tg." + GROUP_ID
                + " WHERE g." + NAME + "= ?";
        SQLiteStatement statement = db.compileStatement(sqlQry);
        statement.bindString(1, group);
        long count = statement.simpleQueryForLong();
        db.close();
        return count;
    }

    /**
     * Deletes the transaction with this id; returns the number of rows deleted.
     */
    public int countPortfolio(int transId) {
        // The rows deleted are those of the transaction with this ID, counted by TransactionDao.
        TransactionDao transDao = new TransactionDao(this);
        return transDao.deleteTransaction(transId);
    }

    public void saveExtraInfo(Ticker point) {
        SQLiteDatabase db = this.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Nothing is written when both dates are missing.
        if (point.getdDivPayDate() == null && point.getExDivDate() == null) {
            return;
        }
        // If only one date is null it is stored as an empty string, and LastCheck is set to now.
        String payDate = formatDate(sdf, point.getdDivPayDate());
        String exDivDate = formatDate(sdf, point.getExDivDate());
        String lastCheck = sdf.format(new Date());
        // Replacing the ExtraInfo row sets FullName and DivGrowth back to their defaults.
        db.execSQL("INSERT OR REPLACE INTO " + EXTRA_INFO_TBL
                + " (Ticker_ID,PayDate, ExDivDate, LastCheck)" + " VALUES ("
                + point.getId() + ",'"
                + payDate + "','"
                + exDivDate + "','"
                + lastCheck + "')");
        db.close();
    }

    public int deleteGroup(String group) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every group with this name and returns how many went; their TickerGroups rows
        // stay in place.
        int success = db.delete(TABLE_GROUPS, NAME + "  = ?", new String[]{group});
        db.close();
        return success;
    }

    public void addGroup(String group) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // SortOrder is left NULL, so getGroups uses the new group's ID as its sort order.
        values.put("name", group);
        db.insert(TABLE_GROUPS, null, values);
        db.close();
    }

    public List getTransactions(int portId, int transTypeID) {
        TransactionDao transDao = new TransactionDao(this);
        return transDao.getTransactions(portId, transTypeID);
    }

    public void insertGroup(GroupEntry groupEntry) {
        groupEntry.toString();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Unlike addGroup, the sort order comes from the entry, so getGroups keeps it.
        values.put("name", groupEntry.getName());
        values.put(G_SORT_ORDER, groupEntry.getSortOrder());
        db.insert(TABLE_GROUPS, null, values);
        db.close();
    }


    public List getPortfolioTransactions() {
        TransactionDao transDao = new TransactionDao(this);
        return transDao.getAllTransactions();
    }


    public int deleteStockSplit(int tickerId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 0 when the ticker has no split; afterwards getTickersWithDetails gives that
        // ticker no StockSplit.
        int success = db.delete(SPLIT_DATES_TABLE, TICKER_ID + " = " + tickerId, null);
        db.close();
        return success;
    }
}
