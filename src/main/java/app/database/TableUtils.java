package app.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static helpers for probing an open SQLite connection; the class holds no state.
 */
public abstract class TableUtils {

    /**
     * Check to see if a table exists in a database.
     *
     * @param db        SQL database connection
     * @param tableName Name of table to check
     * @return True if the table exists
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // A query against a missing table throws SQLException, so reaching the next line means the
        // table exists, even when it has no rows.
        try {
            db.rawQuery("SELECT 1 FROM " + tableName + " limit 1", null);
            return true;
        } catch (SQLException e) {
            return false;
        }

    }

}
