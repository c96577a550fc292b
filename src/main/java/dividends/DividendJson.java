package dividends;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dividend2.Dividend;

/**
 * Serializes one ticker's dividends into an object with "dividends" and "name" keys.
 */
public final class DividendJson {
/**
     * Build a json from ticker name and a list of dividends.
     */
    public final JSONObject buildDividendJson(List divList, String symbol) {
        try {

            // compile the list of dividends into an array
            JSONArray jsonDivs = new JSONArray();
            // A null list yields an empty "dividends" array rather than failing.
            if (divList != null) {
                Iterator iterator = ((Iterable) divList).iterator();

                while (iterator.hasNext()) {
                    // Every element must be a Dividend; any other type throws ClassCastException
                    // here.
                    Dividend d = (Dividend) iterator.next();
                    jsonDivs.put(d.toJson());
                }
            }

            // build final object
            JSONObject jsonDivList = new JSONObject();
            jsonDivList.put("dividends", jsonDivs);
            // JSONObject.put drops the key when the value is null, so a null symbol leaves "name"
            // out.
            jsonDivList.put("name", symbol);
            return jsonDivList;
        } catch (JSONException e) {
            // JSONException is rethrown unchanged without being wrapped or declared.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original checked exception propagates as
        // is.
        throw (T) thrown;
    }


}
