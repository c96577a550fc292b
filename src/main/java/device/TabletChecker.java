/*
 * Reports whether an activity's screen counts as a tablet by reading the smallest screen width, in
 * dp, from the activity's current configuration.
 */
package device;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Tells whether the screen is a tablet's: the smallest width is at least 600 dp, the size at which
 * the detail pager is shown beside the list and the alternate history tab is used.
 */
public class TabletChecker {

    public boolean isTablet(Activity activity) {
        // A missing activity counts as a phone.
        if (activity == null) {
            return false;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
