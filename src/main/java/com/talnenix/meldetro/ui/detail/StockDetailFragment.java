/*
 * Shows the detail screen for one stock: a header with price text and market time, a toolbar, an
 * optional ad banner and a four-tab pager. The stock comes from the fragment arguments through
 * StockViewModel, and onCreateView binds it together with a StockPresenter ViewModel scoped to
 * this fragment. onViewCreated asks the presenter to load the ticker for the stock's symbol and
 * observes the result; each emitted Ticker refreshes the header and rebuilds the pager. Toolbar
 * actions either return the symbol to the calling activity as a result or go back.
 */
package com.talnenix.meldetro.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import detail.StockPresenter;
import detail.StockViewModel;

import app.binding.StockDetailFragmentBinding;
import app.cookie.CookieChecker;
import app.cookie.CookieCrumb;
import app.dividend3.AppState;
import app.util.AppUtilsKt;
import app.util2.DateFormatter;
import app.util2.TickerBundleMapper;

import ads.AdaptiveFragmentAd;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.model.Stock;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.fragments.ChartsFragment;
import com.talnenix.meldetro.view.fragments.DetailFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;

import render.PriceRenderer;

import kotlin.jvm.functions.Function1;

import history.AlternateDividendHistoryFragment;
import history.DividendHistoryFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import news.NewsFragment;

import java.util.Date;
import java.util.Objects;

public final class StockDetailFragment extends Fragment {
    private final String tag = "StockDetailFragment";
    /**
     * Built on first access from the arguments Bundle; ArgumentsSupplier throws when the fragment
     * has no arguments, so the first read must come after the arguments are set. Later reads
     * return the same StockViewModel.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(() -> StockViewModel.fromBundle(new ArgumentsSupplier(this).invoke()));
    /**
     * Assigned in onCreateView and read afterwards by onViewCreated and the ticker callbacks.
     */
    private StockDetailFragmentBinding binding;

    /**
     * Serves the four detail tabs for one ticker; each page gets a freshly built Bundle filled
     * from the ticker, and when the ticker is null the pages receive an empty Bundle.
     */
    public static final class DetailPagerAdapter extends FragmentPagerAdapter {
        private final Ticker ticker;
        private final String title;
        private final boolean isFund;

        /**
         * The Details title is read once from the application context; getPageTitle reuses it for
         * tab 0 and for any out-of-range position.
         */
        public DetailPagerAdapter(FragmentManager fm, Ticker ticker, boolean isFund) {
            super(Objects.requireNonNull(fm));
            this.ticker = ticker;
            String string = TrackerPagerApp.getAppContext().getResources().getString(R.string.details);
            Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(R.string.details)");
            this.title = string;
            this.isFund = isFund;
        }

        @Override
        public int getItemPosition(Object object) {
            Intrinsics.checkNotNullParameter(object, "object");
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence variable;
            switch (position) {
                case 0:
                    variable = title;
                    break;
                case 1:
                    variable = TrackerPagerApp.getAppContext().getResources().getString(R.string.dividendHistory);
                    Intrinsics.checkNotNullExpressionValue(variable, "getContext().resources.g…R.string.dividendHistory)");
                    break;
                case 2:
                    variable = TrackerPagerApp.getAppContext().getResources().getString(R.string.charts);
                    Intrinsics.checkNotNullExpressionValue(variable, "getContext().resources.getString(R.string.charts)");
                    break;
                case 3:
                    variable = TrackerPagerApp.getAppContext().getResources().getString(R.string.news);
                    Intrinsics.checkNotNullExpressionValue(variable, "getContext().resources.getString(R.string.news)");
                    break;
                default:
                    variable = title;
            }
            return variable;
        }

