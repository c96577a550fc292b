/*
 * Moves ticker notes into the local database by way of symbols. Each note row's ticker id is
 * turned into a symbol with the source registry, and that symbol into the local ticker id.
 * buildNotes chains fetchCompanions and matchNotes, and saveNotes stores the result.
 */
package app.portfolio;

import android.content.Context;

import app.database.DatabaseHelper;

import com.talnenix.meldetro.model.Note;

import records.KeyValueTable;
import records.TickerEntry;

import app.util2.QuoteStripper;

import java.util.ArrayList;
import java.util.List;

public class NoteTable extends KeyValueTable {
    public NoteTable(JsonListHolder holder) {
        super(holder, "TICKER_ID", "NOTE");
    }

    public List<Note> buildNotes(TickerRegistry biTable, List<TickerEntry> fromDb) {
        List<NoteCompanion> companions = fetchCompanions(biTable);
        return matchNotes(companions, fromDb);
    }

    public List<Note> matchNotes(List<NoteCompanion> companions, List<TickerEntry> fromDb) {
        List<Note> result = new ArrayList<>();
        for (NoteCompanion c : companions) {
            Note n = new Note();
            int tickerID = Lookups.tickerIdBySymbol(fromDb, c.symbol);
            // A companion whose symbol is null or unknown locally also yields 0 here, so its note
            // is dropped.
            if (tickerID == 0) {
                continue; // need this ticker id in the database
            }
            n.setTicker_id(tickerID);
            n.setText(c.text);
            result.add(n);
            String message = n.toString();
            QuoteStripper.printLine(message);
        }
        return result;
    }

    public void saveNotes(Context ctx, TickerRegistry biTable, List<TickerEntry> fromDb) {
        List<Note> notes = buildNotes(biTable, fromDb);
        DatabaseHelper db = new DatabaseHelper(ctx);
        for (Note note : notes) {
            db.saveNote(note);
        }
        db.close();
    }

    public List<NoteCompanion> fetchCompanions(TickerRegistry registry) {
        // this.registry holds the note rows, and the argument supplies the symbols for their ids.
        return this.registry.toCompanions(registry);
    }
}
