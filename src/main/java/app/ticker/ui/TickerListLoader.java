package app.ticker.ui;

import com.talnenix.meldetro.view.TrackerActivity;

import java.util.List;

public abstract class TickerListLoader {
    /**
     * Reads every group from the activity's database on each call.
     */
    public static List getTickerList(TrackerActivity activity) {
        return activity.database.getGroups();
    }
}
