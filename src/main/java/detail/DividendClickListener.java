/*
 * Builds a numeric dialog prefilled with the current dividend; Save parses the entry, sets it as
 * dividend and forward rate, passes it to CurrencyPrefs, recomputes the yield from the price and
 * hands the ticker to the fragment.
 */
package detail;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.fragments.DetailFragment;

import java.util.Locale;

/**
 * Tapping the dividend opens a dialog to enter the ticker's annual dividend; the yield follows
 * from the price, and the fragment saves and shows the changed ticker.
 */
public final class DividendClickListener implements View.OnClickListener {
    private final Activity activity;
    private final DetailFragment fragment;
    private final Ticker ticker;

    public DividendClickListener(Activity activity, DetailFragment fragment, Ticker ticker) {
        this.activity = activity;
        this.fragment = fragment;
        this.ticker = ticker;
    }

    @Override
    public void onClick(View v) {
        // Without an activity or ticker there is no dialog to build or value to change, so the tap
        // does nothing.
        if (activity == null || ticker == null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Locale.US gives a dot separator, which Double.parseDouble below accepts; a comma locale
        // would make the unchanged text fail to parse.
        input.setText(String.format(Locale.US, "%.3f", ticker.getDividend()));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.edit_dividend)
                .setView(input)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    double dividend;
                    try {
                        // Empty or non-numeric text throws NumberFormatException; the dialog then
                        // closes with the ticker unchanged.
                        dividend = Double.parseDouble(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ticker.setDividend(dividend);
                    // as a custom dividend in a quote refresh: it is the forward rate, and the
                    // yield follows from it
                    ticker.setForwardDividendRate(dividend);
                    // Zero makes DetailViewHelper.populate fall back to getYield, which is set
                    // below.
                    ticker.setForwardDividendYield(0);
                    prefs.CurrencyPrefs.saveDividend(activity, ticker.getName(), (float) dividend);
                    // Example: 2.40 at a price of 60 gives a yield of 4.0; with no positive price
                    // the old yield is kept.
                    if (ticker.getCurrent() > 0) {
                        ticker.setYield(dividend / ticker.getCurrent() * 100);
                    }
                    fragment.showTicker(ticker);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
