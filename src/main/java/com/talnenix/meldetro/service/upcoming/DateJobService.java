/*
 * Posts upcoming dividend notifications from a scheduled job. onStartJob starts a ProcessJobTask,
 * whose background thread loads the upcoming dividend records, posts one notification per record,
 * and then has DividendAlertScheduler schedule alerts. After that, onPostExecute reports the job
 * finished on the main thread. The task is kept in jobTask so that onStopJob can cancel it. Each
 * notification uses the single shared channel and opens StockDividendActivity with its record.
 */
package com.talnenix.meldetro.service.upcoming;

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
import com.talnenix.meldetro.model.DividendRecord;
import com.talnenix.meldetro.alerts.scheduler.DividendAlertScheduler;
import com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity;

import java.util.List;

public class DateJobService extends JobService {

    /**
     * Set on each onStartJob and read only by onStopJob, which uses it to cancel the running work.
     */
    ProcessJobTask jobTask;
    private NotificationManager notificationManager;

    /**
     * Posts a notification for each upcoming dividend.
     */
    private void notifyUpcomingDividends() {
        UpcomingDividendLoader loader = new UpcomingDividendLoader(getApplicationContext());
        List<DividendRecord> list = loader.load();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final String PREFERENCE_NOTIFICATION_AMOUNT = "pref_show_dividend_amount";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference defaults to true, so amounts are shown unless the user has turned them
        // off.
        boolean notificationShowAmount = sharedPref.getBoolean(PREFERENCE_NOTIFICATION_AMOUNT, true);

        //we create a notification for each stock
        int id = 4000;
        String text;
        for (DividendRecord dr : list) {
            if (notificationShowAmount)
                text = dr.toAmountString();
            else
                text = dr.toString();

            // Incrementing before use gives ids 4001, 4002 and so on, and an empty list posts
            // nothing. Each id serves as both the notification id and the PendingIntent request
            // code, so a later run with the same record order replaces the earlier notifications
            // in place.
            id++;
            showNotification(text, id, dr);
        }

    }

    /**
     * Creates the app's notification channel on Android O and later.
     * @return the channel id, or null on older versions
     */
    public static String createNotificationChannel2(
            Context context, int notificationId) {
        // Stays null below Android O, where NotificationCompat ignores the channel id.
        String androidChannelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "DividendTracker";
            CharSequence androidChannelName = (CharSequence) channelName;
            int androidImportance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id is fixed, so every notification shares one channel, and creating a channel
            // whose id already exists does not add a second one.
            androidChannelId ="DividendTracker_Channel_id_";
            NotificationChannel androidChannel = new NotificationChannel(androidChannelId, androidChannelName, androidImportance);
            androidChannel.setDescription("DividendTracker Alert");
            androidChannel.enableVibration(true);
            notificationManager.createNotificationChannel(androidChannel);

        }
        return androidChannelId;
    }

    /**
     * Shows the notification, or updates a previously shown notification of
     * this type, with the given parameters.
     */
    private void showNotification(String text, int notificationId, DividendRecord dr) {

        // A null text returns before any intent or notification is built.
        if (text == null) return;
        String title = getString(R.string.dividend_date_due);
        Intent resultIntent = new Intent(this, StockDividendActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        resultIntent.putExtra("com.div.tracker.portfolio.ticker", dr);
        // Because the notification id is the request code and FLAG_UPDATE_CURRENT is set, a
        // pending intent for the same id is reused with this intent's extras, while different ids
        // keep separate ones.
        PendingIntent pResultIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        Context context = getApplicationContext();
        if (context == null) return;

        //channels are required from Oreo on
        String channel = createNotificationChannel2(context, notificationId);
        // The high priority, vibration pattern and sound set here apply before Android O; from O
        // on, the channel's settings govern them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.ic_text)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(context, R.color.cardview_dark_background))

                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pResultIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posting under an id that is already shown replaces that notification, and auto-cancel
        // removes it once it is tapped.
        mNotifyMgr.notify(notificationId, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        //true: the task calls jobFinished() when it is done
        jobTask = new ProcessJobTask(this);
        // The parameters are handed to the task so that onPostExecute can pass them back to
        // jobFinished.
        jobTask.execute(jobParameters);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // cancel(true) may interrupt the background thread, and a cancelled task skips
        // onPostExecute, so jobFinished is not called. Returning false asks the scheduler not to
        // retry this run.
        if (jobTask != null) jobTask.cancel(true);
        return false;
    }

    /**
     * Runs the notification work off the main thread.
     */
    private class ProcessJobTask extends AsyncTask<JobParameters, Void, JobParameters[]> {

        private final JobService jobService;

        private ProcessJobTask(JobService jobService) {
            this.jobService = jobService;
        }


        /**
         * Returns true for every parameter set, so the loop in onPostExecute calls jobFinished for
         * none of them.
         */
        private boolean isComplete(JobParameters jobParamters) {
            return true;
        }

        @Override
        protected JobParameters[] doInBackground(JobParameters... jobParameters) {
            //run our notify routine
            notifyUpcomingDividends();

            // Alert scheduling runs on the same background thread, after all notifications have
            // been posted.
            DividendAlertScheduler sch = new DividendAlertScheduler(getApplicationContext());
            sch.schedule();

            // The parameters are returned unchanged for onPostExecute, which runs on the main
            // thread.
            return jobParameters;
        }

        @Override
        protected void onPostExecute(JobParameters[] jobParameters) {
            for (JobParameters params : jobParameters) {
                if (!isComplete(params)) {
                    jobFinished(params, false);
                }
            }
            // The job is reported finished once, for the first parameter set, which is the one
            // onStartJob passed; false means it needs no retry.
            DateJobService.this.jobFinished(jobParameters[0], false);
        }

    }

}
