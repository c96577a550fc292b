/*
 * Schedules and cancels the app's two daily background jobs through the platform JobScheduler.
 * scheduleJob picks the service from the job id. One id runs DateJobService, gated by the dividend
 * notification preference; the other runs DivDailyJob, with prefetch on Android P and later. Both
 * jobs repeat once a day and need an unmetered network, and an id matching neither constant
 * schedules nothing.
 */
package app.dividend;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.talnenix.meldetro.data.service.divdates.DivDailyJob;
import com.talnenix.meldetro.data.service.upcoming.DateJobService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class DividendJobs {
    /**
     * Cancels only when a pending job with jobId exists; if no pending job matches, the method
     * returns without doing anything.
     */
    public static void cancelJob(Context context, int jobId) {
        JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> tasks = tm.getAllPendingJobs();
        for (JobInfo info : tasks) {
            if (info.getId() == jobId) {
                tm.cancel(jobId);
                new StringBuilder().append("job canceled:").append(jobId);
                return;
            }
        }
    }

    private static boolean isNotifyEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pref_notify_dividend = "pref_notify_dividend";
        // The default of true means notifications count as enabled until the user switches the
        // preference off.
        return prefs.getBoolean(pref_notify_dividend, true);
    }

    private static void scheduleDividendJob(Context context, int JOB_ID) {
        // One day in milliseconds (86,400,000), used as the repeat interval.
        long DAY_PERIOD = TimeUnit.DAYS.toMillis(1L);
        try {
            ComponentName serviceNames = new ComponentName(context, DivDailyJob.class);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceNames)
                    .setPeriodic(DAY_PERIOD)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);

            // setPrefetch exists only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setPrefetch(true);
            }

            JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            tm.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    private static void scheduleUpcomingJob(Context context, int JOB_ID, boolean allowLaunchAnytime) {
        // The preference gate applies only when allowLaunchAnytime is true; with false the job is
        // scheduled even if notifications are switched off.
        if (allowLaunchAnytime && !isNotifyEnabled(context)) {
            return;
        }
        long DAY_PERIOD = TimeUnit.DAYS.toMillis(1L);
        try {
            ComponentName serviceNames = new ComponentName(context, DateJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceNames)
                    .setPeriodic(DAY_PERIOD)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            tm.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dispatches on the job id: upcoming-dividend job or daily dividend job.
    public static void scheduleJob(Context context, int JOB_ID, boolean allowLaunchAnytime) {
        // Each branch passes JOB_ID through unchanged, so the scheduled JobInfo carries the same
        // id that cancelJob searches for.
        if (JOB_ID == 685923423) {
            scheduleUpcomingJob(context, JOB_ID, allowLaunchAnytime);
        } else if (JOB_ID == 493863041) {
            scheduleDividendJob(context, JOB_ID);
        }
    }
}
