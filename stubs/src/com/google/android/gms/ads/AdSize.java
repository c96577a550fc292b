// Stand-in for Google Mobile Ads: a banner size (no banner is drawn here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context and width are ignored here, while the library works out a banner height for
        // them.
        return new AdSize();
    }
}
