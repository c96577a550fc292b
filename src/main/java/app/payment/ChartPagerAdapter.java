/*
 * Pager adapter that shows upcoming dividend payments at page 0 and past payments at page 1. Each
 * page receives the same TickerCollection in a new Bundle under the key "tickerList". The page
 * count comes from the caller.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnenix.meldetro.model.TickerCollection;

public class ChartPagerAdapter extends FragmentPagerAdapter {

    int count;
    TickerCollection tickers;
    Context context;

    public ChartPagerAdapter(Context context, FragmentManager fm, int count, TickerCollection tickers) {
        super(fm);

        this.context = context;
        this.count = count;
        this.tickers = tickers;
    }

    @Override
    public int getCount() {
        // The count is taken as given, while getItem builds pages only for positions 0 and 1.
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is built on every call, so each fragment gets its own arguments object.
        Bundle bundle = new Bundle();
        bundle.putParcelable("tickerList", tickers);
        switch (position) {
            case 0: {
                return PaymentInFutureFragment.Companion.newInstance(bundle);
            }
            case 1: {
                return PaymentInPastFragment.Companion.newInstance(bundle);
            }
        }
        // Any position other than 0 or 1 returns null.
        return null;
    }

}
