/*
 * ViewModel that builds the quote URL from the normalized symbol, adds the crumb when given, sends
 * it through ChartRequest with itself as listener, and on success fills a fresh Ticker from the
 * response and posts it to tickerData.
 */
package detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cookie.CookieCrumb;
import app.cookie.CrumbUrlBuilder;
import app.finance.UrlStrings;
import app.network2.ChartRequest;
import symbols.SymbolNormalizer;

/**
 * Loads the quote of the stock shown by StockDetailFragment and publishes it as a Ticker.
 */
public final class StockPresenter extends ViewModel implements ChartRequest.StringResultListener {

    private final MutableLiveData<Ticker> tickerData = new MutableLiveData<>();
    /**
     * Set by loadTicker and read in onResult, so a result is labelled with the symbol of the most
     * recent request.
     */
    private String symbol;

    public final LiveData<Ticker> getTickerData() {
        return tickerData;
    }

    /**
     * Requests the symbol's quote, with the crumb appended when there is one; the answer is
     * published through getTickerData.
     */
    public final void loadTicker(String symbol, CookieCrumb crumb) {
        this.symbol = symbol;
        String url = new UrlStrings().quoteUrl(new SymbolNormalizer().normalize(symbol));
        if (crumb != null) {
            url = new CrumbUrlBuilder(crumb).appendCrumb(url);
        }
        // The app-wide context is passed rather than a screen's, since a ViewModel can outlive its
        // screen.
        new ChartRequest(TrackerPagerApp.getAppContext(), this).request(url);
    }

    @Override
    public void onResult(String result, String tag) {
        Ticker ticker = new Ticker(symbol);
        List<Ticker> tickers = new ArrayList<>();
        tickers.add(ticker);
        new SymbolNormalizer().applyDividends(result, new HashMap<>(), tickers, false);
        // setValue works only on the main thread, so onResult must be called there.
        tickerData.setValue(ticker);
    }

    @Override
    public void onError(String error) {
        // The header keeps its previous content when the quote cannot be loaded.
    }
}
