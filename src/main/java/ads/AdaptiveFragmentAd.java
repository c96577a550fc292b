/*
 * Puts an AdMob banner into a LinearLayout supplied by a Fragment, then loads it through AdLoader
 * using the fragment's host activity. It follows the same steps as AdInserter.showAd, but takes
 * the container directly instead of looking it up by id.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dividend3.AppState;

import com.talnenix.meldetro.R;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveFragmentAd {
    private final Fragment frag;
    private final LinearLayout layout;
    private final String tag;

    /**
     * Writes the object's string form to the debug log under the fixed tag "Adaptive" and returns
     * Log.d's result.
     */
    public final int logMessage(Object s) {
        Intrinsics.checkNotNullParameter(s, "s");
        return Log.d(this.tag, s.toString());
    }

    public final void loadAdaptiveBanner() {
        if (!AppState.shouldShowAds())
            return;

        this.logMessage("before step one");
        Context context = this.frag.getContext();
        // A null context means the fragment is not attached, so nothing is added and
        // requireActivity below is never reached in that state.
        if (context == null)
            return;

        AdView adView = new AdView(context);
        String string = context.getResources().getString(R.string.admob_id);
        adView.setAdUnitId(string);

        this.layout.addView(adView);

        FragmentActivity activity = this.frag.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "frag.requireActivity()");
        AdLoader adBuilder = new AdLoader(activity);
        adBuilder.loadAd(adView);
    }

    public AdaptiveFragmentAd(Fragment frag, LinearLayout layout) {
        Intrinsics.checkNotNullParameter(frag, "frag");
        Intrinsics.checkNotNullParameter(layout, "rootLayout");
        this.frag = frag;
        this.layout = layout;
        this.tag = "Adaptive";
    }


}
