/*
 * Wraps the NotificationChannel constructor; this class needs API 26 or later.
 */
package app.dividend;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel create(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
