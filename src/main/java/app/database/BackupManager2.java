/*
 * Exports every table in the app's SQLite database to a JSON document named db.json and rebuilds
 * the database from that document. The static entry points forward to a Companion singleton.
 * buildBackupJson reads table names from sqlite_master and hands them to DatabaseExporter, and the
 * two export paths write the result to external or internal storage. Restore reads db.json from
 * internal storage only, so it picks up what backupWithPermission wrote, not what backup wrote. It
 * replays groups, tickers, ticker-group links, notes and portfolio in that order, because later
 * steps are given the lists and registry produced by earlier ones.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talnenix.meldetro.view.TrackerActivity;

import app.migration.PortfolioMigrator;
import app.portfolio.GroupStore;
import app.portfolio.JsonListHolder;
import app.portfolio.NoteTable;
import app.portfolio.SymbolTable;
import app.portfolio.TickerDb;
import app.portfolio.TickerMapper;
import app.portfolio.TickerRegistry;

import app.util2.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/*
 * Exports the database tables to a JSON backup file and restores them from it.
 */
public abstract class BackupManager2 {
    /**
     * Holds all the backup logic; the static methods below only delegate to it.
     */
    public static final BackupManager2.Companion Companion = new BackupManager2.Companion((DefaultConstructorMarker)null);

    /**
     * Writes db.json to the external files directory, a file that restore does not read.
     */
    public static final void backup(Context context) {
        Companion.exportBackup(context);
    }

    /**
     * Writes db.json to internal storage, the same file importBackup reads.
     */
    public static final void backupWithPermission(Context context) {
        Companion.exportBackupIfPermitted(context);
    }

