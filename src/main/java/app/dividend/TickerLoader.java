/*
 * Loads the ticker list by delegating to TickerListProvider with the stored context, creating a
 * new provider on each call.
 */
package app.dividend;

import android.content.Context;

import java.util.List;

import app.service.TickerListProvider;

public class TickerLoader {
    private final Context context;

    public TickerLoader(Context paramContext) {
        this.context = paramContext;
    }

    public List load() {
        return new TickerListProvider(this.context).loadTickers();
    }

}
