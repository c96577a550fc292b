/*
 * Callback the host implements to be told when the selected ticker changes.
 */
package app.ticker.ui;

import com.talnenix.meldetro.model.Ticker;

public interface OnTickerSelectedListener {
    public void onTickerChanged(Ticker ticker);
}
