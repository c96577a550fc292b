/*
 * Holds a JSON document and the list of objects read, through JsonArrayReader, from one of its
 * keys at construction. A JSONException from that read propagates out of the constructor.
 */
package app.portfolio;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.JsonArrayReader;

public final class JsonListHolder {
    //A Json List (list of json objects) holder

    public List<JSONObject> items;
    private final JSONObject json;

    public JsonListHolder(JSONObject jsonDoc, String key) throws JSONException {
        this.json = jsonDoc;
        this.items = loadList(key);
    }

    private List<JSONObject> loadList(String key) throws JSONException {
        List<JSONObject> list = JsonArrayReader.readObjectList(json, key);
        return list;
    }


}
