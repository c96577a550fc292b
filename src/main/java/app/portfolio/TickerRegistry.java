/*
 * Holds ticker entries in insertion order and answers lookups by id with the first match, or null
 * when none matches.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import records.TickerEntry;

public class TickerRegistry {
    public List<TickerEntry> entries = new ArrayList<>();

    public TickerRegistry() {
    }

    public void addEntry(TickerEntry entry) {
        entries.add(entry);
    }

    public String findSymbolById(int id) {
        for (TickerEntry entry : entries) {
            if (entry.id == id) {
                return entry.symbol;
            }
        }
        return null;
    }

    public List<String> getSymbols() {
        List<String> symbols = new ArrayList<>();
        for (TickerEntry entry : entries) {
            symbols.add(entry.symbol);
        }
        return symbols;
    }

    /**
     * For each own entry, takes the symbol for the same id from the other registry and carries
     * this entry's symbol over as the text. For example, own (7, "x") with other (7, "ABC") gives
     * ("ABC", "x"). An id the other registry lacks gives a null symbol.
     */
    public List<NoteCompanion> toCompanions(TickerRegistry registry) {
        List<NoteCompanion> result = new ArrayList<>();
        for (TickerEntry entry : entries) {
            String symbol = registry.findSymbolById(entry.id);
            NoteCompanion nc = new NoteCompanion();
            nc.symbol = symbol;
            nc.text = entry.symbol;
            result.add(nc);
        }
        return result;
    }

}
