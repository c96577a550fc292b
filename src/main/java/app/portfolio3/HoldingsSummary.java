/*
 * Turns a list of tickers into pie chart entries. Tickers with a positive quantity become
 * Holdings, Portfolio totals their values and weights each one, and getEntries maps each Holding
 * to a slice labelled with its symbol. A null ticker list leaves entries, total and currency null.
 */
package app.portfolio3;

import com.talnenix.meldetro.model.Ticker;
import com.github.mikephil.charting.data.PieEntry;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HoldingsSummary {
    private final List entries;
    private String currency;
    private Double total;

    public HoldingsSummary(List tickers) {
        List holdingList = null;
        if (tickers != null) {
            // Only positions with a positive quantity take part in the chart
            ArrayList positions = new ArrayList();
            for (Object item : (Iterable) tickers) {
                if (((Ticker) item).getQty() > 0.0D) {
                    positions.add(item);
                }
            }

            Collection holdings = new ArrayList(CollectionsKt.collectionSizeOrDefault(positions, 10));
            for (Ticker ticker : (ArrayList<Ticker>) positions) {
                holdings.add(new Holding(ticker));
            }

            holdingList = CollectionsKt.toList(holdings);
        }

        this.entries = holdingList;
        if (this.entries == null) {
            return;
        }

        // computeTotalValue must run here, before any getEntries call, because it sets the weights
        // that toPieEntry requires. An empty list gives a total of 0 and an empty currency.
        Portfolio portfolio = new Portfolio(this.entries);
        this.total = portfolio.computeTotalValue();
        this.currency = portfolio.getPrimaryCurrency();
    }

    private final PieEntry toPieEntry(Holding holding) {
        Double weight = holding.getWeight();
        Intrinsics.checkNotNull(weight);
        // The label is the symbol plus a trailing space; for example, weight 0.25 for ABC gives a
        // slice of 0.25 labelled "ABC ". A missing weight throws.
        return new PieEntry((float) weight.doubleValue(), holding.getSymbol() + ' ');
    }

    public final List getEntries() {
        ArrayList entriesList = new ArrayList();
        List holdings = this.entries;
        // Gives an empty list when the ticker list was null.
        if (holdings != null) {
            Iterator iterator = holdings.iterator();

            while(iterator.hasNext()) {
                Holding holding = (Holding)iterator.next();
                PieEntry entry = this.toPieEntry(holding);
                ((Collection)entriesList).add(entry);
            }
        }

        return (List)entriesList;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final Double getTotal() {
        return this.total;
    }

}
