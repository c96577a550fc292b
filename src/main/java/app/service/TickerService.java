package app.service;

import app.dividend.TickerLoader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.view.TrackerActivity;

/**
 * Started or bound service. It shows a notification on create and loads tickers on every start
 * command.
 */
public class TickerService extends Service {

    private NotificationManager notificationManager;
    // Unique Identification Number for the Notification.
    private final int notificationId = 23428908;
    private final String channelId = "TickerService_channel";

    // This is the object that receives interactions from clients.
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    public TickerService() {

    }

    /**
     * Show a notification while this service is running.
     */
    private void showNotification() {
        // The same text is used for the ticker and the expanded notification
        CharSequence text = getText(R.string.local_service_started);

        int testVal;
        // From API 23 the PendingIntent is immutable, and FLAG_UPDATE_CURRENT refreshes an
        // existing one. Older versions pass 0 flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            testVal = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            testVal = 0;
        }
        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, TrackerActivity.class), testVal);

        // From Android 8 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getText(R.string.local_service_label), NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        // Set the info for the views that show in the notification panel.
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)  // the status icon
                .setTicker(text)  // the status text
                .setWhen(System.currentTimeMillis())  // the time stamp
                .setContentTitle(getText(R.string.local_service_label))  // the label of the entry
                .setContentText(text)  // the contents of the entry
                .setContentIntent(contentIntent)  // The intent to send when the entry is clicked
                .build();

        // Send the notification.
        notificationManager.notify(notificationId, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        // Must be fetched before showNotification, which uses it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Display a notification about us starting.  We put an icon in the status bar.
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context ctx = this.getApplicationContext();
        // A new loader is built on every start command, so repeated starts load again.
        TickerLoader m_DownloadManager = new TickerLoader(ctx);
        m_DownloadManager.load();

        // The system will not recreate the service after it is killed.
        return Service.START_NOT_STICKY;
    }
}
