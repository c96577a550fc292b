/*
 * Base activity that holds an optional AdView, pausing or destroying it with the activity
 * lifecycle, and hands banner placement to AdInserter along with this activity and a view id.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import ads.AdInserter;

public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Nothing in this class assigns it, so each lifecycle hook checks it for null first.
     */
    protected AdView adView;

    private void removeAdFrom(final ViewGroup view) {
        if (view != null) {
            view.removeView(adView);
            adView.removeAllViews();
            adView.destroy();
        }
    }

    public void showAdIn(int viewId) {
        if (adView != null){
            LinearLayout view = (LinearLayout) findViewById(viewId);
            removeAdFrom(view);
        }
    }

    public void loadAd(int viewId) {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The argument is a view id, and AdInserter is told that the container is a LinearLayout.
     */
    public void showBannerAd(int view) {
        AdInserter inserter = new AdInserter(this);
        inserter.showAd(view, AdInserter.ContainerType.LinearLayout);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }
}
