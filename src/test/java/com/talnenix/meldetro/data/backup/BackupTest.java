/*
 * Tests that the whole stock list survives each backup channel: seed() fills the database,
 * contents() renders it as sorted name-based lines, and each test wipes the contactsManager
 * database and checks that a restore gives the same lines back. The channels are export to a
 * chosen document with import from a picked one through ImportStockListActivity, the backup agent
 * with its db.json file, and a cloud copy stored per signed-in user. setUp removes the database
 * and db.json, signs out and clears the whole Firebase database, so no test sees another test's
 * backups.
 */
package com.talnenix.meldetro.data.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupDataInput;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AlertDialog;

import app.database.BackupManager2;
import app.database.DatabaseHelper;
import app.transaction.Transaction;
import app.transaction.TransactionType;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talnenix.meldetro.GoogleSignInTest;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Note;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** File export/import, the backup agent and the cloud copy of the JSON backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // The app database is named contactsManager; deleting it gives every test an empty list to
    // start from.
    context.deleteDatabase("contactsManager");
    new File(context.getFilesDir(), "db.json").delete();
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.getInstance().getReference().setValue(null);
  }

  /**
   * Two groups, two tickers with notes, three transactions (one a sale). A group and a ticker are
   * added and removed first, so the ids here differ from those a restore into an empty database
   * gives.
   */
  private void seed() throws Exception {
    // Temp is added and deleted and TMPZ is added and removed before the real data, so the stored
    // ids have gaps that a restore into an empty database will not reproduce.
    DatabaseHelper db = new DatabaseHelper(context);
    db.addGroup("Temp");
    db.addGroup("Income");
    db.deleteGroup("Temp");
    List<Group> groups = db.getGroups();
    Ticker temp = ticker("TMPZ");
    db.addTicker(temp, true, groups.subList(0, 1));
    db.addTicker(ticker("ACMW"), true, groups.subList(0, 1));
    db.addTicker(ticker("BRKX"), true, groups.subList(1, 2));
    // Sets the id the removal needs; TMPZ is the first ticker stored after setUp deleted the
    // database.
    temp.setID(1);
    db.removeTickerFromGroup(temp, groups.get(0).getId());
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    for (Ticker t : db.getTickersWithDetails()) {
      Note note = new Note();
      note.setTicker_id(t.getId());
      note.setText("note on " + t.getName());
      db.saveNote(note);
      // ACMW's transactions go to the first group and BRKX's to Income; BRKX also gets a sale,
      // which makes three transactions.
      int groupId = t.getName().equals("ACMW") ? groups.get(0).getId() : groups.get(1).getId();
      db.saveTransaction(new Transaction(0, t.getId(), groupId, 10, 5.5, day.parse("2024-03-15"), 1, "BUY"),
          groupId, TransactionType.BUY, 0);
      if (t.getName().equals("BRKX")) {
        db.saveTransaction(new Transaction(0, t.getId(), groupId, 4, 7.25, day.parse("2024-06-01"), 2, "SELL"),
            groupId, TransactionType.SELL, 0);
      }
    }
  }

  private static Ticker ticker(String symbol) {
    Ticker t = new Ticker();
    t.setName(symbol);
    return t;
  }

  /** Groups, tickers with group and note, transactions: by name, so ids do not matter. */
  private List<String> contents() {
    DatabaseHelper db = new DatabaseHelper(context);
    List<String> out = new ArrayList<>();
    Map<Integer, String> groupNames = new HashMap<>();
    for (Group g : db.getGroups()) {
      out.add("group " + g.getGroupName());
      // Maps group ids to names so each transaction line can show its group by name.
      groupNames.put(g.getId(), g.getGroupName());
    }
    for (Ticker t : db.getTickersWithDetails()) {
      out.add("ticker " + t.getName() + " in " + t.getGroup() + ": " + db.getNote(t));
    }
    for (Object o : db.getPortfolioTransactions()) {
      Transaction t = (Transaction) o;
      out.add("transaction " + t.getSymbol() + " " + groupNames.get(t.getGroupId()) + " " + t.getTransType()
          + " " + t.getQty() + " @ " + t.getPrice() + " on " + new SimpleDateFormat("yyyy-MM-dd").format(t.getTransDate()));
    }
    Collections.sort(out);
    return out;
  }

  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * A finished restore starts TrackerActivity with CLEAR_TOP set, so the app reopens at the main
   * screen.
   */
  private static void assertRestarted(Activity activity) {
    Intent restart = shadowOf(activity).getNextStartedActivity();
    assertEquals(TrackerActivity.class.getName(), restart.getComponent().getClassName());
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void exportThenImportIntoEmptyDatabaseGivesBackEverything() throws Exception {
    seed();
    List<String> before = contents();
    // Seven lines: two groups, two tickers and three transactions.
    assertEquals(before.toString(), 7, before.size());
    ImportStockListActivity activity = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    Uri document = Uri.parse("content://documents/backup.json");
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    shadowOf(context.getContentResolver()).registerOutputStream(document, written);
    // Delivers the result of the create-document request with code 422 directly, so the activity
    // writes its export into the registered stream.
    activity.onActivityResult(422, Activity.RESULT_OK, new Intent().setData(document));
    assertEquals("Stock list saved", ShadowToast.getTextOfLatestToast());
    // a document that can't be written gives the error, not the saved notice
    Uri full = Uri.parse("content://documents/full.json");
    // Registers a stream whose every write throws, which must produce the error toast instead of
    // the saved notice.
    shadowOf(context.getContentResolver()).registerOutputStream(full, new java.io.OutputStream() {
      @Override
      public void write(int b) throws java.io.IOException {
        throw new java.io.IOException("no space left");
      }
    });
    activity.onActivityResult(422, Activity.RESULT_OK, new Intent().setData(full));
    assertEquals(context.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());

    // The database is wiped first because import is refused while the list holds tickers, as the
    // next test shows.
    context.deleteDatabase("contactsManager");
    ImportStockListActivity fresh = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    fresh.findViewById(R.id.button_import).performClick();
    Intent picker = shadowOf(fresh).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    Uri picked = Uri.parse("content://documents/picked.json");
    // The bytes exported above are served as the picked document, and receiveResult answers the
    // picker request the import button started.
    shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(written.toByteArray()));
    shadowOf(fresh).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    confirm();

    assertEquals(before, contents());
    assertRestarted(fresh);
  }

  @Test
  public void importIsRefusedWhileTheListHasTickers() throws Exception {
    seed();
    ImportStockListActivity activity = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    activity.findViewById(R.id.button_import).performClick();
    // With tickers stored, no picker is started, only the toast.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertEquals("Your list should be empty to use this function", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void backupAgentWritesDbJsonAndRestoringItFillsTheDatabase() throws Exception {
    seed();
    List<String> before = contents();
    TheBackupAgent agent = Robolectric.setupBackupAgent(TheBackupAgent.class);
    File state = new File(context.getCacheDir(), "backup.state");
    ParcelFileDescriptor newState = ParcelFileDescriptor.open(state,
        ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    // A null old state means a first backup; the agent writes db.json, whose text must equal the
    // JSON that BackupManager2 builds from the same database.
    agent.onBackup(null, BackupDataOutputFactory.newInstance(), newState);
    File dbJson = new File(context.getFilesDir(), "db.json");
    byte[] json = Files.readAllBytes(dbJson.toPath());
    assertEquals(BackupManager2.Companion.buildBackupJson(context).toString(), new String(json, StandardCharsets.UTF_8));

    context.deleteDatabase("contactsManager");
    // Restores from a single entity carrying the db.json bytes into an emptied database, with app
    // version 1.
    BackupDataInput data = BackupDataInputBuilder.newBuilder()
        .addEntity(BackupDataEntity.create("mydbjson:db.json", json)).build();
    agent.onRestore(data, 1, newState);

    assertEquals(before, contents());
  }

  @Test
  public void cloudSaveThenLoadGivesTheSignedInUserTheSameBackup() throws Exception {
    String uid = GoogleSignInTest.signIn("2001", "cara@example.com");
    seed();
    List<String> before = contents();
    // The backup JSON is taken before export so it can be compared with the copy the cloud holds
    // for this uid.
    String json = BackupManager2.Companion.buildBackupJson(context).toString();
    ImportStockListActivity activity = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    // The view argument is not used by this test, so null is passed; each cloud action asks for
    // confirmation before it runs.
    activity.startExportToCloud(null);
    confirm();
    assertEquals("Success", ShadowToast.getTextOfLatestToast());

    context.deleteDatabase("contactsManager");
    ImportStockListActivity fresh = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    fresh.startImportFromCloud(null);
    confirm();
    assertEquals(before, contents());
    assertRestarted(fresh);
    assertEquals(json, GoogleSignInTest.readCloud("backups/" + uid));
  }

  @Test
  public void cloudCopyBelongsToTheSignedInUserOnly() throws Exception {
    seed();
    ImportStockListActivity activity = Robolectric.buildActivity(ImportStockListActivity.class).setup().get();
    activity.startExportToCloud(null);
    confirm();
    // Without a signed-in user the export is refused.
    assertEquals("User id error", ShadowToast.getTextOfLatestToast());

    // The first user stores a copy; the second user then finds none, so copies are kept per user
    // id.
    GoogleSignInTest.signIn("2001", "cara@example.com");
    activity.startExportToCloud(null);
    confirm();
    FirebaseAuth.getInstance().signOut();
    GoogleSignInTest.signIn("2002", "dan@example.com");
    activity.startImportFromCloud(null);
    confirm();
    assertEquals("No stock list found in the cloud", ShadowToast.getTextOfLatestToast());
  }
}
