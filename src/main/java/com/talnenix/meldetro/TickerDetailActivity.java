/*
 * Shows the detail screen for one quote record passed in the launching intent's extras, with a
 * toolbar, a detail menu and a banner ad. The record is rebuilt from the extras in onCreate and
 * replaced whenever onQuoteUpdated is called through the pager's listener interface. Each update
 * also resets the activity result so the caller receives the latest splitDateModified value. Ad
 * views are paused, resumed and destroyed along with the activity's lifecycle.
 */
package com.talnenix.meldetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnenix.meldetro.fragments.DetailFragmentPager;
import com.talnenix.meldetro.g0.DividendRecord;
import com.talnenix.meldetro.k0.QuoteBundles;
import com.talnenix.meldetro.pref.PrefActivity;
import com.talnenix.meldetro.w.BannerAdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class TickerDetailActivity extends AppCompatActivity
        implements DetailFragmentPager.QuoteListener
{
    AdView bannerAd;
    NativeExpressAdView nativeAd ;


    private DividendRecord record;

    public DividendRecord getRecord()
    {
        return record;
    }

    @Override
    public void onQuoteUpdated(DividendRecord record) {
        this.record = record;
        Intent returnIntent = new Intent();
        // The result is overwritten on every update, so the caller sees only the value from the
        // last update before finishing.
        returnIntent.putExtra("splitDateModified", record.getSplitDateModified());
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        Bundle b =getIntent().getExtras();

        // Without extras, no layout, toolbar or ad is set up, and record and bannerAd stay null.
        if (b!=null) {
            record = QuoteBundles.fromBundle(b);
            setContentView(R.layout.contactview_fragment);

            Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }

            BannerAdLoader loader = new BannerAdLoader(this);
            // Kept so that onPause, onResume and onDestroy can act on the loaded banner.
            bannerAd=loader.load(R.id.main_layout_detail);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null banner means onCreate skipped setup, so there is nothing to tear down.
        if (bannerAd!=null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout_detail);
            // The banner is detached from its parent layout before its child views are cleared and
            // it is destroyed.
            layout.removeView(bannerAd);
            bannerAd.removeAllViews();
            bannerAd.destroy();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
                case R.id.rateApp:
                    RateAppHelper helper = new RateAppHelper();
                    helper.show(this);
                    return true;
                case R.id.action_settings:
                    Intent i = new Intent(getApplicationContext(), PrefActivity.class);
                    // Settings opens for a result with request code 0.
                    startActivityForResult(i, 0);
                    return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onPause() {
                // Ads are paused while the activity is not in the foreground and resumed in
                // onResume.
                super.onPause();
                // Pause the AdView.
                if (bannerAd!=null)
                    bannerAd.pause();
                if (nativeAd!=null)
                    nativeAd.pause();

            }

            @Override
            public void onResume() {
                super.onResume();
                if (bannerAd!=null)
                    bannerAd.resume();
                if (nativeAd!=null)
                    nativeAd.resume();
            }
        }
