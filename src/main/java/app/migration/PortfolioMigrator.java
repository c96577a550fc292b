/*
 * Reads holding rows from the Portfolio and Transactions arrays of one JSON export and writes
 * those that survive filtering into the database, portfolio rows as tickers and transaction rows
 * as transactions. Both lists take the same path: parse, set each entry's symbol from its JSON
 * tickerId, drop entries without a symbol, keep those whose groupId names a known group and whose
 * quantity is above zero, copy that group's name, then swap tickerId and groupId for database ids.
 * Entries are mutated in place, so symbols and group names must be set before the ids they were
 * derived from are overwritten.
 */
package app.migration;

import android.content.Context;

import app.database.DatabaseHelper;
import app.portfolio.HoldingLoader;
import app.portfolio.JsonListHolder;
import app.portfolio.Lookups;
import app.portfolio.TickerRegistry;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import records.GroupEntry;
import records.HoldingEntry;
import records.TickerEntry;

import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Imports holdings stored under the "Portfolio" and "Transactions" keys and saves those that
 * resolve to a database ticker.
 */
public final class PortfolioMigrator {

    /**
     * The single shared Helper; the private Helper constructor leaves this as its only instance,
     * and the migrator's methods reach the helpers through it.
     */
    public static final Helper Companion = new Helper();

    /**
     * Sets each entry's tickerId from the database list by symbol; a lookup result of 0 is stored
     * as is and marks no database match.
     */
    private final void assignGroupIds(List<TickerEntry> tickerListFromDb, List<HoldingEntry> portfolioList) {
        for (HoldingEntry entry : portfolioList) {
            // Must run after filterTickers, because the symbol read here was derived from the JSON
            // tickerId that this line overwrites.
            int tickerId = Lookups.tickerIdBySymbol(tickerListFromDb, entry.symbol);
            entry.tickerId = tickerId;
        }
    }

    /**
     * Opens one DatabaseHelper for the whole batch and closes it after the loop; each ticker is
     * saved with a second argument of 0.
     */
    private final void saveTickers(Context ctx, List<Ticker> insertedList) {
        DatabaseHelper db = new DatabaseHelper(ctx);
        for (Ticker ticker : insertedList) {
            db.savePortfolio(ticker, 0);
        }
        db.close();
    }

    /**
     * Drops entries whose JSON tickerId gave no symbol, then hands the rest to filterPositions.
     * For example, three entries mapping to symbols X, null and Y leave two, which are then
     * narrowed by group and quantity.
     */
    private final List<HoldingEntry> filterTickers(List<HoldingEntry> list, TickerRegistry jsonTickers, List<GroupEntry> listOfGroupEntities) {
        // Sets symbol on every entry in list, including those dropped afterwards.
        Companion.assignTickerSymbols(jsonTickers, list);
        Iterable portfolioListFiltered = list;
        ArrayList portList = new ArrayList();
        for (HoldingEntry port : (List<HoldingEntry>) portfolioListFiltered) {
            if (port.symbol != null) {
                portList.add(port);
            }
        }
        return Companion.filterPositions(listOfGroupEntities, portList);
    }

    public final void importPortfolio(Context ctx, JSONObject jOb, TickerRegistry jsonTickers, List<TickerEntry> tickerListFromDb, List<GroupEntry> listOfGroupEntities, List<Group> groupListFromDb) throws JSONException {
        JsonListHolder listHolder = new JsonListHolder(jOb, "Portfolio");
        // Two-argument loader; the Transactions loader below passes explicit column names instead.
        HoldingLoader loader = new HoldingLoader(listHolder, jsonTickers);
        List list = loader.parseHoldings();
        Helper helper = Companion;
        helper.log("portfolio model list size:" + list.size());
        List filteredList = filterTickers(list, jsonTickers, listOfGroupEntities);
        // Database ticker ids first, then database group ids by the group name filterTickers
        // copied in.
        assignGroupIds(tickerListFromDb, filteredList);
        helper.assignGroupIdsToPositions(groupListFromDb, filteredList);
        helper.log("filtered list size:" + filteredList.size());
        // Keeps only entries with a nonzero tickerId, that is, symbols that matched a database
        // ticker.
        List insertedList = Helper.toTickers(helper, filteredList);
        String str = "final step insertedList size: ";
        helper.log(str + (insertedList != null ? Integer.valueOf(insertedList.size()) : "null"));
        if (insertedList != null) {
            saveTickers(ctx, insertedList);
        }
        // Holdings are kept as Transactions rows; they take the same symbol and group-name steps.
        HoldingLoader transLoader = new HoldingLoader(new JsonListHolder(jOb, "Transactions"), jsonTickers, "TickerID", "PortfolioID", "Price", "Qty", "TransDate", "TransTypeID");
        // The same symbol, group and quantity filters as the portfolio list.
        List<HoldingEntry> transList = filterTickers(transLoader.parseHoldings(), jsonTickers, listOfGroupEntities);
        assignGroupIds(tickerListFromDb, transList);
        helper.assignGroupIdsToPositions(groupListFromDb, transList);
        saveTransactions(ctx, transList);
    }

