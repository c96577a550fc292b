/*
 * Shows one article. onCreate reads the link and NewsItem from the launching intent, fills in the
 * title and a link to the source, and starts an ArticleTask that reports back through onArticle or
 * onError. onArticle hides the progress bar, binds up to two images with their alt text and
 * renders the article HTML. When AppState allows ads, an interstitial is loaded and shown on
 * pause, and a banner is loaded once its container has been laid out. onPause, onResume and
 * onDestroy keep the banner in step with the activity, and onDestroy also cancels the load.
 */
package com.talnenix.meldetro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.dividend3.AppState;
import rss.NewsItem;
import app.network2.ArticleCallback;
import app.network2.ArticleTask;
import app.network2.CachedItem;
import app.network2.ImageInfo;
import app.util2.HtmlUnescape;
import app.util2.Notifier;

public class ArticleActivity extends AppCompatActivity implements ArticleCallback {
    private ShareActionProvider shareProvider;
    private Context context = null;
    private ArticleTask loadTask = null;

    TextView altImageText;
    TextView altImageText2;
    ImageView articleImage;
    ImageView articleImage2;
    TextView articleText;
    ProgressBar progressBar;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;

    /**
     * Static entry point used by the Runnable posted in loadInterstitialAd to start the banner
     * load.
     */
    static void showBannerAd(ArticleActivity activityContext) {
        activityContext.loadBannerAd();
    }

