/*
 * Posts one notification per upcoming dividend and then refreshes the dividend data, as a
 * scheduled job. onStartJob starts a NotifyTask: its worker thread calls notifyDividendTickers and
 * then a DividendUpdater, and its onPostExecute calls jobFinished on the main thread.
 * notifyDividendTickers gets the upcoming tickers from DividendNotifier and can add an amount per
 * ticker from DividendFetcher. showNotification then builds a tap intent to StockDividendActivity
 * and registers the channel before posting. onStopJob cancels the task held in notifyTask.
 */
package com.talnenix.meldetro.data.service.upcoming;

import app.dividend.DividendFetcher;
import app.dividend.DividendNotifier;
import app.dividend.NotificationChannelFactory;

import data.DividendDataStore;
import data.DividendUpdater;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity;

import java.util.List;

public class DateJobService extends JobService {
    DateJobService.NotifyTask notifyTask;
    private NotificationManager notificationManager;

    /**
     * Inner and non-static, so it can call the service's getApplicationContext and jobFinished;
     * those calls go through the outer instance, not through the stored service field.
     */
    private class NotifyTask extends AsyncTask<JobParameters, Object, JobParameters[]> {
        private final JobService service;

        private NotifyTask(JobService job) {
            service = job;
        }

        private boolean isJobHandled(JobParameters parameters) {
            return true;
        }

        protected JobParameters[] runJobs(JobParameters... params) {
            // Notifications are posted before the data refresh; both run on the AsyncTask worker
            // thread, and params is returned unchanged for onPostExecute.
            triggerNotifications(DateJobService.this);

            Context context = getApplicationContext();
            DividendUpdater divRefresher = new DividendUpdater(new DividendDataStore(context));
            divRefresher.update();
            return params;
        }

        protected void finishJobs(JobParameters[] params) {
            // isJobHandled returns true for every parameter, so this loop finishes nothing; the
            // jobFinished call below covers the single JobParameters that onStartJob passes in.
            for (JobParameters param : params) {
                if (!isJobHandled(param)) {
                    jobFinished(param, false);
                }
            }
            // False means no reschedule. This runs on the main thread, and it does not run at all
            // once the task is cancelled, because AsyncTask then calls onCancelled instead of
            // onPostExecute.
            jobFinished(params[0], false);
        }

        @Override
        protected JobParameters[] doInBackground(JobParameters... params) {
            return runJobs(params);
        }

        @Override
        protected void onPostExecute(JobParameters[] params) {
            finishJobs(params);
        }
    }


    static void triggerNotifications(DateJobService service) {
        service.notifyDividendTickers();
    }

    void log(String message) {
        // logging is disabled
    }


    private void notifyDividendTickers() {
        Context ctx = getApplicationContext();
        DividendNotifier divNotifier = new DividendNotifier(ctx);

        List<Ticker> list = divNotifier.getUpcomingDividends();
        notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // IDs count up from 4001, one per ticker, so three tickers get 4001, 4002 and 4003. Each
        // run starts again at 4001, so a later run replaces any earlier notification that has the
        // same ID.
        int notificationId = 4001;

        DividendFetcher dividendFetcher = new DividendFetcher(getApplicationContext());

        // Read once before the loop, so a preference change during the run does not affect it.
        boolean isShowAmount = shouldShowAmount();

        for (Ticker ticker : list) {
            String info;
            if (isShowAmount) {
                String symbol = ticker.getSymbol();
                // One fetch per ticker, made only when amounts are shown.
                float dividend = dividendFetcher.fetchDividend(symbol);
                info = formatTickerInfo(ticker, dividend);
            } else {
                info = ticker.toString();
            }
            String s = "info:" + info;
            showNotification(info, notificationId, ticker);
            notificationId++;
        }
    }


    public static String createNotificationChannel2(Context context, int notificationId) {
        // Channels exist only from Android O; on older versions null is returned and the builder
        // gets a null channel id. Registering the same id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "DividendTracker_Channel_id_";
            String channelName = "DividendTracker";
            NotificationChannel notificationChannel = NotificationChannelFactory.create(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("DividendTracker Alert");
            notificationChannel.enableVibration(true);

            // Register the channel with the system.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return null;
    }

    private String formatTickerInfo(Ticker ticker, float dividend) {
        // The amount is dividend times quantity, with two decimals in the default locale, so 0.5
        // and 30 give "15.00"; the fields are separated by tabs.
        return ticker.getName() + "\t\t " + ticker.getDivPayDateStr() + "\t\t " + String.format("%.2f", dividend * ticker.getQty());
    }

    private boolean shouldShowAmount() {
        Context context = getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Amounts are shown unless the user has turned the preference off; an unset preference
        // counts as true.
        return (preferences.getBoolean("pref_show_dividend_amount", true));
    }

    private void showNotification(String arg, int notificationId, Ticker ticker) {
        if (arg == null) return;

        String title = this.getString(R.string.dividend_date_due);
        Intent ii = new Intent(this, StockDividendActivity.class);
        ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(ii);
        // The extra tells the activity which ticker was tapped; CLEAR_TOP above closes any
        // activities on top of an existing instance rather than stacking a new one.
        ii.putExtra("com.div.tracker.portfolio.ticker", ticker);

        int flags = 0;
        // FLAG_IMMUTABLE exists only from API 23, so older versions get no flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            flags = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
        }

        // The request code is the notification ID, so each ticker keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras when a later run reuses the same code.
        final PendingIntent contentIntent = stackBuilder.getPendingIntent(
                notificationId, flags);

        Context context = getApplicationContext();
        if (context==null) return;

        String channelId = createNotificationChannel2(context, notificationId);
        // Priority and vibrate settings take effect before Android O; from O onward the channel's
        // importance and vibration setting govern.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(arg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(arg))
                .setSmallIcon(R.drawable.ic_text)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(context, R.color.cardview_dark_background))
                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        log("Notify:" + arg);
        notificationManager.notify(notificationId, notificationBuilder.build());

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        notifyTask = new NotifyTask(this);
        notifyTask.execute(jobParameters);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        if (notifyTask != null) {
            // Passing true interrupts the worker thread; returning false tells the scheduler not
            // to reschedule the stopped job.
            notifyTask.cancel(true);
        }
        return false;
    }
}
