/*
 * Computes the return of holding a ticker between two dates. The user enters a ticker with
 * autocomplete from TrackerActivity's ticker collection, picks dates through DatePickerFragment
 * and types a share count. calculate copies these into the shared
 * InvestmentDefaults.currentInvestment and starts a QuoteFetchTask with this activity as its
 * callback; onResult then fills the result views and onError shows a toast. The views live in
 * static fields that are set in onCreate, so every method that touches them depends on onCreate
 * having run.
 */
package com.talnenix.meldetro.view.compound;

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

import app.dividend3.AppState;
import app.investment.DateBound;
import app.investment.DateListener;
import app.investment.FormattableDate;
import app.investment.Investment;
import app.investment.InvestmentDefaults;
import app.util2.QuoteStripper;

import com.talnenix.meldetro.MobileAdsInitializer;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.view.TrackerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReturnActivity extends AppCompatActivity implements
        ResultCallback,
        DateListener {

    /**
     * Disabled in onCreate; onCheckboxClicked ties its state to the shares field and the reinvest
     * setting.
     */
    private CheckBox reinvestCheckBox;

    AutoCompleteTextView tickerEdit;
    /**
     * These static view fields are assigned in onCreate, so each new instance of the activity
     * replaces the ones held before.
     */
    public static TextView startPriceView;
    public static TextView endPriceView;
    public static TextView startingSharesView;
    public static TextView endingSharesView;
    public static TextView startInvestmentView;
    public static TextView endInvestmentView;
    public static TextView yearsView;
    public static TextView dividendView;
    public static TextView totalReturnView;
    public static TextView tickerNameView;

    public static EditText sharesEdit;
    public static EditText startDateEdit;
    public static EditText endDateEdit;

    static InvestmentDefaults calculator;
    /**
     * Base context used by showError and onError to show toasts.
     */
    public static Context appContext; // for toasting

    public static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    private AdView adView;

    private View findView(int id) {
        return findViewById(id);
    }

    /**
     * Parses the field's text with FormattableDate; callers catch the ParseException and show an
     * error toast.
     */
    private static Date parseDate(EditText edit) throws ParseException {
        return FormattableDate.parseDate(edit.getText().toString());
    }

    /**
     * Date picker dialog that reports the chosen day and whether it is the start or end date. The
     * calendar is static, so every picker opens on the last date picked by any of them, or on the
     * current date before the first pick.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        static Calendar calendar  = Calendar.getInstance();
        private DateListener listener;
        private DateBound    pickerKind;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After the fragment is recreated the setters have not run, so the kind comes back
            // from the bundle saved in onSaveInstanceState and the listener falls back to the host
            // activity.
            if (savedInstanceState != null) {
                pickerKind = (DateBound) savedInstanceState.getSerializable("pickerKind");
            }
            if (listener == null && getActivity() instanceof DateListener) {
                listener = (DateListener) getActivity();
            }
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            Context c = this.getContext();

            DatePickerDialog dateDialog = new DatePickerDialog(c,this, year, month, day);
            String startLabel = c.getString(R.string.start_date_);
            String endLabel = c.getString(R.string.end_date_);
            // Any kind other than Start, null included, gets the end date title.
            dateDialog.setTitle(pickerKind == DateBound.Start ? startLabel : endLabel);
            dateDialog.getDatePicker().setCalendarViewShown(false);
            return dateDialog;
        }

        public void setPickerKind(DateBound pickerKind) {
            this.pickerKind = pickerKind;
        }

        public void setListener(DateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable("pickerKind", pickerKind);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Calendar months are zero-based like DatePicker's, so the month is stored without
            // adjustment.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The listener is told only while the picker's view is shown.
            if (view.isShown()) {
                listener.onDateSelected(calendar, pickerKind);
            }
        }

    }

    /**
     * parse the shares text and save it as a preference
     *
     * @return float shares value or 0 if can't parse
     */
    private float readAndSaveShares() {
        // Example: text "12.5" is stored under "userShares" and in AppState.savedShares and 12.5
        // is returned; text "abc" returns 0 and leaves both unchanged.
        float rval = 0;
        try {
            rval = Float.parseFloat(sharesEdit.getText().toString());
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putFloat("userShares", rval);
            edit.commit();
            AppState.savedShares = rval;
        } catch (NumberFormatException e) {
            // Failed to parse float. Ignore.
        }
        return rval;
    }

    /**
     * Static bridge used by the shares key listener in onCreate.
     */
    static float readSharesFrom(ReturnActivity a) {
        return a.readAndSaveShares();
    }

    /**
     * The new date is paired with the other field's parsed date. The edited field shows the new
     * date even when the pair is rejected; only a start strictly before the end reaches
     * currentInvestment and clears old results. Example: picking a start of the 10th with an end
     * of the 5th shows the 10th but keeps the previous dates and toasts an error; equal dates are
     * rejected too.
     */
    private void applyPickedDate(Calendar calendar, DateBound pickerKind) {
        Date end;
        Date start;
        Date newDate = calendar.getTime();
        try {
            if (pickerKind == DateBound.Start) {
                end = parseDate( endDateEdit );
                start = newDate;
                startDateEdit.setText(new FormattableDate(calendar).toString());
            } else {
                start = parseDate( startDateEdit );
                end = newDate;
                endDateEdit.setText(new FormattableDate(calendar).toString());
            }
            if (start.before(end)) {
                InvestmentDefaults.currentInvestment.setStartDate(start);
                InvestmentDefaults.currentInvestment.setEndDate(end);
                clearResults();
            } else
                showError(getString(R.string.start_date_cannot_be_later_than_end_date));
        } catch (ParseException e) {
            // This message is shown whichever field failed to parse.
            showError(getString(R.string.end_date_error));
        }
    }

    private void showError(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills only the text fields; currentInvestment gets these dates when calculate runs
     * validateDates.
     */
    private void showDefaultDates() {
        startDateEdit.setText(InvestmentDefaults.startDateString);
        endDateEdit.setText(InvestmentDefaults.todayString);
    }

    private void loadAd() {
        new AdRequest.Builder().build();
    }

    /**
     * Parses both fields and applies them only when start is strictly before end; on any failure a
     * toast is shown and currentInvestment keeps its previous dates.
     */
    private void validateDates() {
        Date start, end;
        try {
            end = parseDate(endDateEdit);
            start = parseDate(startDateEdit);
            if (start.before(end)) {
                new StringBuilder().append("start:").append(start);
                new StringBuilder().append("end  :").append(end);
                InvestmentDefaults.currentInvestment.setStartDate(start);
                InvestmentDefaults.currentInvestment.setEndDate(end);
            } else
                showError(getString(R.string.start_date_cannot_be_later_than_end_date));
        } catch (ParseException e) {
            showError(getString(R.string.end_date_error));
        }
    }

    /**
     * Copies the screen inputs into currentInvestment, then starts the fetch. A rejected date pair
     * only toasts, so the calculation still runs on the earlier dates.
     */
    private void calculate(InvestmentDefaults dc) {
        validateDates();

        String ticker = tickerEdit.getText().toString().trim();
        InvestmentDefaults.currentInvestment.setTicker( ticker );

        // The first ticker whose name equals the trimmed text supplies the description; with no
        // match the name view keeps its earlier text.
        for (Ticker t : TrackerActivity.tickerCollection.tickerList ) {
            if (t.getName().equals(ticker)) {
                tickerNameView.setText(t.getDescription());
                break;
            }
        }

        // Unparsable shares give 0, which is stored here, unlike in the shares key listener.
        float shares = readAndSaveShares();
        InvestmentDefaults.currentInvestment.setShares( shares );

        new StringBuilder().append("startCalc end:").append(InvestmentDefaults.currentInvestment.getEndDateText());
        new StringBuilder().append("startCalc final:").append(InvestmentDefaults.currentInvestment.getEndDate());

        // A blank ticker starts no task, so the result views keep whatever they showed.
        if (!InvestmentDefaults.currentInvestment.getTicker().isEmpty()) {
            (new QuoteFetchTask(this, this))
                    .execute(new Investment[]{InvestmentDefaults.currentInvestment});
        }
    }

    private TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    /**
     * Receives the investment computed by the background task.
     *
     * @param result result
     */
    @Override
    public void onResult(Object result) {
        showQuote((Investment) result);
    }

    /**
     * Uses the ticker field's window token to close the soft keyboard.
     */
    public void hideKeyboard() {
        View view = tickerEdit;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Display the retrieved quote on the screen
     *
     * @param q Investment to display
     */
    public void showQuote(Investment q) {
        startPriceView.setText(q.getStartPrice());
        endPriceView.setText(q.getEndPrice());
        startInvestmentView.setText(q.getStartInvestment());
        endInvestmentView.setText(q.getEndInvestment());
        startingSharesView.setText(q.getStartShares());
        endingSharesView.setText(q.getEndShares());
        dividendView.setText(q.getDividend());
        totalReturnView.setText(q.getTotalReturnPercent());
        yearsView.setText(q.getYearsText());
    }

    /**
     * Empties the result values; the ticker name view is left as it is.
     */
    public void clearResults() {
        startPriceView.setText("");
        endPriceView.setText("");
        startInvestmentView.setText("");
        endInvestmentView.setText("");
        startingSharesView.setText("");
        endingSharesView.setText("");
        totalReturnView.setText("");
        yearsView.setText("");
        dividendView.setText("");
    }

    public void showDatePicker(View view, DateBound kind) {
        // Listener and kind are set before show; if the fragment is later recreated it restores
        // them itself in onCreateDialog.
        DialogFragment newFragment = new DatePickerFragment();
        ((DatePickerFragment) newFragment).setListener(this);
        ((DatePickerFragment) newFragment).setPickerKind(kind);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }


    /**
     * Handle the listeners for checkboxes
     *
     * @param view CheckBox
     */
    public void onCheckboxClicked(View view) {
        // Checking enables the shares field and sets reinvesting on the shared investment;
        // unchecking does the reverse.
        boolean checked = ((CheckBox) view).isChecked();
        sharesEdit.setEnabled(checked);
        InvestmentDefaults.currentInvestment.setReinvesting(checked);
    }

    @Override
    public void onError(Exception e) {
        // Shows the message of the error from QuoteFetchTask: one of its string resources or the
        // caught exception's own message.
        Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateSelected(Calendar calendar, DateBound kind) {
        // Called by DatePickerFragment once the user sets a date.
        applyPickedDate(calendar, kind);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ireturn_rel2);
        setTitle(R.string.app_name);
        appContext = this.getBaseContext();

        // TrackerActivity.tickerCollection must already be set, since its symbol array feeds the
        // autocomplete adapter below.
        TickerCollection tickerCollection = TrackerActivity.tickerCollection;
        final ArrayAdapter<String> symbolList = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, tickerCollection.getSymbolArray());

        // InvestmentDefaults.getInstance supplies dc, which the listeners pass to calculateWith.
        final InvestmentDefaults dc = InvestmentDefaults.getInstance();
        calculator = dc;

        reinvestCheckBox = (CheckBox) findViewById(R.id.checkbox_reinvest);
        reinvestCheckBox.setEnabled(false);

        tickerEdit = (AutoCompleteTextView) findViewById(R.id.auto);
        tickerEdit.setAdapter(symbolList);

        final Button          button     = (Button) findView(R.id.btn_calculate);
        final TextWatcher     textWatcher;
        final AdapterView.OnItemClickListener onItemClickListener
                = new AdapterView.OnItemClickListener() {
            // Picking a suggestion calculates at once and hides the keyboard.
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                String selectedItemText = (String) l.getItemAtPosition(position);
                if (selectedItemText != null) {
                    ReturnActivity.calculateWith(ReturnActivity.this, dc );
                    hideKeyboard();
                }

            }
        };

        textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,                                          int after) {}

            public void onTextChanged(CharSequence s, int start, int before,                                      int count) {
                // The calculate button is enabled only while the ticker text is non-empty.
                button.setEnabled(s != null && s.length() != 0);
            }

            public void afterTextChanged(Editable s) {}
        };

        tickerEdit.setOnItemClickListener(onItemClickListener);
        tickerEdit.addTextChangedListener(textWatcher);
        tickerEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter or D-pad center on key down calculates; returning true consumes the
                    // key so the field does not handle it further.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                        ReturnActivity.calculateWith(ReturnActivity.this, dc );
                        hideKeyboard();
                        return true;
                    }
                    return false;
                }
            }
        );

        tickerNameView = findTextView(R.id.invName);
        startDateEdit = (EditText) findViewById(R.id.rstart_date);
        sharesEdit = (EditText) findViewById(R.id.edit_starting_shares);
        // The shares field is seeded from AppState.savedShares, which holds the "userShares"
        // preference saved by readAndSaveShares.
        sharesEdit.setText(QuoteStripper.formatNumber(AppState.savedShares));
        endDateEdit = (EditText) findViewById(R.id.rend_date);
        startPriceView = findTextView(R.id.rstart_price);
        endPriceView = findTextView(R.id.rend_price);
        startingSharesView = findTextView(R.id.rstarting_shares);
        endingSharesView = findTextView(R.id.rending_shares);
        startInvestmentView = findTextView(R.id.rstart_investment);
        endInvestmentView = findTextView(R.id.rend_investment);
        yearsView = findTextView(R.id.ryears);
        dividendView = findTextView(R.id.rdividend);
        totalReturnView = findTextView(R.id.total_return);

        startDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v, DateBound.Start);
            }
        });
        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v, DateBound.End);
            }
        });

        sharesEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                float rtn = 0;
                // Saves the typed shares on Enter but applies them to currentInvestment only when
                // positive. Example: "0" is saved as the preference yet leaves the investment's
                // shares unchanged.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    rtn = ReturnActivity.readSharesFrom( ReturnActivity.this );
                    if (rtn > 0) InvestmentDefaults.currentInvestment.setShares(rtn);
                    return true;
                }
                return false;
            }
        });

        // Runs after both date fields are found, since it writes into them.
        showDefaultDates();

        // Same calculation as Enter in the ticker field, closing the keyboard inline.
        button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnActivity.calculateWith(ReturnActivity.this, dc );
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tickerEdit.getWindowToken(), 0);
                }
            }
        );

        MobileAdsInitializer.initialize(getApplication(), "ReturnActivity");
        loadAd();
    }

    /**
     * Static bridge used by the listeners created in onCreate.
     */
    static void calculateWith(ReturnActivity a, InvestmentDefaults d ) {
        a.calculate(d);
    }

    @Override
    public void onDestroy() {
        LinearLayout layout;
        // An existing ad view is detached from main_layout and destroyed before the activity is
        // torn down.
        if (adView != null) {
            layout = (LinearLayout) findViewById(R.id.main_layout);
            layout.removeView(adView);
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes ads only when an ad view exists.
        if (adView != null) {
            adView.resume();
        }
    }

}
