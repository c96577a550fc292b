/*
 * Turns JSON rows of holdings or transactions into HoldingEntry objects, reading the column names
 * the caller chooses. The short constructor fixes the portfolio table's names with no type column.
 * The long constructor lets another table, such as transactions, be read with the same loop.
 * parseHoldings rebuilds the holdings list on every call.
 */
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
    public final String tickerIdColumn;
    public final String groupIdColumn;
    public final String priceColumn;
    public final String qtyColumn;
    public final String dateColumn;
    // Transactions rows name their type (1 BUY, 2 SELL); Portfolio rows have none and stay BUY.
    public final String typeColumn;
    public List<HoldingEntry> holdings;

    public HoldingLoader(JsonListHolder portfolio, TickerRegistry registry) {
        this(portfolio, registry, "Ticker_ID", "Group_ID", "puchase_price", "qty", "purchase_date", null);
    }

    public HoldingLoader(JsonListHolder portfolio, TickerRegistry registry, String tickerIdColumn, String groupIdColumn, String priceColumn, String qtyColumn, String dateColumn, String typeColumn) {
        super(portfolio);
        this.registry = registry;
        this.tickerIdColumn = tickerIdColumn;
        this.groupIdColumn = groupIdColumn;
        this.priceColumn = priceColumn;
        this.qtyColumn = qtyColumn;
        this.dateColumn = dateColumn;
        this.typeColumn = typeColumn;
    }

    /**
     * A new formatter is made per call because SimpleDateFormat is not thread-safe. Text that does
     * not match the pattern at its start throws ParseException.
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    public List<HoldingEntry> parseHoldings() {
        this.holdings = new ArrayList<>();
        // A row whose ticker id is missing or not numeric throws; it is printed and skipped, and
        // the other rows still load.
        for (JSONObject holding : this.holder.items) {
            try {
                int tickerID = holding.getInt(tickerIdColumn);

                HoldingEntry h = new HoldingEntry();
                h.tickerId = tickerID;

                // isNull is true for both absent keys and JSON null, so those fields keep
                // HoldingEntry's defaults.
                if (!holding.isNull(groupIdColumn)) {
                    h.groupId = holding.getInt(groupIdColumn);
                }
                if (!holding.isNull(qtyColumn)) {
                    h.quantity = holding.getDouble(qtyColumn);
                }
                if (!holding.isNull(priceColumn)) {
                    h.price = holding.getDouble(priceColumn);
                }

                if (typeColumn != null && !holding.isNull(typeColumn)) {
                    h.typeId = holding.getInt(typeColumn);
                }

                if (!holding.isNull(dateColumn)) {
                    // The date is kept as the raw string; parseDate is not applied here.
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
