// Stand-in for Google Mobile Ads: an app-open ad (never loaded here).
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAd {
}