    private final void saveTransactions(Context ctx, List<HoldingEntry> list) {
        DatabaseHelper db = new DatabaseHelper(ctx);
        for (HoldingEntry entry : list) {
            // A tickerId of 0 means the symbol had no database match, so the row is not saved.
            if (entry.tickerId == 0) {
                continue;
            }
            // Any typeId other than SELL's value, unknown ones included, is saved as BUY.
            TransactionType type = entry.typeId == TransactionType.SELL.getValue() ? TransactionType.SELL : TransactionType.BUY;
            // Builds a Ticker only to reuse toTicker's date parsing; if parsing fails, the date
            // comes from a Ticker whose setPurchaseDate was never called.
            Date date = Companion.toTicker(entry).getPurchaseDate();
            // The Transaction gets id 0; entry.groupId and type go both into it and into the call,
            // and the last argument is 0.
            db.saveTransaction(new Transaction(0, entry.tickerId, entry.groupId, entry.quantity, entry.price, date, type.getValue(), type.toString()), entry.groupId, type, 0);
        }
        db.close();
    }

    /**
     * Stateless helpers that filter, label and convert HoldingEntry lists.
     */
    public static final class Helper {

        private Helper() {
        }

        /**
         * Static entry point that forwards to the private buildTickers on the given instance.
         */
        public static final List toTickers(Helper helper, List list) {
            return helper.buildTickers(list);
        }

        /**
         * Skips entries with tickerId 0 and converts the rest in list order.
         */
        private final List<Ticker> buildTickers(List<HoldingEntry> portfolioListFiltered) {
            ArrayList tickerList = new ArrayList();
            for (HoldingEntry port : portfolioListFiltered) {
                if (port.tickerId != 0) {
                    Ticker ticker = toTicker(port);
                    if (ticker != null) {
                        tickerList.add(ticker);
                    }
                }
            }
            return tickerList;
        }

        /**
         * Copies ids, quantity and price. A purchaseDate that HoldingLoader.parseDate rejects only
         * prints a stack trace, and the Ticker is still returned without a date.
         */
        private final Ticker toTicker(HoldingEntry port) {
            Ticker t = new Ticker();
            t.setID(port.tickerId);
            t.setGroupID(port.groupId);
            t.setQty(port.quantity);
            t.setPurchasePrice(port.price);
            try {
                t.setPurchaseDate(HoldingLoader.parseDate(port.purchaseDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return t;
        }

        /**
         * Linear search that returns the first GroupEntry whose id equals port.groupId, or null if
         * none does; with duplicate ids, the earliest one wins.
         */
        private final GroupEntry findPortfolioGroup(List<GroupEntry> groupList, HoldingEntry port) {
            Object obj;
            Iterator it = groupList.iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    GroupEntry g = (GroupEntry) obj;
                    if (g.getId() == port.groupId) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            return (GroupEntry) obj;
        }

        /**
         * The same search by name using Objects.equals, so a null groupName matches a group whose
         * name is null.
         */
        private final Group findGroupByName(List<Group> groupList, HoldingEntry port) {
            Object obj;
            Iterator it = groupList.iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    Group g = (Group) obj;
                    if (Objects.equals(g.getGroupName(), port.groupName)) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            return (Group) obj;
        }

        /**
         * Entries with no same-named group in groupList keep their current groupId.
         */
        public final void assignGroupIdsToPositions(List<Group> groupList, List<HoldingEntry> portList) {
            for (HoldingEntry port : portList) {
                Group group = Companion.findGroupByName(groupList, port);
                if (group != null) {
                    port.groupId = group.getId();
                }
            }
        }

        /**
         * Overwrites symbol on every entry with whatever findSymbolById returns for its current
         * tickerId.
         */
        public final void assignTickerSymbols(TickerRegistry jsonTickers, List<HoldingEntry> list) {
            for (HoldingEntry port : list) {
                port.symbol = jsonTickers.findSymbolById(port.tickerId);
            }
        }

        /**
         * Keeps entries whose groupId is found in groupList, then those with quantity above 0. For
         * example, quantities 5, 0 and -2 in known groups leave only the 5. Survivors then get
         * that group's name.
         */
        public final List<HoldingEntry> filterPositions(List<GroupEntry> groupList, List<HoldingEntry> portList) {
            Iterable positions = portList;
            Collection positionsInGroup = new ArrayList();
            for (Object element : positions) {
                HoldingEntry entry = (HoldingEntry) element;
                if (Companion.findPortfolioGroup(groupList, entry) != null) {
                    positionsInGroup.add(element);
                }
            }
            Iterable groupedPositions = (List) positionsInGroup;
            Collection positionsWithQty = new ArrayList();
            for (Object element : groupedPositions) {
                HoldingEntry entry = (HoldingEntry) element;
                if (entry.quantity > 0.0d) {
                    positionsWithQty.add(element);
                }
            }
            List<HoldingEntry> portList2 = (List<HoldingEntry>) positionsWithQty;
            // Every entry left here passed the group check above, so requireNonNull cannot throw;
            // the lookup is repeated only to read the name.
            for (HoldingEntry port : portList2) {
                GroupEntry portfolioGroup = Companion.findPortfolioGroup(groupList, port);
                Objects.requireNonNull(portfolioGroup);
                port.groupName = portfolioGroup.getName();
            }
            String str = "filtered size: " + portList2.size();
            System.out.println(str);
            return portList2;
        }

        /**
         * Writes to standard output, not to the Android log.
         */
        public final void log(Object ob) {
            System.out.println(ob);
        }
    }
}