        @Override
        public int getCount() {
            // Fixed at four, so the pager asks only for positions 0 to 3; the default branches
            // fall back to the details page.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            Fragment variable;
            switch (position) {
                case 0:
                    // Tabs 0 and 1 receive the full ticker through TickerBundleMapper.
                    if (ticker != null) {
                        TickerBundleMapper.writeTicker(args, ticker);
                    }
                    variable = DetailFragment.Companion.newInstance(args);
                    break;
                case 1:
                    if (ticker != null) {
                        TickerBundleMapper.writeTicker(args, ticker);
                    }
                    // isFund selects the alternate dividend history page over the regular one.
                    if (isFund) {
                        variable = AlternateDividendHistoryFragment.Companion.newInstance(args);
                    } else {
                        variable = DividendHistoryFragment.Companion.newInstance(args);
                    }
                    break;
                case 2:
                    // Tabs 2 and 3 receive only the ticker's name under symbol and its description
                    // under itemDescription.
                    addTickerArgs(args);
                    variable = ChartsFragment.Factory.newInstance(args);
                    break;
                case 3:
                    addTickerArgs(args);
                    variable = NewsFragment.newInstance(args);
                    Intrinsics.checkNotNullExpressionValue(variable, "{\n                putNam…tance(args)\n            }");
                    break;
                default:
                    variable = DetailFragment.Companion.newInstance(args);
                    break;
            }
            return variable;
        }

        /**
         * Writes nothing when ticker is null and leaves the Bundle as given.
         */
        public void addTickerArgs(Bundle args) {
            Intrinsics.checkNotNullParameter(args, "args");
            if (ticker != null) {
                Bundle b = args;
                b.putString("symbol", ticker.getName());
                b.putString("itemDescription", ticker.getDescription());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the symbol here forces viewModelLazy, so missing arguments fail at this point.
        logDebug((new StringBuilder()).append("onCreateView:").append(getArgsViewModel().getStock().getSymbol()).toString());
        StockDetailFragmentBinding localBinding = StockDetailFragmentBinding.inflate(getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(localBinding, "inflate(layoutInflater, container,false)");
        binding = localBinding;

        // This fragment is the ViewModelStoreOwner; the same lazy feeds both the store producer
        // and the factory producer, so the owner is resolved once. NONE means this lazy does no
        // synchronization.
        Lazy detailViewModel$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(new FragmentSupplier(this)));
        // The returned lazy is read at once, so the StockPresenter is created in, or fetched from,
        // this fragment's store here and lasts as long as that store.
        StockPresenter detailViewModel = getDetailViewModel(FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(StockPresenter.class),
                new ViewModelStoreProvider(detailViewModel$delegate),
                new FactoryProvider(this, detailViewModel$delegate)
        ));
        StockViewModel stock = getArgsViewModel();

        // The stock and presenter become layout variables; setting this fragment as lifecycle
        // owner lets layout expressions observe LiveData.
        binding.setStock(stock.getStock());
        binding.setPresenter(detailViewModel);
        binding.setLifecycleOwner(this);
        // The banner is placed in the binding's container layout and is loaded only when AppState
        // allows ads.
        if (AppState.shouldShowAds()) {
            LinearLayout container2 = binding.container;
            Intrinsics.checkNotNullExpressionValue(container2, "binding.mainLayoutDetail");
            AdaptiveFragmentAd fragmentAd = new AdaptiveFragmentAd(this, container2);
            fragmentAd.loadAdaptiveBanner();
        }
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        return view;
    }

    private StockViewModel getArgsViewModel() {
        return (StockViewModel) viewModelLazy.getValue();
    }

    private static StockPresenter getDetailViewModel(Lazy lazy) {
        return (StockPresenter) lazy.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        StockPresenter presenter = binding.getPresenter();
        Stock stock = binding.getStock();
        // Without a stock nothing is loaded and the toolbar menu and listeners are not installed.
        if (stock == null) return;
        CookieChecker cookieChecker = new CookieChecker();
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "this.requireContext()");
        // The crumb from CookieChecker is passed to the presenter along with the symbol for the
        // ticker request.
        CookieCrumb cookieCrumb = cookieChecker.loadCrumb(requireContext);
        if (presenter != null) {
            presenter.loadTicker(stock.getSymbol(), cookieCrumb);
        }
        LiveData<Ticker> stockData = presenter != null ? presenter.getTickerData() : null;
        if (stockData != null) {
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            // Function1 wrapper whose invoke casts the value to Ticker, throws if it is null,
            // updates the header before rebuilding the pager, and returns Unit.
            final class TickerObserver extends Lambda implements Function1 {
                TickerObserver() {
                    super(1);
                }

                public final void apply(Ticker ticker) {
                    Intrinsics.checkNotNullExpressionValue(ticker, "it");
                    StockDetailFragment.applyTickerToHeader(StockDetailFragment.this, ticker);
                    StockDetailFragment.applyTickerToPager(StockDetailFragment.this, ticker);
                }

                @Override
                public Object invoke(Object o) {
                    apply((Ticker) o);
                    return Unit.INSTANCE;
                }
            }
            // Bound to the view lifecycle, so emissions stop when the view is destroyed; every
            // Ticker emission both redraws the header and replaces the pager adapter.
            stockData.observe(lifecycleOwner, new FunctionObserver(new TickerObserver()));
        }
        binding.toolbar.inflateMenu(R.menu.search_detail_menu);
        binding.toolbar.setOnMenuItemClickListener(x -> StockDetailFragment.handleAddStockClick(StockDetailFragment.this, stock, x));
        binding.toolbar.setNavigationOnClickListener(x -> StockDetailFragment.handleNavigationClick(StockDetailFragment.this, x));
    }

