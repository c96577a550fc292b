/*
 * Parses backup text into a JSONObject and pulls out the rows of one table as a list of objects,
 * in array order.
 */
package app.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON backup that BackupManager2 writes: one object whose keys are table names, each
 * holding an array of row objects.
 */
public final class JsonArrayReader {

    private JsonArrayReader() {
    }

    public static JSONObject parse(String data) throws JSONException {
        return new JSONObject(data);
    }

    /**
     * The rows stored under key; a table missing from the backup gives an empty list.
     */
    public static List<JSONObject> readObjectList(JSONObject json, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        // optJSONArray also gives null when the key holds something other than an array, which
        // likewise yields an empty list; a row that is not an object throws.
        JSONArray rows = json.optJSONArray(key);
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
            }
        }
        return list;
    }
}
