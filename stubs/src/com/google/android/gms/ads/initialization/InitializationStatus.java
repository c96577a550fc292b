// Stand-in for Google Mobile Ads: the status given when initialisation completes (no adapters).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
