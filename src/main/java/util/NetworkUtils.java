/*
 * Static helper with a private constructor. A null activity shows nothing; otherwise a long toast
 * appears with the localized no-connection text.
 */
package util;

import android.app.Activity;

import app.util2.Notifier;

import com.talnenix.meldetro.R;

/**
 * Tells the user that the device has no network connection.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static void showNotConnected(Activity activity) {
        if (activity != null) {
            Notifier.showLongToast(activity, activity.getString(R.string.network_connection_is_not_available));
        }
    }
}
