/*
 * Creates an AdMob banner for a FragmentActivity, attaches it to a container found by id, and then
 * passes it to AdLoader to size it and request an ad. showAd is the entry point: it checks
 * AppState.shouldShowAds first, builds the AdView, and sends it to the LinearLayout or
 * CoordinatorLayout helper based on ContainerType. It loads an ad only after the view has been
 * attached.
 */
package ads;

import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.dividend3.AppState;

import com.talnenix.meldetro.R;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdInserter {
    private final FragmentActivity activity;

    /**
     * Returns false when the id matches no view in the activity's hierarchy, so the caller can
     * skip loading an ad that would never be shown.
     */
    private final boolean addToLinearLayout(int frameLayoutId, AdView adView) {
        LinearLayout frameLayout = (LinearLayout) this.activity.findViewById(frameLayoutId);
        if (frameLayout == null) {
            return false;
        }
        frameLayout.addView(adView);
        return true;
    }

    private final boolean addToCoordinatorLayout(int frameLayoutId, AdView adView) {
        CoordinatorLayout frameLayout = (CoordinatorLayout) this.activity.findViewById(frameLayoutId);
        if (frameLayout == null) {
            return false;
        }
        frameLayout.addView(adView);
        return true;
    }

    /**
     * The ad unit id comes from the app's string resources; the size is left unset here because
     * AdLoader sets it just before the request.
     */
    private final AdView createAdView() {
        AdView adView = new AdView(this.activity);
        String string = this.activity.getResources().getString(R.string.admob_id);
        adView.setAdUnitId(string);
        return adView;
    }

    public final void showAd(int frameLayoutId, ContainerType viewType) {
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        if (!AppState.shouldShowAds())
            return;

        AdView adView = this.createAdView();
        // These two checks cover both enum constants, so each call tries exactly one container; a
        // failed lookup ends the call before any ad request is made.
        if (viewType == ContainerType.LinearLayout && !this.addToLinearLayout(frameLayoutId, adView))
            return;
        if (viewType == ContainerType.CoordinatorLayout && !this.addToCoordinatorLayout(frameLayoutId, adView))
            return;

        AdLoader adBuilder = new AdLoader(this.activity);
        adBuilder.loadAd(adView);
    }

    public AdInserter(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        this.activity = activity;

    }

    public enum ContainerType {
        LinearLayout,
        CoordinatorLayout;

    }


}