    /**
     * Computes an anchored adaptive banner size from the container width in density-independent
     * pixels. Before layout the container width is 0, so the screen width is used instead; for
     * example, 1080 px at density 2.625 gives (int) 411.4 = 411 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics icon = new DisplayMetrics();
        display.getMetrics(icon);
        float density = icon.density;
        float adWidth = adContainer.getWidth();
        if (adWidth == 0) adWidth = icon.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ArticleActivity.this, (int) (adWidth / density));
    }

    /**
     * Initializes Mobile Ads, defers the banner load, and starts an interstitial request whose
     * result lands in interstitialAd for onPause to show; on failure the field is set to null.
     */
    private void loadInterstitialAd() {
        AdRequest build = new AdRequest.Builder().build();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting delays the banner until after the container's layout pass, so createAdSize can
        // read its real width instead of 0.
        adContainer.post(new Runnable() {
            public void run() {
                ArticleActivity.this.showBannerAd(ArticleActivity.this);
            }
        });

        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", build, new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ArticleActivity.this.interstitialAd = interstitialAd;
                Log.i("ArticleActivity", "onAdLoaded");
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ArticleActivity", loadAdError.getMessage());
                ArticleActivity.this.interstitialAd = null;
            }
        });

    }

    /**
     * Builds a fresh AdView on each call; clearing the container first keeps only one banner in
     * it. This needs adContainer, which loadInterstitialAd assigns before posting the call.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        AdSize adSize = createAdSize();
        bannerAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Sets the alt text in every case, but loads the image through Glide only once onCreate has
     * set context.
     */
    public void bindImageInfo(TextView textView, ImageView imageView, ImageInfo articleItem) {
        textView.setText(articleItem.getAlt());
        if (this.context != null) {
            Glide.with(this).load(articleItem.getSrc()).into(imageView);
        }
    }

    /**
     * Called by the task on failure: hides the progress bar if it exists and shows the exception
     * message in a long toast.
     */
    @Override
    public void onError(Exception exc) {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }
        new StringBuilder().append("exception:").append(exc.getMessage());
        Notifier.showLongToast(this, exc.getMessage());
    }

    @Override
    public void onArticle(CachedItem cachedItem) {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }
        // A null item only hides the progress bar. With one image only the first slot is filled,
        // and images beyond the second are ignored.
        if (cachedItem != null) {
            List<ImageInfo> items = cachedItem.getImages();
            if (items.size() > 0) {
                bindImageInfo(this.altImageText, this.articleImage, items.get(0));
                if (items.size() > 1) {
                    bindImageInfo(this.altImageText2, this.articleImage2, items.get(1));
                }
            }
            String content = cachedItem.getContents();

            // Only this exact rel attribute text is removed before Html.fromHtml renders the
            // content; other rel values are left in place.
            content = content.replace("rel=\"noopener noreferrer nofollow\"", "");
            this.articleText.setText(Html.fromHtml(content));

        }
    }

    public void onCreate(Bundle bundle) {
        // Window features must be requested before the content view is set, so this call stays
        // ahead of setContentView.
        requestWindowFeature(5);
        super.onCreate(bundle);
        this.context = this;
        setContentView(R.layout.article_page_coord);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.altImageText = (TextView) findViewById(R.id.image_alt);
        this.altImageText2 = (TextView) findViewById(R.id.image_alt2);
        this.articleText = (TextView) findViewById(R.id.article_text);
        this.articleText.setTypeface(FontLoader.loadTypeface(this, "fonts/fontawesome-webfont.ttf"));
        this.articleImage = (ImageView) findViewById(R.id.article_image);
        this.articleImage2 = (ImageView) findViewById(R.id.article_image2);
        Intent intent = getIntent();
        // The launching intent must carry a "URL" string and an "ARTICLE" extra holding a
        // NewsItem; if the ARTICLE extra is missing, the next line throws.
        String stringExtra = intent.getStringExtra("URL");
        String title = ((NewsItem) intent.getSerializableExtra("ARTICLE")).getTitle();
        title = HtmlUnescape.unescapeApostrophes(title);
        ((TextView) findViewById(R.id.article_title)).setText(title);
        TextView textView = (TextView) findViewById(R.id.article_original);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The anchor is built by concatenating the URL into the HTML; the LinkMovementMethod set
        // above makes the link respond to taps.
        textView.setText(Html.fromHtml("<a href='" + stringExtra + "'>" + getString(R.string.view_original) + "</a>"));
        ArticleTask articleLoadTask = new ArticleTask(this);
        this.loadTask = articleLoadTask;
        try {
            // The task starts only when the network check passes. Any exception from the check or
            // from execute is shown in a short toast instead of ending onCreate.
            if (articleLoadTask.isNetworkAvailable(this)) {
                this.loadTask.execute(stringExtra);
            } else {
                Notifier.showLongToast(this, getString(R.string.network_connection_is_not_available));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Logs a select_content event tagged with this screen's name on every creation.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        this.analytics = instance;
        Bundle bundle1 = new Bundle();
        bundle1.putString("item_category", "ArticleActivity");
        instance.logEvent("select_content", bundle1);

        // Both the interstitial and, through the posted Runnable, the banner depend on this check;
        // without it bannerAdView stays null and the lifecycle methods skip it.
        if (AppState.shouldShowAds()) {
            loadInterstitialAd();
        }
    }

    /**
     * Attaches a plain-text share intent carrying the article URL to the share item. Any exception
     * is swallowed, so the method still returns the superclass result.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.article_menu, menu);
            MenuItem findItem = menu.findItem(R.id.menu_item_share);
            if (findItem != null) {
                this.shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(findItem);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            Intent intent2 = getIntent();
            if (intent2 != null) {
                intent.putExtra(Intent.EXTRA_TEXT, intent2.getStringExtra("URL"));
                ShareActionProvider shareActionProvider = this.shareProvider;
                if (shareActionProvider != null) {
                    shareActionProvider.setShareIntent(intent);
                }
            }
        } catch (Exception unused) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * cancel(true) asks the running load to stop, interrupting its thread if needed; the banner is
     * destroyed before the superclass tears down the activity.
     */
    public void onDestroy() {
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the one item id checked here closes the activity; every other item is passed to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Pauses the banner; a loaded interstitial is shown each time the activity pauses. Loading goes
     * on, and is cancelled only when the screen is destroyed.
     */
    public void onPause() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        if (this.interstitialAd == null) {
            return;
        }
        this.interstitialAd.show(this);

    }

    /**
     * Resumes a banner paused in onPause; the null check covers runs where no banner was created.
     */
    public void onResume() {
        super.onResume();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.resume();
        }
    }
}