    /**
     * Consumes only the add-stock item, returning true after finishing with the symbol; other
     * items return false so they are not treated as handled.
     */
    private static boolean handleAddStockClick(StockDetailFragment this$0, Stock stock, MenuItem item) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (item.getItemId() == R.id.action_add_stock) {
            this$0.finishWithSymbol(stock.getSymbol());
            return true;
        }
        return false;
    }

    /**
     * Back navigation is handed to the activity's back handling; nothing happens when the fragment
     * has no activity.
     */
    private static void handleNavigationClick(StockDetailFragment this$0, View x) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ComponentActivity mActivity = this$0.getActivity();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Sends the symbol to the activity's caller as a RESULT_OK result under the Symbol extra, then
     * closes the activity; each step is skipped when there is no activity.
     */
    private void finishWithSymbol(String symbol) {
        Intent intent = new Intent();
        intent.putExtra("Symbol", symbol);
        Activity mActivity = getActivity();
        if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK, intent);
        }
        Activity mActivity2 = getActivity();
        if (mActivity2 != null) {
            mActivity2.finish();
        }
    }

    public static void applyTickerToHeader(StockDetailFragment this$0, Ticker it) {
        this$0.bindHeader(it);
    }

    /**
     * formatTicker supplies a pair of spannables; the first is enlarged by 20% over its whole
     * length, and both are drawn into detailsSubbar by PriceRenderer.
     */
    private void bindHeader(Ticker ticker) {
        PriceRenderer priceRenderer = new PriceRenderer();
        Pair<Spannable, Spannable> result = (Pair<Spannable, Spannable>) AppUtilsKt.formatTicker(ticker);
        result.getFirst().setSpan(new RelativeSizeSpan(1.2f), 0, result.getFirst().length(), 0);
        TextView txt = binding.detailsSubbar;
        Intrinsics.checkNotNullExpressionValue(txt, "binding.detailsSubbar");
        priceRenderer.render(txt, result.getFirst(), result.getSecond(), true, null);
        long marketTime = ticker.getMarketTime();
        // marketTime is in seconds and Date needs milliseconds, so 60 becomes 60000; zero or
        // negative values leave the previous text in place.
        if (marketTime > 0) {
            long s = 1000;
            Date date = new Date(marketTime * s);
            String time = new DateFormatter().formatTime(date);
            binding.marketTime.setText(time);
        }
    }

    public static void applyTickerToPager(StockDetailFragment this$0, Ticker it) {
        this$0.setupPager(it);
    }

    private void setupPager(Ticker stock) {
        // A new adapter is set on every ticker emission; the previous pages are removed first so it
        // creates fresh pages with the latest ticker.
        binding.viewPager.setAdapter(null);
        FragmentManager fm = getChildFragmentManager();
        // FragmentPagerAdapter tags the pages it adds as android:switcher:<pager id>:<item id> and
        // looks them up again by that tag; removing them keeps the new adapter from reusing pages
        // built from the old ticker.
        String prefix = "android:switcher:" + binding.viewPager.getId() + ":";
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment page : fm.getFragments()) {
            if (page.getTag() != null && page.getTag().startsWith(prefix)) {
                transaction.remove(page);
            }
        }
        // Committed synchronously so the removals are finished before the new adapter asks for
        // pages; the state-loss variant avoids an exception when the state was already saved.
        transaction.commitNowAllowingStateLoss();
        // isFund is passed as true, so tab 1 is built with AlternateDividendHistoryFragment.
        binding.viewPager.setAdapter(new DetailPagerAdapter(fm, stock, true));
    }

    public final int logDebug(Object s) {
        Intrinsics.checkNotNullParameter(s, "s");
        return Log.d(tag, s.toString());
    }
}