    public static final void restore(Context context) {
        Companion.importBackup(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the column-name array as element 0, followed by one single-element String[] per
         * table. For two tables A and B that is [["name"], ["A"], ["B"]]. When no rows come back,
         * moveToFirst leaves the cursor after the last row, so the loop never runs and only the
         * header is returned.
         */
        private final List queryTables(DatabaseHelper databaseHandler) {
            SQLiteDatabase db = databaseHandler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=\'table\'", null);
            List dbTableList = new ArrayList();
            String[] colNames = cursor.getColumnNames();
            // Index 0 is the header row, and extractTableNames counts on it being there.
            dbTableList.add(colNames);
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                int colCount = cursor.getColumnCount();
                String[] row = new String[colCount];

                for(int i = 0; i < colCount; ++i) {
                    row[i] = cursor.getString(i);
                }

                dbTableList.add(row);
                cursor.moveToNext();
            }

            cursor.close();
            return dbTableList;
        }

        /**
         * Worked case: for [header, A, B, C] only indices 2 and 3 pass the check, giving [B, C].
         * Any input of two or fewer elements gives an empty list.
         */
        private final List extractTableNames(List tables) {
            List res = new ArrayList();
            int i = 0;

            // skips the column-name row and the first table row
            for(int n = tables.size(); i < n; ++i) {
                if (i > 1) {
                    Object row = tables.get(i);
                    String name = ((String[])row)[0];
                    res.add(name);
                }
            }

            return res;
        }

        private final void log(String message) {
            System.out.println(message);
        }

        /**
         * Opens a TickerDb, reads all tickers and closes it again. In restore it runs after the
         * symbols are saved, so the list reflects the restored rows.
         */
        private final List loadTickers(Context context) {
            TickerDb dbManager = new TickerDb(context);
            List retval = dbManager.loadTickers();
            dbManager.close();
            return retval;
        }

        public final void exportBackup(Context context) {
            try {
                JSONObject data = this.buildBackupJson(context);
                FileUtils.writeExternalFile(context, data.toString(), "db.json");
                File newFile = new File(context.getExternalFilesDir("DividendTracker"), "db.json");
                boolean isFileCreated = newFile.exists();
            } catch (Exception e) {
                Intrinsics.checkNotNull(e.getMessage());
            }

        }

        /**
         * The JSON is built before the file is touched, so a failure while reading tables leaves
         * any existing db.json in place.
         */
        public final void exportBackupIfPermitted(Context context) {
            try {
                JSONObject data = this.buildBackupJson(context);
                // A value of 0 is PackageManager.PERMISSION_GRANTED. The write below goes to
                // internal storage whatever the result.
                boolean granted = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                String g = granted ? "Yes" : "No";
                new StringBuilder().append("permission write granted? ").append(g);
                try {
                    Object lock = TrackerActivity.lock;
                    // Writers that synchronize on TrackerActivity.lock cannot interleave with this
                    // write of db.json.
                    synchronized(lock) {
                        FileUtils.writeInternalFile(context, data.toString(), "db.json");
                    }
                } catch (IOException e) {
                    // Only IOException from the write is handled here; errors from building the
                    // JSON reach the outer catch instead.
                    Log.e("SupportTools", "Unable to write to file");
                }
            } catch (Exception e) {
                Intrinsics.checkNotNull(e.getMessage());
            }

        }

        /**
         * Collects table names through queryTables and extractTableNames, then lets
         * DatabaseExporter serialise those tables into a single JSONObject.
         */
        public final JSONObject buildBackupJson(Context context) {
            DatabaseHelper databaseHandler = new DatabaseHelper(context);
            List dbTableList = this.queryTables(databaseHandler);
            List tables = this.extractTableNames(dbTableList);
            DatabaseExporter exporter = DatabaseExporter.instance;

            return exporter.exportTables(context, tables);
        }

        /**
         * A missing or unreadable file ends in an IOException and a malformed document in a
         * JSONException; both are printed, and neither reaches the caller.
         */
        public final void importBackup(Context context) {
            try {
                String data = FileUtils.readInternalFile(context, "db.json");
                this.restoreFromJson(context, data);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException ex2) {
                ex2.printStackTrace();
            }

        }

        /**
         * Reads the group rows currently in the database and closes the helper before returning
         * them.
         */
        public final List loadGroups(Context context) {
            DatabaseHelper databaseHandler = new DatabaseHelper(context);
            List retval = databaseHandler.getGroups();
            databaseHandler.close();
            return retval;
        }

        public final void restoreFromJson(Context context, String data) throws JSONException {
            // With no context nothing can be saved, so the method returns without reading the
            // document.
            if (context == null) {
                return;
            }

            // The document is parsed once. Each section is then read by key ("Groups", "TICKERS",
            // "TickerGroups", "Notes") through its own JsonListHolder.
            JSONObject jOb = JsonArrayReader.parse(data);
            this.log("Groups....");
            JsonListHolder helper4Groups = new JsonListHolder(jOb, "Groups");
            GroupStore groupStore = new GroupStore(helper4Groups);
            // These groups from the backup are reused later for the ticker mapping and the
            // portfolio migration.
            List groups = groupStore.loadGroups();
            groupStore.saveGroups(context, groups);
            this.log("Tickers....");
            JsonListHolder dbTickerTableHelper = new JsonListHolder(jOb, "TICKERS");
            SymbolTable dbt = new SymbolTable(dbTickerTableHelper);
            // load must run before saveSymbols and before dbt.registry is read further down.
            dbt.load();
            dbt.saveSymbols(context);
            this.log("TickerGroups....");
            JsonListHolder helper4TickerGroupTbl = new JsonListHolder(jOb, "TickerGroups");
            TickerMapper dbtg = new TickerMapper(helper4TickerGroupTbl);
            dbtg.load();
            // Combines the backup's ticker-group links with the backup's groups and symbols to
            // rebuild ticker objects.
            List reconstitutedTickerList = dbtg.toTickers(groups, dbt);
            // Groups and tickers are read back from the database after being saved. These database
            // lists, not the JSON ones, are passed with the rebuilt tickers to build the links.
            List dbGroupTableList = this.loadGroups(context);
            this.log("groups from db size: " + dbGroupTableList.size());
            List dbTableList = this.loadTickers(context);
            this.log("tickers from db size: " + dbTableList.size());
            List dbTickerGroupList = dbtg.toTickerGroupLinks(reconstitutedTickerList, dbGroupTableList, dbTableList);
            dbtg.saveTickerGroupLinks(context, dbTickerGroupList);
            this.log("Notes...");
            JsonListHolder helper4Notes = new JsonListHolder(jOb, "Notes");
            NoteTable dbNotes = new NoteTable(helper4Notes);
            dbNotes.load();
            // Notes get both the backup-side registry and the database ticker list.
            dbNotes.saveNotes(context, dbt.registry, dbTableList);
            this.log("Portfolio...");
            TickerRegistry registry = dbt.registry;
            List entries;
            Integer entryCount;
            // entryCount stays null when there is no registry or it has no entry list, so the log
            // line prints "null".
            if (registry != null && (entries = registry.entries) != null) {
                entryCount = entries.size();
            } else {
                entryCount = null;
            }

            this.log("tickers dbTableList size: " + entryCount);
            // Portfolio data is migrated only when the ticker section produced a registry.
            if (dbt.registry != null) {
                this.log("start portfolio migration");
                PortfolioMigrator migrator = new PortfolioMigrator();
                TickerRegistry migrationRegistry = dbt.registry;
                Intrinsics.checkNotNull(migrationRegistry);
                // The migrator receives the whole parsed document together with both the backup
                // and database group lists.
                migrator.importPortfolio(context, jOb, migrationRegistry, dbTableList, groups, dbGroupTableList);
            }
        }
    }
}
