/*
 * Mutable pair of a ticker symbol and note text, matched by symbol before a note is saved.
 */
package app.portfolio;

public class NoteCompanion {
    public String symbol;
    public String text;

    @Override
    public String toString() {
        return "NoteCompanion{" +
                "Symbol='" + symbol + '\'' +
                ", Text='" + text + '\'' +
                '}';
    }
}
