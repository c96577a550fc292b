/*
 * Single-method contract for types written as JSON objects; implementations may throw
 * JSONException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value that writes itself as a JSON object.
 */
public interface JsonConvertible {
    JSONObject toJson() throws JSONException;
}
