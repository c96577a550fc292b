/*
 * Static and instance helpers over three SharedPreferences stores: a private file of comma-joined
 * country codes, a private file mapping symbols to custom dividend floats, and the default
 * preferences for one flag. exchanges combines the saved countries with the exchange map from
 * Countries to list the exchange codes a search should cover.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.talnenix.meldetro.model.Countries;
import com.talnenix.meldetro.model.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's own settings kept apart from the settings screen: the countries the symbol search is
 * limited to (in "displayprefs", which the backup agent saves) and the custom dividends by symbol
 * (in "dividendPrefs").
 */
public final class CurrencyPrefs {
    private static final String DISPLAY_PREFS = "displayprefs";
    private static final String DIVIDEND_PREFS = "dividendPrefs";
    private static final String KEY_COUNTRIES = "countries";

    private final Context context;

    private CurrencyPrefs(Context context) {
        this.context = context;
    }

    public static CurrencyPrefs get(Context context) {
        // Keeps the application context, so holding this object never retains an activity.
        return new CurrencyPrefs(context.getApplicationContext());
    }

    /**
     * Custom dividend per symbol; empty when none was saved.
     */
    public static Map<String, Float> readAll(Context context) {
        Map<String, Float> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(DIVIDEND_PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            // Only float values are returned; entries of any other type in the file are skipped.
            if (entry.getValue() instanceof Float) {
                result.put(entry.getKey(), (Float) entry.getValue());
            }
        }
        return result;
    }

    public static void saveDividend(Context context, String symbol, float dividend) {
        // apply writes asynchronously, and a later read in the same process already sees the new
        // value.
        context.getSharedPreferences(DIVIDEND_PREFS, Context.MODE_PRIVATE).edit().putFloat(symbol, dividend).apply();
    }

    public static void removeDividend(Context context, String symbol) {
        context.getSharedPreferences(DIVIDEND_PREFS, Context.MODE_PRIVATE).edit().remove(symbol).apply();
    }

    /**
     * The saved country codes, or null when the user never saved a selection (then every country
     * counts as selected).
     */
    public static Set<String> getSelectedCountries(Context context) {
        String saved = readLocales(context);
        if (saved == null) return null;
        // The LinkedHashSet keeps the saved order and drops duplicate codes. Saving with nothing
        // checked reads back as an empty set, not null, so then no country is selected.
        return new LinkedHashSet<>(LocaleListParser.parse(saved));
    }

    /**
     * The saved country codes as stored, comma-joined, or null when none was saved.
     */
    public static String readLocales(Context context) {
        return context.getSharedPreferences(DISPLAY_PREFS, Context.MODE_PRIVATE).getString(KEY_COUNTRIES, null);
    }

    public static void saveCountries(Context context, List<Country> countries) {
        List<String> codes = new ArrayList<>();
        // Only checked countries are stored, in list order.
        for (Country c : countries) {
            if (c.isChecked()) codes.add(c.getCode());
        }
        context.getSharedPreferences(DISPLAY_PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_COUNTRIES, String.join(",", codes)).apply();
    }

    /**
     * "isFiltered": whether the portfolio hides sold positions.
     */
    public static boolean loadFiltered(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFiltered", false);
    }

    /**
     * Exchange codes of the selected countries, plus the index exchanges.
     */
    public List<String> exchanges() {
        Set<String> selected = getSelectedCountries(context);
        // Starts from the index exchanges, so they are always included, even with no country
        // selected.
        List<String> result = Countries.addIndexExchanges();
        Map<String, String> exchangeMap = Countries.createExchangeMap();
        for (Country c : Countries.getCountries()) {
            // With a saved selection the saved codes decide; with none, each Country's own checked
            // flag does.
            if (selected != null ? !selected.contains(c.getCode()) : !c.isChecked()) continue;
            String list = exchangeMap.get(c.getCode());
            if (list == null) continue;
            // A map value can hold several comma-separated exchanges. Each is trimmed and added
            // once, so an exchange shared by two countries, or already among the index exchanges,
            // appears only once.
            for (String exchange : list.split(",")) {
                if (!result.contains(exchange.trim())) result.add(exchange.trim());
            }
        }
        return result;
    }
}
