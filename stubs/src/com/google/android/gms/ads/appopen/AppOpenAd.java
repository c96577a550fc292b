// Stand-in for Google Mobile Ads: an app-open ad (never loaded here).
package com.google.android.gms.ads.appopen;

import android.app.Activity;

public abstract class AppOpenAd {
    public abstract void show(Activity activity);
}
