/*
 * Applies an edited ticker returned by another activity to the matching entry in the collection,
 * then refreshes the list adapter and has the presenter recompute. A request id mismatch, a result
 * other than OK, a missing ticker, a null collection or list, or no matching entry ends the call
 * with nothing changed.
 */
package app.portfolio2;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TickerResultHandler {
    /**
     * Copies quantity, purchase price, frequency and purchase date onto the existing object and
     * leaves ID and group alone, so the list keeps the same instance.
     */
    private final void copyTickerFields(Ticker ticker1, Ticker ticker2) {
        ticker1.setQty(ticker2.getQty());
        ticker1.setPurchasePrice(ticker2.getPurchasePrice());
        ticker1.setFrequency(ticker2.getFrequency());
        ticker1.setPurchaseDate(ticker2.getPurchaseDate());
    }

    public final void handleResult(TickerCollection tickerCollection, BaseAdapter portfolioTickerAdapter, PortfolioContract portfolioPresenter, int expectedRequestId, int actualRequestId, int resultCode, Intent data) {
        Ticker tkr;
        Intrinsics.checkNotNullParameter(portfolioTickerAdapter, "portfolioTickerAdapter");
        if (actualRequestId != expectedRequestId) {
            return;
        }
        // -1 is Activity.RESULT_OK; any other result code is ignored.
        if (resultCode != -1) {
            return;
        }
        // The edited ticker comes back as a Parcelable extra; null data or an absent extra gives
        // null.
        Ticker tkr2 = data != null ? (Ticker) data.getParcelableExtra("com.div.tracker.portfolio.ticker") : null;
        if (tkr2 == null) {
            return;
        }
        if (tickerCollection == null) return;

        List<Ticker> list = tickerCollection.tickerList;
        if (list != null) {
            List<Ticker> list2 = list;
            Iterator it = ((Iterable) list2).iterator();
            // Find the ticker with the same ID and group as the edited one
            while (true) {
                if (!it.hasNext()) {
                    tkr = null;
                    break;
                }
                Ticker tkr3 = (Ticker) it.next();
                // The non-short-circuit & evaluates both comparisons; a match needs an equal ID
                // and an equal group.
                if (tkr3.getID() == tkr2.getID() & tkr3.getGroupID() == tkr2.getGroupID()) {
                    tkr = tkr3;
                    break;
                }
            }
            if (tkr != null) {
                copyTickerFields(tkr, tkr2);
                // The adapter redraws before the presenter recomputes from the full list.
                portfolioTickerAdapter.notifyDataSetChanged();
                if (portfolioPresenter != null) {
                    portfolioPresenter.onTickersChanged(tickerCollection.tickerList);
                }
            }
        }
    }
}
