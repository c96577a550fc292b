package com.talnenix.meldetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnenix.meldetro.c0.AppState;
import com.talnenix.meldetro.c0.ListSortMode;
import com.talnenix.meldetro.c0.SortHelper;
import com.talnenix.meldetro.fragments.DetailFragmentPager;
import com.talnenix.meldetro.fragments.GroupDialogFragment;
import com.talnenix.meldetro.fragments.MoveGroupDialogFragment;
import com.talnenix.meldetro.fragments.OnTickerSelectedListener;
import com.talnenix.meldetro.fragments.TickerExpandListFragment;
import com.talnenix.meldetro.g0.CategoryItem;
import com.talnenix.meldetro.g0.DividendRecord;
import com.talnenix.meldetro.g0.GroupRow;
import com.talnenix.meldetro.g0.Portfolio;
import com.talnenix.meldetro.g0.TickerGroup;
import com.talnenix.meldetro.h0.DataListener;
import com.talnenix.meldetro.h0.QuoteFetcher;
import com.talnenix.meldetro.h0.UpcomingDividendsTask;
import com.talnenix.meldetro.i0.g.DividendRequestBuilder;
import com.talnenix.meldetro.i0.g.RequestBuilder;
import com.talnenix.meldetro.j0.b.ServiceBinder;
import com.talnenix.meldetro.k0.CategoryMapper;
import com.talnenix.meldetro.k0.ConnectivityHelper;
import com.talnenix.meldetro.k0.DuplicateChecker;
import com.talnenix.meldetro.k0.QuoteBundles;
import com.talnenix.meldetro.k0.TickerStringFormatter;
import com.talnenix.meldetro.k0.ToastUtils;
import com.talnenix.meldetro.news.NewsActivity;
import com.talnenix.meldetro.portfolio.PortfolioActivity1;
import com.talnenix.meldetro.portfolio.PortfolioActivity2;
import com.talnenix.meldetro.portfolio.PortfolioChartActivity;
import com.talnenix.meldetro.pref.DisplayPrefs;
import com.talnenix.meldetro.pref.DividendPrefs;
import com.talnenix.meldetro.pref.PrefActivity;
import com.talnenix.meldetro.v.f.TickerPresenter;
import com.talnenix.meldetro.w.AdLoader;
import com.talnenix.meldetro.w.BannerAdLoader;
import com.talnenix.meldetro.z.CategoryDao;
import com.talnenix.meldetro.z.PermissionHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dividend tracker activity. Main entry point to the application. Hosts a TickerExpandListFragment to display the list of quotes.
 */

