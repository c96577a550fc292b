// Stand-in for Google Mobile Ads: the status given when initialisation completes (no adapters).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
