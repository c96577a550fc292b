/*
 * Callbacks a tracker screen implements to receive quote text and loaded tickers.
 */
package app.ui;

import com.talnenix.meldetro.model.Ticker;

public interface TrackerView {
    void showQuoteData(String data);
    void onTickerLoaded(Ticker ticker);
}
