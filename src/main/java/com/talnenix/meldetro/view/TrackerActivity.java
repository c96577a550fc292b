/*
 * Runs the tracker's main screen: a drawer, toolbar menu and banner ad around a grouped ticker
 * list fragment and, when it is present, a detail pager. reloadTickers reads ticker rows from the
 * database into the static tickerCollection and joins their names into a quote request. onResult
 * applies the dividends and any upcoming dates kept in quoteMap, then re-sorts or redraws through
 * refreshTickerList. New symbols come back from a search screen and may pass through a category
 * dialog before addSymbols writes them. onCreate must run before any handler, because it opens the
 * database and creates stockUpdater.
 */
package com.talnenix.meldetro.view;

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

import app.database.BackupManager2;
import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.dividend3.SortOrder;
import app.dividend3.TickerSorter;
import app.investment.FinanceUtils;
import app.network2.ChartRequest;
import app.network2.ImagesCallback;
import app.network2.JsoupImagesTask;
import app.ticker.ui.CategoryDialogFragment;
import app.ticker.ui.GroupMoveDialog;
import app.ticker.ui.OnTickerSelectedListener;
import app.ui.BaseAdActivity;
import app.ui.TrackerPresenter;
import app.ui.TrackerView;
import app.util2.GroupMembership;
import app.util2.Notifier;
import app.util2.TickerBundleMapper;
import app.util2.TickerUtil;
import com.talnenix.meldetro.GoogleSignInActivity;
import com.talnenix.meldetro.GroupListActivity;
import com.talnenix.meldetro.PlayStoreLauncher;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.AutoCompleteActivity;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.RowItem;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.model.TickerGroup;
import com.talnenix.meldetro.portfolio.PortfolioActivity1;
import com.talnenix.meldetro.portfolio.PortfolioActivity2;
import com.talnenix.meldetro.portfolio.PortfolioChartActivity;
import com.talnenix.meldetro.pref.PrefActivity;
import com.talnenix.meldetro.view.fragments.DetailFragmentPager;
import com.talnenix.meldetro.view.fragments.TickerExpandListFragment;
import com.talnenix.meldetro.view.news.NewsActivity;
import prefs.CurrencyPrefs;
import symbols.SymbolNormalizer;
import ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dividend tracker activity. Main entry point to the application. Hosts a TickerExpandListFragment to display the list of quotes.
 */

