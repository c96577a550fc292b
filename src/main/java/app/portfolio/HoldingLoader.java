package app.portfolio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import records.HoldingEntry;

import records.JsonListBase;

import app.util2.QuoteStripper;

public class HoldingLoader extends JsonListBase {
    public TickerRegistry registry;
    /**
     * Column names must match the JSON keys exactly, including the spelling of puchase_price.
     */
    public final String tickerIdColumn = "Ticker_ID";
    public final String groupIdColumn = "Group_ID";
    public final String priceColumn = "puchase_price";
    public final String qtyColumn = "qty";
    public final String dateColumn = "purchase_date";
    public List<HoldingEntry> holdings;

    public HoldingLoader(JsonListHolder portfolio, TickerRegistry registry) {
        super(portfolio);
        this.registry = registry;
    }

    /**
     * Creates a new formatter on each call because SimpleDateFormat is not thread-safe.
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    /**
     * Rebuilds holdings on every call; a row without a usable Ticker_ID is logged and skipped,
     * while the rest continue.
     */
    public List<HoldingEntry> parseHoldings() {
        this.holdings = new ArrayList<>();
        for (JSONObject holding : this.holder.items) {
            try {
                int tickerID = holding.getInt(tickerIdColumn);

                HoldingEntry h = new HoldingEntry();
                h.tickerId = tickerID;

                // Null or absent optional columns leave the entry's defaults in place.
                if (!holding.isNull(groupIdColumn)) {
                    h.groupId = holding.getInt(groupIdColumn);
                }
                if (!holding.isNull(qtyColumn)) {
                    h.quantity = holding.getDouble(qtyColumn);
                }
                if (!holding.isNull(priceColumn)) {
                    h.price = holding.getDouble(priceColumn);
                }

                if (!holding.isNull(dateColumn)) {
                    String purchase = holding.getString(dateColumn);
                    h.purchaseDate = purchase;
                }


                this.holdings.add(h);

            } catch (Exception ex) {
                String message = ex.getMessage();
                QuoteStripper.printLine(message);
            }

        }
        return this.holdings;
    }

}
