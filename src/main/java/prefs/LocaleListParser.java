/*
 * Splits a stored comma-joined list into individual codes.
 */
package prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the country codes that CurrencyPrefs stores comma-joined.
 */
public final class LocaleListParser {

    private LocaleListParser() {
    }

    /**
     * Null for a null list; an empty list for an empty one.
     */
    public static List<String> parse(String localeList) {
        if (localeList == null) return null;
        List<String> codes = new ArrayList<>();
        for (String code : localeList.split(",")) {
            // Each piece is trimmed and blank pieces are dropped, so "US, ,DE" gives [US, DE].
            if (!code.trim().isEmpty()) codes.add(code.trim());
        }
        return codes;
    }
}
