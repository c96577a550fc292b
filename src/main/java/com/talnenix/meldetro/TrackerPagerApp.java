/*
 * Application subclass that sets up process-wide services when the app process starts: an hourly
 * RefreshTask timer, shared preferences, AppState, Mobile Ads, the boot receiver registration and
 * Firebase auth. It keeps itself and the application context in static fields for global access.
 * It registers as activity lifecycle callback and as process lifecycle observer, and
 * onActivityStarted records the started activity unless adState says an ad is showing.
 */
package com.talnenix.meldetro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.cache.DataRefresher;
import app.cache.RefreshTask;
import app.dividend3.AppState;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Timer;

/*
 * The Application class instance holds app-wide state such as the
 * app context, the shared preferences and the ad state (adState).
 * It also observes app lifecycle events for onMoveToForeground.
 */
public class TrackerPagerApp extends MultiDexApplication
    implements Application.ActivityLifecycleCallbacks,
    LifecycleObserver{

  /**
   * Preference key for the version-upgrade flag; isVersionUpgrade defaults to true when the key is
   * missing, so a fresh install reports true until markVersionUpgradeDone stores false.
   */
  final static String STATUSKEY = "versionUpgrade";
  public static TrackerPagerApp instance;
  private FirebaseAuth auth;
  SharedPreferences prefs;
  private static Context appContext;
  /**
   * The timer is static and shared across the process; onTerminate cancels it and sets it to null,
   * and onCreate makes a new one when the process creates the application again.
   */
  private static Timer timer = new Timer();
  private DataRefresher refresher = new DataRefresher();
  public static int activeCount = 0;


  public static Context getAppContext() {
    return appContext;
  }

  public void refreshData() {
    refresher.refresh();
  }

  private Activity currentActivity;

  public boolean isVersionUpgrade() {
    return prefs.getBoolean(STATUSKEY, true);
  }

  public void markVersionUpgradeDone() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(STATUSKEY, false);
    // apply writes to disk asynchronously, but the in-memory prefs see false at once, so a
    // following isVersionUpgrade returns false.
    editor.apply();
  }

  private class AdState {
    private AppOpenAd appOpenAd = null;
    private boolean loading = false;
    private boolean showing = false;
  }

  /**
   * 3600 * 1000 ms = 3,600,000 ms, one hour between refresh runs.
   */
  final int interval = 3600 * 1000;

  private AdState adState;

  /** Constructor */
  public TrackerPagerApp() {}

  @Override
  public void onCreate() {
    // Set first so other code can reach the application through instance during the rest of
    // start-up.
    instance = this;

    // Register lifecycle callbacks
    registerActivityLifecycleCallbacks(this);
    if (timer == null) {
      timer = new Timer();
    }
    // RefreshTask runs with no initial delay and then repeats about every interval; Timer.schedule
    // is fixed-delay, so a late run pushes the following runs back.
    timer.schedule(new RefreshTask(), 0, interval);
    // appContext must be set before prefs and AppState.load, both of which use it.
    appContext = getApplicationContext();
    prefs = appContext.getSharedPreferences("myAppPrefs", this.MODE_PRIVATE);
    AppState.load(appContext);

    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
    // onActivityStarted reads adState.showing, so adState has to exist before any activity starts;
    // it is created with no ad loaded, loading or showing.
    this.adState = new AdState();
    // Observe application lifecycle for foregrounding events
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    BootReceiverRegistrar registrar = new BootReceiverRegistrar();
    registrar.registerReceivers(this);

    // Any exception from getting Firebase auth or the current user is caught, so application
    // start-up carries on.
    try {
      auth = FirebaseAuth.getInstance();
      FirebaseUser currentUser = auth.getCurrentUser();
      if (currentUser != null) {
        new StringBuilder().append("currentUser:").append(currentUser.getDisplayName());
      }
    } catch (Exception e) {
      e.getMessage();
    }

    super.onCreate();
  }

  @Override public void onTerminate() {
    timer.cancel();
    timer = null;
    super.onTerminate();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
  }

  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Track the current activity only while no ad is showing.
    if (!adState.showing) {
      currentActivity = activity;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
