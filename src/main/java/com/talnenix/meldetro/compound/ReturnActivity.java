/*
 * Calculates the return on one portfolio ticker between a start date and an end date, and shows
 * the result fields. Input flows into the static ReturnCalculator.calculation: dates from
 * DatePickerFragment through onDateChosen and applyDate, starting shares from the shares field,
 * and the ticker from the search box. calculate gathers the current inputs and starts a
 * ReturnCalcTask, which reports back through showReturn or onError because this activity is its
 * CalcListener. View references and the app context are static fields that each onCreate
 * reassigns. Starting shares are saved to default SharedPreferences under "userShares", and the
 * screen also loads an interstitial ad.
 */
package com.talnenix.meldetro.compound;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.talnenix.meldetro.Analytics;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.TrackerActivity;
import com.talnenix.meldetro.config.AppState;
import com.talnenix.meldetro.model.DividendRecord;
import com.talnenix.meldetro.model.Portfolio;
import com.talnenix.meldetro.util.NumberFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReturnActivity extends AppCompatActivity implements CalcListener<ReturnCalculation>,
        DateChosenListener {

    /**
     * Created once when the class loads, using the default locale current at that time.
     */
    public static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    /**
     * These static view references are reassigned on each onCreate, so they always point at the
     * views of the most recently created instance.
     */
    public static EditText startDateInput;
    public static EditText endDateInput;
    public static EditText startingSharesInput;
    public static TextView yearsText;
    /**
     * Set in onCreate and used for every toast on this screen.
     */
    public static Context appContext;
    static ReturnCalculator returnCalc;
    public static TextView startPriceText;
    public static TextView endPriceText;
    public static TextView startInvestmentText;
    public static TextView endInvestmentText;
    public static TextView startSharesText;
    public static TextView endSharesText;
    public static TextView dividendText;
    public static TextView totalReturnText;
    public static TextView investmentNameText;
    /**
     * Any text that FormattedDate.parse rejects throws ParseException; callers turn it into the
     * end_date_error toast.
     */
    private static Date parseDate(EditText editText) throws ParseException {
        Date date;
        date = FormattedDate.parse(editText.getText().toString());
        return date;
    }

    AutoCompleteTextView stockSearch;
    private AdView adView;
    InterstitialAd interstitialAd;
    private CheckBox reinvestCheckBox;

    private View findView(int resourceId) {
        return findViewById(resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ireturn_rel2);

        // Set the title on create
        setTitle(R.string.app_name);

        appContext = getBaseContext();

        // TrackerActivity.tickerCollection must be non-null here, because its tickers fill the
        // autocomplete dropdown.
        Portfolio tc = TrackerActivity.tickerCollection;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, tc.getTickers());
        // The same calculator is kept in the static returnCalc and captured by the listeners
        // below.
        ReturnCalculator calc = ReturnCalculator.getInstance();
        returnCalc = calc;

        // The reinvest checkbox starts disabled when the screen is created.
        reinvestCheckBox = (CheckBox) findViewById(R.id.checkbox_reinvest);
        // Initially disable checkbox
        reinvestCheckBox.setEnabled(false);

        stockSearch = (AutoCompleteTextView) findViewById(R.id.auto);
        stockSearch.setAdapter(adapter);

        final Button button = (Button) findView(R.id.btn_calculate);

        // Click on item in dropdownadapter
        stockSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a ticker from the dropdown runs the calculation right away and hides
                // the keyboard.
                String selectedItem = (String) adapterView.getItemAtPosition(position);
                if (selectedItem != null) {
                    calculate(calc);
                    hideKeyboard();
                }
            }
        });

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The calculate button is enabled only while the search box holds at least one
                // character.
                button.setEnabled(sequence != null && sequence.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        };
        stockSearch.addTextChangedListener(watcher);

        // Pressed calculate or enter while focus is in Stock Search input
        stockSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press runs the calculation once
                // instead of on both down and up. Returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                                || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    calculate(calc);
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        investmentNameText = findTextView(R.id.invName);
        startDateInput = (EditText) findViewById(R.id.rstart_date);
        startingSharesInput = (EditText) findViewById(R.id.edit_starting_shares);

        // Preset the starting shares value
        startingSharesInput.setText(
                NumberFormatter.format(AppState.userShares));
        endDateInput = (EditText) findViewById(R.id.rend_date);
        startPriceText = findTextView(R.id.rstart_price);
        endPriceText = findTextView(R.id.rend_price);
        startSharesText = findTextView(R.id.rstarting_shares);
        endSharesText = findTextView(R.id.rending_shares);
        startInvestmentText = findTextView(R.id.rstart_investment);
        endInvestmentText = findTextView(R.id.rend_investment);
        yearsText = findTextView(R.id.ryears);
        dividendText = findTextView(R.id.rdividend);
        totalReturnText = findTextView(R.id.total_return);

        // Tapping either date field opens a picker tagged with its boundary, so the chosen date
        // goes back to the right field.
        startDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(view, DateBoundary.Start);
            }
        });
        endDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(view, DateBoundary.End);

            }
        });

        // Save value typed into starting shares
        startingSharesInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter in the shares field saves the typed value. The calculation is updated only
                // when the value is above zero, so unparsable text (read as 0) or "0" leaves the
                // previous starting shares in place.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                        || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    float startingShares = saveStartingShares();
                    if (startingShares > 0f) {
                        ReturnCalculator.calculation.setStartingShares(startingShares);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Copies the static date texts held by ReturnCalculator into the fields, so earlier picks
        // reappear when the screen is recreated.
        restoreDates();

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calculate(calc);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(stockSearch.getWindowToken(), 0);
            }
        });

        Analytics.trackScreen(getApplication(), "ReturnActivity");

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadAd();


    }

    @Override
    public void onDestroy() {
        // Only when an ad view exists is it detached from main_layout and its children removed
        // before the superclass teardown.
        if (adView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
            layout.removeView(adView);
            adView.removeAllViews();
            adView.a();
        }
        super.onDestroy();  // Always call the superclass
    }

    @Override
    public void onPause() {
        super.onPause();
        if (interstitialAd.b()) {
            interstitialAd.i();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    /**
     * Checking reinvest enables editing of starting shares and passes the same flag into the
     * shared calculation.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        // Unfreeze number of shares input
        startingSharesInput.setEnabled(checked);
        ReturnCalculator.calculation.setReinvest(checked);
    }

    @Override
    public void onDateChosen(Calendar cal, DateBoundary dateBoundary) {
        applyDate(cal, dateBoundary);
    }

    /**
     * Combines the new date with the parsed date from the other field. The field text changes
     * first, but the calculation gets both dates only when start comes strictly before end. For
     * example, if start is Mar 1 and the user picks an end of Feb 1, the end field shows Feb 1, a
     * toast appears, and the calculation keeps its old dates.
     */
    private void applyDate(Calendar cal, DateBoundary dateBoundary) {
        Date newDate = cal.getTime();
        try {

            Date start;
            Date end;

            // A parse failure in the other field lands in the catch below and shows
            // end_date_error, even when the start field is the one that failed.
            if (dateBoundary == DateBoundary.Start) {
                end = parseDate(endDateInput);
                start = newDate;
                startDateInput.setText(
                        new FormattedDate(cal).toString());
            } else {
                start = parseDate(startDateInput);
                end = newDate;
                endDateInput.setText(
                        new FormattedDate(cal).toString());
            }
            // The check is strict: equal start and end dates are rejected.
            if (start.before(end)) {
                ReturnCalculator.calculation.setStartDate(start);
                ReturnCalculator.calculation.setEndDate(end);
                // The results are cleared so figures from the old date range are not shown next to
                // the new dates.
                clearResults();
            } else {
                showToast(getString(R.string.start_date_cannot_be_later_than_end_date));
            }

        } catch (ParseException e) {
            String errMsg = getString(R.string.end_date_error);
            showToast(errMsg);
        }
    }

    @Override
    public void onError(Exception e) {

        // Shows the task's exception message as a short toast.
        Toast toast = Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    public void showDatePicker(View view, DateBoundary dateBoundary) {
        // The listener and the boundary are set before the fragment is shown, so onDateSet knows
        // whom to call and which field to update.
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setListener(this);
        newFragment.setDateBoundary(dateBoundary);
        newFragment.J2(I(), "datePicker");
    }

    @Override
    public void showReturn(ReturnCalculation calcResult) {

        // Fills the same nine fields that clearResults blanks, each from the matching value of the
        // result.
        startPriceText.setText(calcResult.getStartPrice());
        endPriceText.setText(calcResult.getEndPrice());
        startInvestmentText.setText(calcResult.getStartInvestment());
        endInvestmentText.setText(calcResult.getEndInvestment());
        startSharesText.setText(calcResult.getStartingShares());
        endSharesText.setText(calcResult.getEndingShares());
        dividendText.setText(calcResult.getDividends());
        totalReturnText.setText(calcResult.getTotalReturn());
        yearsText.setText(calcResult.getYears());
    }

    /**
     * Returns the parsed share count, or 0 when the text is not a float; in that case nothing is
     * saved. For example, "12.5" saves 12.5 and returns it, while "abc" returns 0.
     */
    private float saveStartingShares() {
        float numShares = 0f;
        try {
            numShares = Float.parseFloat(startingSharesInput.getText().toString());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed = prefs.edit();
            // Save value for next time
            ed.putFloat("userShares", numShares);
            // commit writes synchronously, so the value is stored before this method returns.
            ed.commit();
        } catch (NumberFormatException n) {
        }
        return numShares;
    }

    private TextView findTextView(int resourceId) {
        return (TextView) findViewById(resourceId);
    }


    public void clearResults() {
        startPriceText.setText("");
        endPriceText.setText("");
        startInvestmentText.setText("");
        endInvestmentText.setText("");
        startSharesText.setText("");
        endSharesText.setText("");
        totalReturnText.setText("");
        yearsText.setText("");
        dividendText.setText("");
    }

    private void restoreDates() {
        startDateInput.setText(ReturnCalculator.startDateText);
        endDateInput.setText(ReturnCalculator.endDateText);

    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .d();
        interstitialAd.c(adRequest);
    }

    /**
     * Re-reads both date fields and copies them into the calculation only when start comes
     * strictly before end; otherwise it shows a toast. It returns nothing, so calculate goes on
     * with whatever dates the calculation already holds.
     */
    private void validateDates() {
        try {
            // Always grab the current value in Start and End Date inputs
            Date end = parseDate(endDateInput);
            Date start = parseDate(startDateInput);

            if (start.before(end)) {
                ReturnCalculator.calculation.setStartDate(start);
                ReturnCalculator.calculation.setEndDate(end);
                String msg = "start:" + start;
                msg = "end  :" + end;

            } else {
                showToast(getString(R.string.start_date_cannot_be_later_than_end_date));
            }
        } catch (ParseException e) {
            String errMsg = getString(R.string.end_date_error);
            showToast(errMsg);
        }
    }

    /**
     * Order matters: dates, ticker, display name and shares all go into the shared calculation
     * before the task reads it.
     */
    private void calculate(ReturnCalculator calc) {
        validateDates();
        String ticker = stockSearch.getText().toString().trim();
        ReturnCalculator.calculation.setTicker(ticker);

        Portfolio tc = TrackerActivity.tickerCollection;
        // Shows the name of the first record whose ticker matches exactly. If none matches, the
        // name text keeps its previous value.
        for (DividendRecord item : tc.records) {
            if (item.getTicker().equals(ticker)) {
                investmentNameText.setText(item.getName());
                break;
            }
        }

        // Unlike the Enter handler, this always sets the shares, including 0 when the input is
        // unparsable.
        float numShares = saveStartingShares();
        ReturnCalculator.calculation.setStartingShares(numShares);

        String msg = "startCalc end:" + ReturnCalculator.calculation.getEnd();
        msg = "startCalc final:" + ReturnCalculator.calculation.getFinal();

        // The task runs only for a non-empty ticker. This activity is passed for both constructor
        // arguments, and the results come back through showReturn or onError.
        if (!ReturnCalculator.calculation.getTicker().isEmpty()) {
            new ReturnCalcTask(this, this)
                    .execute(ReturnCalculator.calculation);
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(stockSearch.getWindowToken(), 0);
    }

    /**
     * Date picker dialog that reports the chosen date and its boundary to a DateChosenListener.
     * Static state is shared across instances: the calendar keeps the last picked date, and
     * lastBoundary recovers the boundary when a recreated fragment has none set.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Starts at the current date when the class loads. Because onDateSet updates it, the next
         * dialog opens on the last picked date, whichever boundary that date was for.
         */
        static Calendar calendar = Calendar.getInstance();
        private static DateBoundary lastBoundary;
        private DateChosenListener listener;
        private DateBoundary dateBoundary;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceSt) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // A recreated fragment has lost its instance field, so it falls back to the boundary
            // from the last setDateBoundary call.
            if (dateBoundary == null) {
                dateBoundary = lastBoundary;
            }
            Context context = L();
            DatePickerDialog dialog = new DatePickerDialog(context, this, year, month, day);
            String start = context.getString(R.string.start_date_);
            String end = context.getString(R.string.end_date_);
            String title = (dateBoundary == DateBoundary.Start ? start : end);
            dialog.setTitle(title);
            // Hides the calendar view so the dialog shows only the date picker fields.
            dialog.getDatePicker().setCalendarViewShown(false);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // If no listener was set, the host is used as the listener when it implements
            // DateChosenListener.
            if (listener == null && L() instanceof DateChosenListener) {
                listener = (DateChosenListener) L();
            }
            // The date is delivered only while the picker is shown and a listener is available.
            if (view.isShown() && listener != null) {
                listener.onDateChosen(calendar, dateBoundary);
            }
        }

        /**
         * Stores the boundary both per instance and in the static lastBoundary for
         * onCreateDialog's fallback.
         */
        public void setDateBoundary(DateBoundary dataBoundary) {
            this.dateBoundary = dataBoundary;
            lastBoundary = dataBoundary;
        }

        public void setListener(DateChosenListener lis) {
            this.listener = lis;
        }
    }
}
