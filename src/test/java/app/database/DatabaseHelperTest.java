/*
 * Two Robolectric tests of DatabaseHelper. The first builds a new database and links one ticker
 * into two groups. The second writes a version-9 schema with sample rows into the helper's file,
 * so opening it runs the upgrade, then checks the upgraded schema, version and data. All reads go
 * through getGroups and getTickersWithDetails.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SQLite store of groups and tickers: created fresh, upgraded from an old install, read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void freshDatabaseHasDefaultGroupAndReadsBackAddedTicker() {
    DatabaseHelper db = new DatabaseHelper(context);
    List<Group> groups = db.getGroups();
    // A new database already holds exactly one group.
    assertEquals(1, groups.size());
    assertEquals("Main", groups.get(0).getGroupName());
    assertTrue(db.getTickersWithDetails().isEmpty());

    db.addGroup("Income");
    // Index 1 relies on getGroups listing the added group after Main.
    Group income = db.getGroups().get(1);
    Ticker ticker = new Ticker();
    ticker.setName("ACMW");
    db.addTicker(ticker, true, Collections.singletonList(income));
    // The same symbol in a second group links the existing TICKERS row.
    db.addTicker(ticker, false, Collections.singletonList(groups.get(0)));

    // Two rows, one per group link of the same ticker.
    List<Ticker> tickers = db.getTickersWithDetails();
    assertEquals(2, tickers.size());
    // The Main link comes first though it was added second, so the order comes from the read, not
    // from insertion.
    assertEquals("ACMW", tickers.get(0).getName());
    assertEquals("Main", tickers.get(0).getGroup());
    assertEquals("Income", tickers.get(1).getGroup());
    // Equal ids show that both links point at one TICKERS row.
    assertEquals(tickers.get(0).getId(), tickers.get(1).getId());
    assertEquals(income.getId(), tickers.get(1).getGroupID());
  }

  @Test
  public void upgradeFromVersion9KeepsGroupsTickersAndHoldings() {
    // Creates the file under the name the helper opens, before the helper touches it.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("contactsManager"), null);
    old.execSQL("CREATE TABLE Markers (ID INTEGER PRIMARY KEY, CODE TEXT, DESCRIPTION TEXT)");
    old.execSQL("CREATE TABLE TICKERS (ID INTEGER PRIMARY KEY, SYMBOL TEXT)");
    old.execSQL("CREATE TABLE Groups (GROUP_ID INTEGER PRIMARY KEY, NAME TEXT)");
    old.execSQL("CREATE TABLE TickerGroups (TGROUP_ID INTEGER PRIMARY KEY, GROUP_ID INT, TICKER_ID INT,"
        + " MARKER_ID INT, Qty INT)");
    old.execSQL("CREATE TABLE Notes (NOTE TEXT, TICKER_ID INT PRIMARY KEY)");
    old.execSQL("CREATE TABLE StockInfo (TICKER_ID INT PRIMARY KEY, Qty INTEGER, PurchasePrice REAL,"
        + " Dividend REAL, FREQUENCY INTEGER)");
    old.execSQL("CREATE TABLE Portfolio (id INTEGER PRIMARY KEY, Ticker_ID INT, Group_ID INT, qty REAL,"
        + " puchase_price REAL, purchase_date DATETIME)");
    old.execSQL("INSERT INTO Groups (GROUP_ID, NAME) VALUES (1, 'Main')");
    old.execSQL("INSERT INTO TICKERS (ID, SYMBOL) VALUES (7, 'NORB.TO')");
    // The link row leaves TGROUP_ID, MARKER_ID and Qty to SQLite, so they get a rowid and nulls.
    old.execSQL("INSERT INTO TickerGroups (GROUP_ID, TICKER_ID) VALUES (1, 7)");
    old.execSQL("INSERT INTO Portfolio (Ticker_ID, Group_ID, qty, puchase_price, purchase_date)"
        + " VALUES (7, 1, 10, 25.5, '2020-01-02 00:00:00')");
    // Version 9 makes the helper's first open run its upgrade path from 9.
    old.setVersion(9);
    old.close();

    DatabaseHelper db = new DatabaseHelper(context);
    // The read joins ExtraInfo, StockSplits and TickerGroups.SortOrder, which only the upgrade adds.
    List<Ticker> tickers = db.getTickersWithDetails();
    assertEquals(1, tickers.size());
    assertEquals("NORB.TO", tickers.get(0).getName());
    assertEquals("Main", tickers.get(0).getGroup());
    assertEquals("Main", db.getGroups().get(0).getGroupName());

    SQLiteDatabase upgraded = db.getReadableDatabase();
    // 30 is the schema version the upgrade must end at.
    assertEquals(30, upgraded.getVersion());
    List<String> columns = new ArrayList<>();
    try (Cursor c = upgraded.rawQuery("PRAGMA table_info(Groups)", null)) {
      while (c.moveToNext()) columns.add(c.getString(1));
    }
    assertTrue(columns.toString(), columns.contains("SortOrder"));
    // The old holding becomes one BUY transaction.
    try (Cursor c = upgraded.rawQuery(
        "SELECT t.Qty, t.Price, tt.Type FROM Transactions t JOIN TransactionType tt ON tt.ID = t.TransTypeID"
            + " WHERE t.TickerID = 7 AND t.PortfolioID = 1", null)) {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      // A zero delta means quantity and price must come through exactly.
      assertEquals(10, c.getDouble(0), 0);
      assertEquals(25.5, c.getDouble(1), 0);
      assertEquals("BUY", c.getString(2));
    }
    db.close();
  }
}
