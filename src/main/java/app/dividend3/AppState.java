/*
 * Holds static flags that last as long as the process: load copies the stored preferences into the
 * display settings at startup, screens read those fields directly, and the change flags let one
 * screen tell another what to redo. The fields keep their initial values until load runs, so load
 * must come first.
 */
package app.dividend3;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Process-wide state the screens share: the display settings (read from the default preferences
 * when the app starts, then kept in step by the settings screen), flags one screen raises for
 * another to act on when it resumes, and the chosen detail tab and chart range.
 */
public final class AppState {

    /** Banners and interstitials are shown while this is set. */
    private static boolean adsEnabled = true;

    // Settings: "extended_view", "average_yield", "prev_port_view", "pref_notify_dividend",
    // "pref_expand_annual_history".
    public static boolean extendedView;
    public static boolean showAvgYield;
    public static boolean legacyPortfolio;
    public static boolean notifyEnabled = true;
    public static boolean expandAnnualHistory;
    /**
     * load does not read showTenYearGrowth or expandGroups, so they keep their initial values
     * here.
     */
    public static boolean showTenYearGrowth;
    public static boolean expandGroups = true;
    public static boolean isFiltered;
    /** Starting shares of the return calculator, kept in "userShares". */
    public static float savedShares;

    // Raised when a setting or the groups change; the list clears each one when it acts on it.
    public static boolean extendedViewChanged;
    public static boolean showAvgYieldChanged;
    public static boolean prevPortViewChanged;
    public static boolean dataChanged;
    public static boolean refreshPending;
    public static boolean menuDirty;

    public static int currentPage;
    /**
     * The chart range starts at Y1 until a screen changes it.
     */
    public static TimeRange currentChart = TimeRange.Y1;

    private AppState() {
    }

    public static boolean shouldShowAds() {
        return adsEnabled;
    }

    /**
     * Reads the stored settings into the flags above; called once when the app starts.
     */
    public static void load(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        extendedView = prefs.getBoolean("extended_view", false);
        showAvgYield = prefs.getBoolean("average_yield", false);
        legacyPortfolio = prefs.getBoolean("prev_port_view", false);
        // Notifications default to on both here and in the field, so a missing key leaves them
        // enabled.
        notifyEnabled = prefs.getBoolean("pref_notify_dividend", true);
        expandAnnualHistory = prefs.getBoolean("pref_expand_annual_history", false);
        // isFiltered and userShares are read from the same default preferences as the settings.
        isFiltered = prefs.getBoolean("isFiltered", false);
        savedShares = prefs.getFloat("userShares", 0f);
    }
}