public class TrackerActivity extends BaseAdActivity implements DetailFragmentPager.QuoteListener,
        OnTickerSelectedListener, GroupDialogFragment.GroupDialogListener,
        MoveGroupDialogFragment.OnMoveGroupListener, QuoteFetcher.QuoteCallback, DataListener, NavigationView.OnNavigationItemSelectedListener, TickerActionListener {
    /**
     * Opened in onCreate and shared by the list, add and ticker-string code; several handlers open
     * their own CategoryDao instead of using this one.
     */
    public CategoryDao database;
    public static final Object lock = new Object();
    /**
     * Static so the list survives across activity instances; it is only replaced in
     * buildTickerString, so onResume and onListChanged fail on a fresh process until a reload has
     * run.
     */
    public static Portfolio tickerCollection;
    public String logTag = "TrackerActivity"; //tag for debugging output
    private ActionBarDrawerToggle drawerToggle;
    private String tickerString;
    private c.a.a.m analyticsTracker = null;
    public ListSortMode sortOrder = ListSortMode.None;
    private final RequestBuilder calculator = new DividendRequestBuilder();
    private SharedPreferences settings;
    /**
     * Set by setQuotes callbacks and shared statically; this activity never reads it.
     */
    public static Map<String, DividendRecord> quoteMap;
    private TickerPresenter presenter;

    private void showGroupDialog(String symbol) {

        CategoryDao database = new CategoryDao(this);

        List<GroupRow> groupRows = database.getCategories();

        GroupDialogFragment dialog = new GroupDialogFragment();
        dialog.setGroups(groupRows);
        dialog.setSymbol(symbol);

        dialog.show(getFragmentManager(), "GroupDialogFragment");
    }

    private void openSettings() {
        Intent i = new Intent(getApplicationContext(), PrefActivity.class);
        startActivityForResult(i, 0);
    }

    private void showRefreshing(final SwipeRefreshLayout layout) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);

            }});
    }

    private void showGroupedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResourceString(R.string.stocks_grouped));
        builder.setTitle("Dividend Tracker");
        builder.setPositiveButton("OK", null);
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        AlertDialog alert =  builder.create();
        alert.show();
    }

    /**
     * The list is redrawn and the sort mode is stored even when sorting throws, so a failed sort
     * still becomes the saved sort order.
     */
    private void sortBy(ListSortMode sort)
    {
        try {
            new SortHelper().sort(sort, tickerCollection);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
        refreshTickerList(tickerCollection.records);
        sortOrder = sort;
    }

    private void createShortcut() {
        Intent shortcutIntent = new Intent(getApplicationContext(), TrackerActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("trackerShortcut", true);
        editor.apply();
    }

    /**
     * Returns false and shows a toast when the symbol already sits in one of the chosen
     * categories; isNew tells addRecord whether the symbol exists anywhere in the database.
     */
    private boolean addTicker(List<String> categories, List<GroupRow> newGroupRows, String symbol) {
        List<DividendRecord> records = database.getRecords();
        boolean isNew = !new CategoryMapper().containsSymbol(records, symbol);
        boolean removed = new CategoryMapper().containsSymbolInCategory(records, categories, symbol);

        if (removed)
        {
            //Notify user symbol is already in the list
            Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), symbol),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        DividendRecord record = new DividendRecord(symbol);

        database.addRecord(record, isNew, newGroupRows);
        return true;
    }

    /**
     * A null fragment counts as inactive, so phones without the detail pane fall back to starting
     * TickerDetailActivity.
     */
    private boolean isFragmentInactive(Fragment fragment) {
        boolean inactive = fragment == null || !fragment.D0();
        return inactive;
    }

    /**
     * Three cases: an unknown symbol only shows a toast, null categories add to every category,
     * and an empty selection is refused. The symbol text may hold several tickers separated by
     * spaces, each added on its own.
     */
    private void addSymbols(String symbol, ArrayList<String> categories, boolean hasSymbol) {
        String message;

        if (!hasSymbol) {
            Toast.makeText(this, getResourceString(R.string.could_not_find_symbol) + " " + symbol, Toast.LENGTH_LONG).show();
        }
        else if (categories == null) {
            //Default Category, add it
             database.addRecord(new DividendRecord(symbol), true, database.getCategories());
             message = "Added " + symbol;
             reloadTickers(message);
        }
        else {
            if (categories.size() == 0) {
                //No categories selected, let them know.
                Toast.makeText(this, getResourceString(R.string.select_category), Toast.LENGTH_LONG).show();
                return;
            }

            try {
                //Map the selected categories
                List<GroupRow> groupRows_old = database.getCategories();
                List<GroupRow> newGroupRows = new CategoryMapper().mapCategories(groupRows_old, categories);

                List<String> addedSymbols = new ArrayList<String>();

                //Process the symbol
                String[] separated = symbol.split(" ");

                for (int i = 0; i < separated.length; i++) {
                    boolean added = addTicker(categories, newGroupRows, separated[i]);

                    if (added) {
                        String msg = String.format(getResourceString(R.string.symbol_added), separated[i]);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        addedSymbols.add(separated[i]);
                    }
                }

                message = "Added " + symbol;
                reloadTickers(message);

                // These sleeps run on the calling thread, which is the UI thread when this comes
                // from the dialog callback. Each added symbol adds 300 ms on top of the first 500
                // ms, so three symbols block for 1.4 s.
                Thread.sleep(500);

                // This local list shadows the static quoteMap field and is reloaded after the
                // inserts above, so new symbols are included.
                List<DividendRecord> quoteMap = database.getRecords();

                //Fetch stock quotes
                for (String sym : addedSymbols) {
                    Thread.sleep(300);
                    stockUpdater.fetchQuote(quoteMap, sym);
                }

                //Notify backup of changed data
                BackupManager bm = new BackupManager(this);
                bm.dataChanged();
            }
            catch (SQLException ex) {
                message = ex.getMessage();
                showToast(message);
            }
            catch (Exception e) {
                message = e.getMessage();
                showToast(message);
            }
        }
    }

    private void showRateDialog() {
        RateAppHelper appHelper = new RateAppHelper();
        appHelper.show(this);
    }

    /**
     * DuplicateChecker runs against the in-memory collection, not the database. The list only
     * reloads when the insert reports at least one affected row.
     */
    @Override
    public void onTickerAdded(int selectedGroup, DividendRecord record) {
        DuplicateChecker checker = new DuplicateChecker(tickerCollection.records);
        boolean contains = checker.check(selectedGroup, record);

        if (contains) {
            Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), record.getName()),
                    Toast.LENGTH_LONG).show();
        } else {
            //Need to update the Category as well, make sure this is in the table.

            CategoryItem row = new CategoryItem(record.getTicker(), record.getCategory(), selectedGroup);

            CategoryDao d = new CategoryDao(this);
            try {
                if (d.insertItem(row) > 0) {
                    reloadTickers(null);
                }
            } catch (Exception e) {
                Toast.makeText(this, getResourceString(R.string.error_occurred), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void saveSortOrder() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        // The ordinal is stored, so reordering or inserting ListSortMode values changes what a
        // saved preference means.
        editor.putInt("listSort", sortOrder.ordinal());
        editor.apply();
    }

    @Override
    public void onTickerClicked(DividendRecord record) {

        FragmentManager fm = getSupportFragmentManager();
        DetailFragmentPager ap = (DetailFragmentPager) fm.findFragmentById(R.id.contactview_fragment);

        // On a tablet the detail pager is already on screen and is refreshed in place; otherwise
        // request code 5 is used, and RESULT_OK from it triggers a reload in onActivityResult.
        if (isFragmentInactive(ap)) {
            Intent i = new Intent(this, TickerDetailActivity.class);
            i.putExtras(QuoteBundles.toBundle(record));
            startActivityForResult(i, 5);
        }
        else {
            //tablet
            ap.refreshPager(record);
        }
    }

    private boolean serviceBound;
    private ServiceBinder service;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // The binder passed in is ignored; any non-null service only means a connection
            // exists.
            service = new ServiceBinder();
        }

        public void onServiceDisconnected(ComponentName className) {
            service = null;
        }
    };

    /**
     * Parses the quote response into the current records, then either re-sorts or just redraws.
     * Custom and None fall through to a plain redraw.
     */
    @Override
    public void onResponse(String response, String tag) {
        if (response == null) {
            return;
        }
        boolean enabled = new DisplayPrefs().isEnabled(this);
        Map<String, Float> values = DividendPrefs.reader.getValueMap(this);
        calculator.applyResponse(response, values, tickerCollection.records, enabled);

        //Re-sort if a sort order is active, otherwise just redraw
        ListSortMode sort = sortOrder;
        if (sort != ListSortMode.ByName && sort != ListSortMode.ByYield
                && sort != ListSortMode.ByPayDateDescend
                && sort != ListSortMode.ByExDividendDate
                && sort != ListSortMode.ByPercentChange) {
            refreshTickerList(tickerCollection.records);
        } else {
            sortBy(sort);
        }
    }

    @Override
    public void onTickerRemoved(DividendRecord record) {
        if (record != null) {
            CategoryDao d = new CategoryDao(this);
            d.removeRecord(record);
        }
    }

    /**
     * Returns quietly when the list fragment is not attached, and in that case the needsRefresh
     * flag is left set. The records argument is ignored in favour of tickerCollection.records.
     */
    public void refreshTickerList(List<DividendRecord> records)
    {
        final TickerExpandListFragment tl = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                R.id.contact_list_fragment);

        if (tl == null) return;

        //Need to refresh the DB listing.
        List<GroupRow> groups = database.getCategories();

        CategoryMapper mapper = new CategoryMapper();
        // The LinkedHashMap keeps the group order returned by groupByCategory.
        LinkedHashMap<String,TickerGroup> groupedTickers = mapper.groupByCategory(groups, tickerCollection.records);

        if (tl.adapter != null) {
            tl.adapter.updateGroups(groupedTickers);
            tl.setGroupedTickers(groupedTickers);
            tl.adapter.notifyDataSetChanged();
        }

        if (tl.refreshLayout != null) {
            //Stop swipe refresh if it was a manual refresh
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tl.refreshLayout.setRefreshing(false);
                }
            });
        }

        //Clear refresh flag
        tickerCollection.setNeedsRefresh(false);
    }

    private void startFetch(String tickerString) {
        String url = calculator.buildUrl(tickerString);
        new QuoteFetcher(getApplicationContext(), this).fetch(url);
    }
    
    public void checkPermissionAndFetch(String tickerString) {
        try {
            //Get financial quotes
            if (ConnectivityHelper.isOnline(this)) {
                startFetch(tickerString);
            } else {
                //Not online
                ConnectivityHelper.showNoConnection(this);
            }
        }
        catch(Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.error_) + e.toString(),
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Unlike checkPermissionAndFetch, this also stops the swipe indicator when offline or on
     * failure, so the spinner is not left running.
     */
    public void refreshFragment(String tickerString, TickerExpandListFragment frag) {
        try {
            //Get financial quotes
            if (ConnectivityHelper.isOnline(this)) {
               if (frag.refreshLayout != null) {
                    showRefreshing(frag.refreshLayout);
                }
                startFetch(tickerString);
            } else {
                //Not online
                ConnectivityHelper.showNoConnection(this);
                if (frag.refreshLayout != null) {
                    frag.refreshLayout.setRefreshing(false);
                }
            }
        }
        catch(Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.error_) + e.toString(),
                    Toast.LENGTH_LONG);
            toast.show();
            //Stop swipe refresh if it was a manual refresh
            if (frag.refreshLayout != null) {
                frag.refreshLayout.setRefreshing(false);
            }
        }
    }

    private StockUpdater stockUpdater;
    
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (id == R.id.nav_settings) {
            openSettings();
        } else if (id == R.id.nav_portfolio) {

            Intent intent;

            if (AppState.legacyPortfolio) {
                intent = new Intent(this, PortfolioActivity1.class);
            }
            else {
                intent = new Intent(this, PortfolioActivity2.class);
            }
            intent.putExtra("tickerlist", tickerCollection);
            startActivity(intent);
        } else if (id == R.id.nav_portfolio_charts) {
            Intent intent = new Intent(this, PortfolioChartActivity.class);
            intent.putExtra("tickerlist", tickerCollection);
            startActivity(intent);
        } else if (id == R.id.nav_manage_categories) {
            Intent intent = new Intent(this, GroupListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_news) {
            Intent intent = new Intent(this, NewsActivity.class);

            // Built lazily, because tickerString is only set once a reload has happened.
            if (tickerString == null || tickerString.isEmpty()) {
                tickerString = buildTickerString();
            }

            intent.putExtra("ticker_string", tickerString);
            startActivity(intent);
        } else if (id == R.id.nav_youtube) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
            startActivity(intent);
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, GoogleSignInActivity.class);
            startActivity(intent);
        }

        // Closes the start drawer after any selection, including unknown ids.
        drawer.d(GravityCompat.START);

        return true;
    }

    @Override
    public void onException(Exception exception) {

    }

    @Override
    public void onErrorMessage(String message) {
        // A null message is shown as an empty suffix rather than the text "null".
        ToastUtils.show(this, "An error occurred:" + ((message == null) ? "" : message));
        //Stop swipe refresh if it was a manual refresh
        TickerExpandListFragment tickerFrag = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                R.id.contact_list_fragment);

        if (tickerFrag != null) {
            if (tickerFrag.refreshLayout != null) {
                tickerFrag.refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onQuoteUpdated(DividendRecord record) {
        //Quote updated notification.
        reloadTickers(record.getSymbol());
    }

    public void fetchUpcomingDividends() {
        UpcomingDividendsTask makeRequest = new UpcomingDividendsTask(this);
        try {
            // canRun decides whether the task starts; exceptions are swallowed, so a failure here
            // is silent.
            if (makeRequest.canRun(this)) {
                makeRequest.execute("http://www.morningstar.com.au/Stocks/UpcomingDividends");
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * The flag guards unbindService, which throws if the service is not bound.
     */
    void unbindDataService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void setQuotes(Map<String, DividendRecord> quotes) {
        quoteMap = quotes;
    }

    public String getLogTag(){
        return logTag;
    }

    public int getMainLayoutId() {
        return R.id.main_layout;
    }


    protected String getResourceString(int id) {
        return getResources().getString(id);
    }

    /**
     * Rebuilds the static tickerCollection from the database, so every reload replaces the
     * in-memory list. The hard-coded symbol is fetched on each call.
     */
    public String buildTickerString() {
        List<DividendRecord> records = database.getRecords();

        stockUpdater.fetchQuote(records, "MFC.TO");

        //Save the portfolio
        tickerCollection = new Portfolio(records);

        //Build the ticker string.
        return TickerStringFormatter.format(records);
    }

    public void showToast(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onSymbolsSubmitted(ArrayList<String> categories, String symbolName) {
        addSymbols(symbolName, categories, true);
    }

    /**
     * Loads the preference values before reading the sort mode. An ordinal outside the enum's
     * range throws ArrayIndexOutOfBoundsException.
     */
    public void loadSortPreference() {
        DividendPrefs.reader.load(getApplicationContext());

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int listSort = settings.getInt("listSort", 0);
        sortOrder = ListSortMode.values()[listSort];
    }

    @Override
    public void onListChanged(String character) {
        //redraw the list
        refreshTickerList(tickerCollection.records);
    }

    public void reloadTickers(String message) {

        try {
            // The fragment is dereferenced without a null check, and only SQLException is caught,
            // so a missing fragment crashes here.
            TickerExpandListFragment tickerFrag = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                    R.id.contact_list_fragment);

            //Show the refresh indicator while loading
            if (tickerFrag.refreshLayout != null) {
                showRefreshing(tickerFrag.refreshLayout);
            }

            tickerString = buildTickerString();
            checkPermissionAndFetch(tickerString);
        }
        catch(SQLException ex) {
            showToast(ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerPagerApp app = ((TrackerPagerApp) this.getApplication());

        // The dialog is shown before setContentView; it attaches to the window independently of
        // the layout.
        if (app.isFirstRun()) {
            app.markFirstRunDone();
            showGroupedDialog();
        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MobileAds.setAppVolume(0.25f);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                 R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        database = new CategoryDao(this);

        // The shortcut flag lives in a named preferences file, apart from the default preferences
        // that hold the sort order.
        settings = getBaseContext().getSharedPreferences("signRepSettings", Context.MODE_PRIVATE);
        boolean hasShortcut = settings.getBoolean("trackerShortcut", false);
        // The flag is written right after the broadcast, so the install request is sent only once,
        // whether or not the launcher accepted it.
        if (!hasShortcut) {
            createShortcut();
        }
      
        loadSortPreference();
        stockUpdater = new StockUpdater(this);

        setupAds(createStore(), getLogTag(), getMainLayoutId());
    }

    public AdLoader createStore() {
        return new BannerAdLoader(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 12 is the only one handled. An empty grant array means the request was
            // cancelled.
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int grantResult = grantResults[0];
                    showToast("Permission granted");
                    PermissionHelper.onGranted(this);

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";

        // Code 0 is settings, 1 is add-symbol, and 5 is ticker detail.
        switch (requestCode) {
            case 0:
                loadSortPreference();

                // Clears the pending flag before redrawing, so the redraw happens only once per
                // settings visit.
                if (AppState.refreshPending || false) {
                    AppState.refreshPending = false;
                    refreshTickerList(tickerCollection.records);
                }

                break;
            case 1: if (resultCode == Activity.RESULT_OK && data != null) {

                String symbol = data.getStringExtra("Symbol");

                if (symbol == null) return;

                List<GroupRow> group = database.getCategories();

                // With several categories the user picks groups in a dialog, and the result
                // arrives in onSymbolsSubmitted; with one or none the symbol is added directly.
                if (group.size() > 1) {
                    //Multiple categories, show dialog for category selection
                    showGroupDialog(symbol);
                }
                else {

                    List<DividendRecord> records = database.getRecords();

                    if (new CategoryMapper().hasSymbol(records, symbol)) {
                        //Notify user symbol is already in the list
                        Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), symbol),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    DividendRecord tuple = new DividendRecord(symbol);
                    boolean hasGroup = false;

                    //Add a record for each new category.
                    database.addRecord(tuple, !hasGroup, group);
                    message = "Added " + symbol;
                    reloadTickers(message);
                }

            }
            break;
        // This case has no break and falls into default, which only breaks.
        case 5:
            if (resultCode == Activity.RESULT_OK) {
               message = "";
               reloadTickers(message);
            }

        default:
            break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.run_service).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        Intent intent;

        switch (item.getItemId()) {
            case R.id.refresh:
                reloadTickers("the list is refreshed");
                result = true;
                break;
            case R.id.add:
                intent = new Intent(this, AutoCompleteActivity.class);
                startActivityForResult(intent, 1);
                result = true;
                break;
            case R.id.action_settings:
                openSettings();
                result = true;
                break;
            case R.id.rateApp:
                showRateDialog();
                result = true;
                break;
            case R.id.sort:
                sortBy(ListSortMode.ByName);
                result = true;
                break;
            case R.id.sortYield:
                sortBy(ListSortMode.ByYield);
                result = true;
                break;
            case R.id.sortPayDate:
                sortBy(ListSortMode.ByPayDateDescend);
                result = true;
                break;
            case R.id.sortByPercentChange:
                sortBy(ListSortMode.ByPercentChange);
                result = true;
                break;
            case R.id.sortByExDividendDate:
                sortBy(ListSortMode.ByExDividendDate);
                result = true;
                break;
            case R.id.sortUnsorted:
                sortBy(ListSortMode.Custom);
                result = true;
                break;
            case R.id.run_service:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        // When a presenter is set, this throws on purpose. It is never assigned in this class, so
        // the else branch always runs.
        if (presenter != null) {
            throw new NullPointerException();
        }
        else {
            // When the back stack is not empty, the super call happens here and again below when
            // the drawer is closed, so one press can be handled twice.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            }

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.C(GravityCompat.START)) {
                drawer.d(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            throw new NullPointerException();
        }
        else {
            // tickerCollection is saved here but not read back in onRestoreInstanceState.
            outState.putParcelable("myTickerCollection", tickerCollection);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAds(3);
        loadSortPreference();

        // The list is redrawn from cached records only when online, even though no fetch happens
        // here.
        if (tickerCollection.needsRefresh()) {
            if (ConnectivityHelper.isOnline(this)) {
                refreshTickerList(tickerCollection.records);
            }
        }

        if (AppState.menuDirty) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (analyticsTracker != null) {
            String cn = logTag;
            analyticsTracker.c(cn);
        }

        // The sort order is saved on every pause, so a change is kept even if the process is
        // killed later.
        saveSortOrder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyAds(getMainLayoutId());
        releasePresenter();
        unbindDataService();
    }

    private void releasePresenter() {
        if (presenter != null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
