/*
 * Reads a chart JSON response: getResultArray parses the text and returns chart.result, and each
 * public parse method takes the first result element for its symbol, its timestamps, or its first
 * quote's closes. Every call parses the response again, and no state is kept between calls.
 * Missing required objects throw the JSON library's exception unchecked, while missing optional
 * arrays give empty lists.
 */
package app.chart2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ChartParser {
    private final String name;

    public ChartParser() {
        this.name = "ChartParser";
    }

    private final List extractCloses(JSONArray array) {
        JSONArray closes;
        try {
            JSONObject indicators = array.getJSONObject(0).getJSONObject("indicators");
            JSONArray quotes = indicators.optJSONArray("quote");
            JSONArray closeArray;
            if (quotes != null) {
                JSONObject quote = quotes.getJSONObject(0);
                if (quote != null) {
                    closeArray = quote.optJSONArray("close");
                } else {
                    closeArray = null;
                }
            } else {
                closeArray = null;
            }

            closes = closeArray;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return this.toDoubleList(closes);
    }

    /**
     * An absent timestamp array becomes an empty list in toLongList, but an empty result array
     * throws on getJSONObject(0).
     */
    private final List extractTimestamps(JSONArray array) {
        JSONArray timestamps;
        try {
            timestamps = array.getJSONObject(0).optJSONArray("timestamp");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return this.toLongList(timestamps);
    }

    public final List parseCloses(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        return this.extractCloses(this.getResultArray(response));
    }

    public JSONArray getResultArray(String response) {
        JSONArray resultArray;
        try {
            Intrinsics.checkNotNullParameter(response, "response");
            // A malformed text, or a missing chart or result key, throws here and is rethrown
            // unchecked through sneakyThrow.
            resultArray = (new JSONObject(response)).getJSONObject("chart").getJSONArray("result");
            Intrinsics.checkNotNullExpressionValue(resultArray, "JSONObject(response).get…\").getJSONArray(\"result\")");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return resultArray;
    }

    public final String parseSymbol(String response) {
        String symbol;
        try {
            Intrinsics.checkNotNullParameter(response, "response");
            // meta is required, but an absent symbol returns optString's empty-string default
            // instead of throwing.
            symbol = this.getResultArray(response).getJSONObject(0).getJSONObject("meta").optString("symbol");
            Intrinsics.checkNotNullExpressionValue(symbol, "arr.getJSONObject(0).get…eta\").optString(\"symbol\")");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return symbol;
    }

    public final List parseTimestamps(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        return this.extractTimestamps(this.getResultArray(response));
    }

    /**
     * Returns a new mutable list, which is empty for null or an empty array. Entries that can't be
     * read as a number, such as JSON null, become 0.0 so indexes stay aligned: [1.5, null, 2]
     * gives [1.5, 0.0, 2.0].
     */
    public final List toDoubleList(JSONArray array) {
        int index = 0;
        List result = new ArrayList();
        int length = 0;
        if (array != null) {
            length = array.length();
        }

        if (length == 0) {
            return result;
        } else {
            while (index < length) {
                double value = 0.0D;
                if (array != null) {
                    value = array.optDouble(index, 0.0D);
                }

                result.add(value);
                ++index;
            }

            return result;
        }
    }

    public final List toLongList(JSONArray array) {
        int index = 0;
        int length = 0;
        if (array != null) {
            length = array.length();
        }

        List result = new ArrayList();
        if (length == 0) {
            return result;
        } else {
            while (index < length) {
                long value;
                if (array != null) {
                    value = array.optLong(index);
                } else {
                    value = 0L;
                }

                result.add(value);
                ++index;
            }

            return result;
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged; the
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