public class TrackerActivity extends BaseAdActivity implements DetailFragmentPager.OnSplitDateModifiedListener,
        OnTickerSelectedListener, CategoryDialogFragment.CategoryListener,
        GroupMoveDialog.MoveListener, ChartRequest.StringResultListener, ImagesCallback, NavigationView.OnNavigationItemSelectedListener, TrackerView {
    /**
     * Opened in onCreate and shared by the list, add and ticker-string code; several handlers open
     * their own DatabaseHelper instead of using this one.
     */
    public DatabaseHelper database;
    public static final Object lock = new Object();
    /**
     * Static so the list survives across activity instances; it starts empty and is replaced by
     * each reload.
     */
    public static TickerCollection tickerCollection = new TickerCollection(new ArrayList<Ticker>());
    public String logTag = "TrackerActivity"; //tag for debugging output
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Cached result of buildTickerString. Each reload sets it, and the news item builds it on
     * demand when it is still null or empty.
     */
    private String tickerString;
    /**
     * Current list sort. It is loaded from default preferences in onCreate, in onResume and after
     * settings return, changed by sortBy, and written back in onPause.
     */
    public SortOrder sortOrder = SortOrder.None;
    /**
     * Builds the quote request URL from the ticker string, and later applies the response to the
     * listed tickers in onResult.
     */
    private final SymbolNormalizer calculator = new SymbolNormalizer();
    /**
     * Private preferences file that holds only the shortcut flag here; the sort order lives in the
     * default shared preferences. onCreate assigns it before createShortcut reads it.
     */
    private SharedPreferences settings;
    /**
     * Upcoming dividend dates by symbol, set by onImages and shared statically.
     */
    public static Map<String, Ticker> quoteMap;
    private TrackerPresenter presenter;

    /**
     * Used when more than one group exists after an add. The dialog lists every group for the new
     * symbol, and the choice comes back through onCategoriesSelected, which calls addSymbols.
     */
    private void showGroupDialog(String symbol) {

        DatabaseHelper database = new DatabaseHelper(this);

        List<Group> groupRows = database.getGroups();

        CategoryDialogFragment dialog = new CategoryDialogFragment();
        dialog.setTickers(groupRows);
        dialog.setCategoryName(symbol);

        // Shown with the platform fragment manager, not the support manager used for the list and
        // detail fragments.
        dialog.show(getFragmentManager(), "GroupDialogFragment");
    }

    /**
     * Request code 0 makes onActivityResult reload the sort order, and redraw if
     * AppState.refreshPending was set while settings were open.
     */
    private void openSettings() {
        Intent i = new Intent(getApplicationContext(), PrefActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * Posting to the layout runs setRefreshing on the UI thread from the view's queue, so callers
     * need not be on the UI thread.
     */
    private void showRefreshing(final SwipeRefreshLayout layout) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);

            }});
    }

    /**
     * Shown from onCreate when the application reports a version upgrade; its button only
     * dismisses it.
     */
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
     * Sorts the static collection in place, then redraws and records the order. A sorting
     * exception is shown as a toast, but the list is still redrawn and sortOrder still changes, so
     * that order is also saved on pause.
     */
    private void sortBy(SortOrder sort)
    {
        try {
            new TickerSorter().sortCollection(sort, tickerCollection);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
        refreshTickerList(tickerCollection.tickerList);
        sortOrder = sort;
    }

    /**
     * Sends the launcher broadcast for a home-screen shortcut that reopens this activity, then
     * sets trackerShortcut so that onCreate does this only once for the preferences file.
     */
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
     * Returns false when the symbol already sits in one of the chosen categories. isNew is true
     * only when no row has that name at all. For example, a symbol listed under A and now added to
     * B gives isNew false and removed false, so it is passed on to the database with the filtered
     * groups.
     */
    private boolean addTicker(List<String> categories, List<Group> newGroupRows, String symbol) {
        List<Ticker> records = database.getTickersWithDetails();
        boolean isNew = !new TickerUtil().containsTickerName(records, symbol);
        boolean removed = new TickerUtil().containsInCategories(records, categories, symbol);

        if (removed)
        {
            //Notify user symbol is already in the list
            Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), symbol),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        Ticker record = new Ticker(symbol);

        database.addTicker(record, isNew, newGroupRows);
        return true;
    }

    /**
     * A fragment that is found but not attached counts the same as a missing one.
     */
    private boolean isFragmentInactive(Fragment fragment) {
        boolean inactive = fragment == null || !fragment.isAdded();
        return inactive;
    }

    /**
     * hasSymbol false only shows a warning. Null categories means the symbol is added to every
     * group, and an empty list asks the user to pick one. Otherwise the text is split on single
     * spaces, so several symbols can be added at once.
     */
    private void addSymbols(String symbol, ArrayList<String> categories, boolean hasSymbol) {
        String message;

        if (!hasSymbol) {
            Toast.makeText(this, getResourceString(R.string.could_not_find_symbol) + " " + symbol, Toast.LENGTH_LONG).show();
        }
        else if (categories == null) {
            //Default Category, add it
             database.addTicker(new Ticker(symbol), true, database.getGroups());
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
                List<Group> groupRows_old = database.getGroups();
                // Keeps only the group rows whose names match the selected categories.
                List<Group> newGroupRows = new TickerUtil().filterGroupsByNames(groupRows_old, categories);

                List<String> addedSymbols = new ArrayList<String>();

                //Process the symbol
                String[] separated = symbol.split(" ");

                // Each part is added on its own. Input with two spaces in a row, such as "AAA
                // BBB", produces an empty middle part, which is passed on like any other.
                for (int i = 0; i < separated.length; i++) {
                    boolean added = addTicker(categories, newGroupRows, separated[i]);

                    if (added) {
                        String msg = String.format(getResourceString(R.string.symbol_added), separated[i]);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        addedSymbols.add(separated[i]);
                    }
                }

                // The reload runs before the per-symbol fetches below; it rebuilds the list and
                // starts a full quote request.
                message = "Added " + symbol;
                reloadTickers(message);

                // Spaces out the requests: 500 ms once, then 300 ms before each symbol, so three
                // new symbols wait 1.4 s in total.
                Thread.sleep(500);

                // This local list of database rows shadows the static quoteMap field; loadTicker
                // searches it for each symbol.
                List<Ticker> quoteMap = database.getTickersWithDetails();

                //Fetch stock quotes
                for (String sym : addedSymbols) {
                    Thread.sleep(300);
                    stockUpdater.loadTicker(quoteMap, sym);
                }

                //Notify backup of changed data
                BackupManager bm = new BackupManager(this);
                // Tells Android backup that this app's data changed, since rows were added.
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
        new PlayStoreLauncher().openStoreListing(this);
    }

    /**
     * Called by GroupMoveDialog. The duplicate check uses the in-memory list, not the database.
     * The RowItem carries the current group, the ticker id and the target group. The list reloads
     * only when the update reports at least one changed row, and an exception gives a generic
     * error toast.
     */
    @Override
    public void moveTickerToGroup(int selectedGroup, Ticker record) {
        GroupMembership checker = new GroupMembership(tickerCollection.tickerList);
        boolean contains = checker.containsTickerInGroup(selectedGroup, record);

        if (contains) {
            Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), record.getName()),
                    Toast.LENGTH_LONG).show();
        } else {
            //Need to update the Category as well, make sure this is in the table.

            RowItem row = new RowItem(record.getGroupID(), record.getID(), selectedGroup);

            DatabaseHelper d = new DatabaseHelper(this);
            try {
                if (d.changeTickerGroup(row) > 0) {
                    reloadTickers(null);
                }
            } catch (Exception e) {
                Toast.makeText(this, getResourceString(R.string.error_occurred), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the default shared preferences, the same store loadSortPreference reads, not the
     * settings field.
     */
    private void saveSortOrder() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        // The ordinal is stored, so reordering or inserting SortOrder values changes what a
        // saved preference means.
        editor.putInt("listSort", sortOrder.ordinal());
        editor.apply();
    }

    /**
     * Without an attached detail pager, a detail activity opens with the ticker in a bundle under
     * request code 5, and a RESULT_OK from it reloads the list. With the pager attached, the
     * ticker is shown on the same screen.
     */
    @Override
    public void onTickerChanged(Ticker record) {

        FragmentManager fm = getSupportFragmentManager();
        DetailFragmentPager ap = (DetailFragmentPager) fm.findFragmentById(R.id.contactview_fragment);

        if (isFragmentInactive(ap)) {
            Intent i = new Intent(this, TickerDetailActivityKt.class);
            i.putExtras(TickerBundleMapper.toBundle(record));
            startActivityForResult(i, 5);
        }
        else {
            //tablet
            ap.showTicker(record);
        }
    }

    /**
     * Checked by unbindDataService before it unbinds, and cleared there.
     */
    private boolean serviceBound;
    private IBinder service;

    /**
     * Keeps the binder while the service is connected and drops it on disconnect.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            service = iBinder;
        }

        public void onServiceDisconnected(ComponentName className) {
            service = null;
        }
    };

    /**
     * Callback of the ChartRequest started in startFetch; a null response is ignored. Dividends
     * from the response are applied first, then the upcoming dates are copied on top, and then the
     * list is re-sorted or redrawn.
     */
    @Override
    public void onResult(String response, String tag) {
        if (response == null) {
            return;
        }
        boolean enabled = false;
        Map<String, Float> values = CurrencyPrefs.readAll(this);
        calculator.applyDividends(response, values, tickerCollection.tickerList, enabled);
        // the list may have been rebuilt from the database since the upcoming dividends came
        applyUpcomingDividends(quoteMap);

        //Re-sort if a sort order is active, otherwise just redraw
        SortOrder sort = sortOrder;
        // Orders outside this list, such as None and Custom, only redraw, with rows in their
        // current positions.
        if (sort != SortOrder.ByName && sort != SortOrder.ByYield
                && sort != SortOrder.ByPayDateDescend
                && sort != SortOrder.ByExDividendDate
                && sort != SortOrder.ByPercentChange) {
            refreshTickerList(tickerCollection.tickerList);
        } else {
            sortBy(sort);
        }
    }

    @Override
    public void onTickerLoaded(Ticker record) {
        if (record != null) {
            refreshTickerList(tickerCollection.tickerList);
        }
    }

    /**
     * Returns quietly when the list fragment is not attached, and in that case the dirty
     * flag is left set. The records argument is ignored in favour of tickerCollection.tickerList.
     */
    public void refreshTickerList(List<Ticker> records)
    {
        final TickerExpandListFragment tl = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                R.id.contact_list_fragment);

        if (tl == null) return;

        //Need to refresh the DB listing.
        List<Group> groups = database.getGroups();

        // Groups are read again from the database on every redraw, so group changes made elsewhere
        // show up the next time the list is drawn.
        TickerUtil mapper = new TickerUtil();
        // The LinkedHashMap keeps the group order returned by buildGroupMap.
        LinkedHashMap<String,TickerGroup> groupedTickers = mapper.buildGroupMap(groups, tickerCollection.tickerList);

        // Without an adapter no data is pushed, but the spinner is still stopped and the dirty
        // flag is still cleared below.
        if (tl.adapter != null) {
            tl.adapter.setGroupMap(groupedTickers);
            tl.setTickerGroups(groupedTickers);
            tl.adapter.notifyDataSetChanged();
        }

        // Goes through runOnUiThread so this also works when it is called off the UI thread.
        if (tl.swipeRefresh != null) {
            //Stop swipe refresh if it was a manual refresh
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tl.swipeRefresh.setRefreshing(false);
                }
            });
        }

        //Clear refresh flag
        tickerCollection.setDirty(false);
    }

    /**
     * The result returns through onResult or onError on this activity.
     */
    private void startFetch(String tickerString) {
        String url = calculator.buildUrl(tickerString);
        new ChartRequest(getApplicationContext(), this).request(url);
    }
    
    /**
     * Checks only network availability. Offline, a long toast is shown and nothing is fetched; an
     * exception while starting becomes a toast with the exception text.
     */
    public void checkPermissionAndFetch(String tickerString) {
        try {
            //Get financial quotes
            if (FinanceUtils.isNetworkAvailable(this)) {
                startFetch(tickerString);
            } else {
                //Not online
                Notifier.showLongToast(this, getString(R.string.network_connection_is_not_available));
            }
        }
        catch(Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.error_) + e.toString(),
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Variant for the list fragment's own refresh. It shows the spinner only when online, and
     * stops it when offline or when starting the request throws. After a successful start,
     * refreshTickerList or onError stops it.
     */
    public void searchWithFragment(String tickerString, TickerExpandListFragment frag) {
        try {
            //Get financial quotes
            if (FinanceUtils.isNetworkAvailable(this)) {
               if (frag.swipeRefresh != null) {
                    showRefreshing(frag.swipeRefresh);
                }
                startFetch(tickerString);
            } else {
                //Not online
                Notifier.showLongToast(this, getString(R.string.network_connection_is_not_available));
                if (frag.swipeRefresh != null) {
                    frag.swipeRefresh.setRefreshing(false);
                }
            }
        }
        catch(Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.error_) + e.toString(),
                    Toast.LENGTH_LONG);
            toast.show();
            //Stop swipe refresh if it was a manual refresh
            if (frag.swipeRefresh != null) {
                frag.swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Created in onCreate; addSymbols calls it once for each newly added symbol.
     */
    private TrackerPresenter stockUpdater;
    
    /**
     * Every item closes the drawer, and the method returns true for all ids, including ones it
     * does not match.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (id == R.id.nav_settings) {
            openSettings();
        } else if (id == R.id.nav_portfolio) {

            Intent intent;

            // AppState.legacyPortfolio picks which portfolio screen opens; both get the in-memory
            // collection under tickerlist.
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

            // If no reload has built the string yet, it is built now, which also replaces the
            // static collection from the database.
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

        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onError(Exception exception) {

    }

    /**
     * A null message shows the prefix alone. The fragment and its swipe layout are each
     * null-checked, because either may be absent.
     */
    @Override
    public void onError(String message) {
        Notifier.showLongToast(this, "An error occurred:" + ((message == null) ? "" : message));
        //Stop swipe refresh if it was a manual refresh
        TickerExpandListFragment tickerFrag = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                R.id.contact_list_fragment);

        if (tickerFrag != null) {
            if (tickerFrag.swipeRefresh != null) {
                tickerFrag.swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * A detail page changed data, so the whole list is reread from the database and the quotes are
     * fetched again.
     */
    @Override
    public void onSplitDateModified(Ticker record) {
        //Quote updated notification.
        reloadTickers(record.getSymbol());
    }

    /**
     * Results come back through onImages; when offline, nothing starts.
     */
    public void fetchUpcomingDividends() {
        JsoupImagesTask makeRequest = new JsoupImagesTask(this);
        try {
            if (makeRequest.isNetworkAvailable(this)) {
                makeRequest.execute("http://www.morningstar.com.au/Stocks/UpcomingDividends");
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Unbinds only when a bind was recorded, and clears the flag so that a second call does
     * nothing.
     */
    void unbindDataService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Callback of JsoupImagesTask: stores the map, copies its dates onto the listed tickers and
     * redraws.
     */
    @Override
    public void onImages(Map quotes) {
        applyUpcomingDividends(quotes);
        refreshTickerList(tickerCollection.tickerList);
    }

    /**
     * Keeps the upcoming dividends by symbol and copies their ex-dividend and pay dates onto the
     * listed tickers.
     */
    public static void applyUpcomingDividends(Map quotes) {
        // The field is set before the null check, so a null map clears it. onResult calls this
        // again with the stored map, so the dates survive list rebuilds.
        quoteMap = quotes;
        if (quotes == null) return;
        for (Ticker ticker : tickerCollection.tickerList) {
            // Looks up by ticker name, so the map's keys must match getName exactly.
            Ticker upcoming = quoteMap.get(ticker.getName());
            if (upcoming != null) {
                ticker.setsExDividendDate(upcoming.getsExDividendDate());
                ticker.setsDividendPayDate(upcoming.getDivPayDateString());
                // the rows and the date sorts read the date fields
                Calendar ex = new TickerUtil().parseDate(upcoming.getsExDividendDate());
                Calendar pay = upcoming.getDivPayCalendar();
                // A date that does not parse leaves the earlier Date value in place, even though
                // the string fields have already changed.
                if (ex != null) ticker.setExDivDate(ex.getTime());
                if (pay != null) ticker.setdDivPayDate(pay.getTime());
            }
        }
    }

    public String getLogTag(){
        return logTag;
    }

    /**
     * Container used for the banner ad in onCreate and again in onDestroy.
     */
    public int getMainLayoutId() {
        return R.id.main_layout;
    }


    protected String getResourceString(int id) {
        return getResources().getString(id);
    }

    /**
     * Rereads every ticker with details, replaces the static collection with those rows, and
     * returns their names joined by TickerUtil.
     */
    public String buildTickerString() {
        List<Ticker> records = database.getTickersWithDetails();

        stockUpdater.loadTicker(records, "MFC.TO");

        //Save the portfolio
        tickerCollection = new TickerCollection(records);

        //Build the ticker string.
        return new TickerUtil().joinTickerNames(records);
    }

    public void showToast(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onCategoriesSelected(ArrayList categories, String symbolName) {
        addSymbols(symbolName, categories, true);
    }

    /**
     * A missing preference gives ordinal 0, the first SortOrder constant. A stored ordinal past
     * the enum's size would throw ArrayIndexOutOfBoundsException.
     */
    public void loadSortPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int listSort = settings.getInt("listSort", 0);
        sortOrder = SortOrder.values()[listSort];
    }

    @Override
    public void showQuoteData(String character) {
        //redraw the list
        refreshTickerList(tickerCollection.tickerList);
    }

    /**
     * Main refresh path: read rows, rebuild the static collection and ticker string, then request
     * quotes, which arrive in onResult. The list fragment is dereferenced before any check, so it
     * must be attached. Only SQLException is caught here.
     */
    public void reloadTickers(String message) {

        try {
            TickerExpandListFragment tickerFrag = (TickerExpandListFragment) getSupportFragmentManager().findFragmentById(
                    R.id.contact_list_fragment);

            //Show the refresh indicator while loading; offline nothing loads
            if (tickerFrag.swipeRefresh != null && FinanceUtils.isNetworkAvailable(this)) {
                showRefreshing(tickerFrag.swipeRefresh);
            }

            tickerString = buildTickerString();
            checkPermissionAndFetch(tickerString);
        }
        catch(SQLException ex) {
            showToast(ex.getMessage());
        }
    }

    /**
     * Order matters: the database and the settings file must exist before createShortcut and later
     * menu actions use them. stockUpdater is also created here, so addSymbols and
     * buildTickerString rely on onCreate having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerPagerApp app = ((TrackerPagerApp) this.getApplication());

        // The upgrade flag is cleared before the dialog shows, so the dialog appears once.
        if (app.isVersionUpgrade()) {
            app.markVersionUpgradeDone();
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

        // Sets ad audio to a quarter of the app's volume.
        MobileAds.setAppVolume(0.25f);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                 R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        database = new DatabaseHelper(this);

        // A private file separate from the default preferences; here it only stores whether the
        // shortcut was created.
        settings = getBaseContext().getSharedPreferences("signRepSettings", Context.MODE_PRIVATE);
        boolean hasShortcut = settings.getBoolean("trackerShortcut", false);
        if (!hasShortcut) {
            createShortcut();
        }
      
        loadSortPreference();
        stockUpdater = new TrackerPresenter(this);

        showBannerAd(getMainLayoutId());
    }

    /**
     * Returns a new AdLoader bound to this activity on each call.
     */
    public AdLoader createStore() {
        return new AdLoader(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A grant starts the backup. A denial, or a cancelled request with empty arrays, does
            // nothing.
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int grantResult = grantResults[0];
                    showToast("Permission granted");
                    BackupManager2.backupWithPermission(this);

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

    /**
     * Request codes: 0 is settings, 1 the add screen, and 5 the detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";

        switch (requestCode) {
            case 0:
                loadSortPreference();

                // When settings flagged a refresh, the flag is cleared and the list is redrawn
                // without a network fetch.
                if (AppState.refreshPending || false) {
                    AppState.refreshPending = false;
                    refreshTickerList(tickerCollection.tickerList);
                }

                break;
            case 1: if (resultCode == Activity.RESULT_OK && data != null) {

                String symbol = data.getStringExtra("Symbol");

                if (symbol == null) return;

                List<Group> group = database.getGroups();

                // With two or more groups the user picks categories; with one or none, the symbol
                // is added directly after a duplicate check.
                if (group.size() > 1) {
                    //Multiple categories, show dialog for category selection
                    showGroupDialog(symbol);
                }
                else {

                    List<Ticker> records = database.getTickersWithDetails();

                    if (new TickerUtil().hasTickerNamed(records, symbol)) {
                        //Notify user symbol is already in the list
                        Toast.makeText(this, String.format(getResourceString(R.string.symbol_in_list), symbol),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    Ticker tuple = new Ticker(symbol);
                    // hasGroup stays false, so the add is flagged as a new ticker and goes to the
                    // groups just read.
                    boolean hasGroup = false;

                    //Add a record for each new category.
                    database.addTicker(tuple, !hasGroup, group);
                    message = "Added " + symbol;
                    reloadTickers(message);
                }

            }
            break;
        // Case 5 falls into default, which only breaks.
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
        // The run_service item is hidden each time the menu is prepared.
        menu.findItem(R.id.run_service).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Sort items re-sort at once through sortBy, and the choice is saved in onPause. Refresh
     * rereads the database and fetches again; add opens the search screen with request code 1.
     */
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
                sortBy(SortOrder.ByName);
                result = true;
                break;
            case R.id.sortYield:
                sortBy(SortOrder.ByYield);
                result = true;
                break;
            case R.id.sortPayDate:
                sortBy(SortOrder.ByPayDateDescend);
                result = true;
                break;
            case R.id.sortByPercentChange:
                sortBy(SortOrder.ByPercentChange);
                result = true;
                break;
            case R.id.sortByExDividendDate:
                sortBy(SortOrder.ByExDividendDate);
                result = true;
                break;
            case R.id.sortUnsorted:
                sortBy(SortOrder.Custom);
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

        if (presenter != null) {
            throw new NullPointerException();
        }
        else {
            // With a non-empty back stack the press only pops it.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
                return;
            }

            // Back closes an open drawer first; only with the drawer closed does the activity
            // handle back normally.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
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
            outState.putParcelable("myTickerCollection", tickerCollection);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * The sort order is reloaded because settings may have changed it. A dirty list is redrawn
     * only while online and otherwise stays dirty. AppState.menuDirty makes the menu rebuild.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAd(3);
        loadSortPreference();

        if (tickerCollection.isDirty()) {
            if (FinanceUtils.isNetworkAvailable(this)) {
                refreshTickerList(tickerCollection.tickerList);
            }
        }

        if (AppState.menuDirty) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Saves the sort order each time the activity leaves the foreground, pairing with
     * loadSortPreference in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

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

    /**
     * Unbinds any recorded service; the ad call uses the same container as onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        showAdIn(getMainLayoutId());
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
