/*
 * Gives an AdView an anchored adaptive banner size that matches the activity's current screen
 * width, then starts its ad request. loadAd is the only public method; it works out the size
 * through adaptiveAdSize before loading, because the size must be set on the view ahead of the
 * request.
 */
package ads;

import android.util.DisplayMetrics;
import android.view.Display;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoader {
    private final ComponentActivity ctx;

    private final AdSize adaptiveAdSize() {
        Display display = this.ctx.getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(display, "ctx.windowManager.getDefaultDisplay()");
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float adWidthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        // The width is converted from pixels to density-independent units because the adaptive
        // size API takes dp; for example, 1080 px at density 2.75 gives 392 (392.7 truncated by
        // the int cast).
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.ctx, adWidth);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026annerAdSize(ctx, adWidth)");
        return adSize;
    }



    public final void loadAd(AdView adView) {
        Intrinsics.checkNotNullParameter(adView, "adView");
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "Builder()\n            //\u2026TOR)\n            .build()");
        // Setting the size must come before loadAd on the view, or the request would go out
        // without a banner size.
        adView.setAdSize(this.adaptiveAdSize());
        adView.loadAd(adRequest);
    }

    public AdLoader(ComponentActivity ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.ctx = ctx;


    }

    }
