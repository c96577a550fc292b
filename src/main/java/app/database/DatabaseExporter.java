/*
 * Turns tables of the app's SQLite database file "contactsManager" into JSON. exportTables loops
 * over table names, calls exportTable for each and collects the arrays it returns into one object
 * keyed by table name. exportTable opens the file read-only on every call, runs SELECT * and turns
 * each row into an object of column name to text value. The class keeps no state, so the single
 * shared instance serves every caller. Checked exceptions from the JSON calls are rethrown through
 * sneakyThrow without being declared.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DatabaseExporter {
    public static final DatabaseExporter instance = new DatabaseExporter();

    public final JSONObject exportTables(Context context, List tables) {
        try {
            JSONObject output = new JSONObject();
            // Unchecked cast: every element must be a String, or the loop throws
            // ClassCastException.
            for (String table : (List<String>) tables) {
                JSONArray rows = exportTable(context, table);
                // Tables for which exportTable returns null are left out, so ["Groups", "Markers"]
                // gives an object with only a "Groups" key.
                if (rows != null && table != null) {
                    output.put(table, rows);
                }

            }
            return output;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JSONArray exportTable(Context context, String table) {
        JSONArray result = null;

        if (table != null) {
            // The match is case-sensitive, so "MARKERS" is still exported.
            if ("Markers".equals(table)) {
                return null;
            }
            File f = context.getDatabasePath("contactsManager");

            if (f == null) {
                return null;
            }

            SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), (SQLiteDatabase.CursorFactory) null, SQLiteDatabase.OPEN_READONLY);
            String selectQuery = "SELECT  * FROM " + table;
            Objects.requireNonNull(db);
            Cursor c = db.rawQuery(selectQuery, null);
            final JSONArray resultSet = new JSONArray();
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty array is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int totalColumn = c.getColumnCount();
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < totalColumn; i++) {
                    if (c.getColumnName(i) != null) {
                        try {
                            if (c.getString(i) != null) {

                                // getString gives numbers as text, so an integer 5 is stored as
                                // "5".
                                rowObject.put(c.getColumnName(i), c.getString(i));
                            } else {

                                rowObject.put(c.getColumnName(i), "");
                            }
                        } catch (Exception e) {
                            Objects.requireNonNull(e.getMessage());
                        }
                    }
                }
                resultSet.put(rowObject);
                c.moveToNext();
            }
            c.close();
            db.close();
            return resultSet;
        }

        return result;
    }

    private DatabaseExporter() {
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The caller writes "throw sneakyThrow(x)" so the compiler sees that branch end; this
        // method itself never returns.
        throw (T) thrown;
    }
}
