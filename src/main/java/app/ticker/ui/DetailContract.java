/*
 * Callback that receives a fetched dividend history together with the ticker it belongs to.
 */
package app.ticker.ui;

import remote.HistoryResult;

import com.talnenix.meldetro.model.Ticker;

public interface DetailContract {
    void onHistoryResult(HistoryResult historyResult, Ticker ticker);
}
