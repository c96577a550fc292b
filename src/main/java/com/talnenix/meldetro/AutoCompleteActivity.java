package com.talnenix.meldetro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnenix.meldetro.e0.QuoteFetcher;
import com.talnenix.meldetro.e0.QuoteParser;
import com.talnenix.meldetro.g0.SymbolItem;
import com.talnenix.meldetro.h0.StringHelper;
import com.talnenix.meldetro.pref.DividendPrefs;
import com.talnenix.meldetro.pref.PrefHelper;
import com.talnenix.meldetro.v.TickerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for picking a ticker symbol; it returns the chosen symbol to the caller in the
 * "Symbol" extra with RESULT_OK.
 */
public class AutoCompleteActivity extends AppCompatActivity
{
    Context appContext = null;

    List<String> suggestions;
    List<String> watchlist;
    public AutoCompleteTextView searchField;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_text);
        appContext = getApplicationContext();
        setTitle(R.string.app_name);
        // Watchlist is read once at creation; edits made elsewhere while this screen is open are
        // not seen by the search filter.
        watchlist = PrefHelper.toList(DividendPrefs.PrefReader.read(appContext));

        suggestions = new ArrayList<String>();

        searchField = (AutoCompleteTextView) findViewById(R.id.auto_edit);
        searchField.requestFocus();
        // A threshold of 1 shows the dropdown after the first typed character.
        searchField.setThreshold(1);
        searchField.addTextChangedListener(textWatcher);
        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds SymbolItem entries, which onPostExecute
                // guarantees by installing a TickerAdapter.
                SymbolItem selected = (SymbolItem)parent.getItemAtPosition(position);
                if (selected!=null)
                {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Symbol", selected.getSymbol());
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    Intent returnIntent = new Intent();
                    // Pressing Done returns the raw typed text upper-cased, without checking that
                    // it matches any suggestion.
                    returnIntent.putExtra("Symbol", searchField.getText().toString().toUpperCase());
                    setResult(RESULT_OK,returnIntent);
                    finish();
                    return true;
                }
                return false;
            }
        });

    }

    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String key = s.toString();
            // skip input containing a double quote
            if (key.contains("\""))
                return;
            // Each keystroke starts its own task, and tasks may finish out of order, so an older
            // query's results can replace newer ones.
            new SymbolSearchTask(watchlist).execute(key);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no-op
        }
    };

    // Lookup symbol quotes
    class SymbolSearchTask extends AsyncTask<String, String, List<SymbolItem>> {
        private List<String> filter;
        SymbolSearchTask(List<String> filterTickers)
        {
            this.filter = filterTickers;
        }
        @Override
        protected List<SymbolItem> doInBackground(String... query) {
            List<SymbolItem> result = new ArrayList<SymbolItem>();
            String queryString = query[0];
            // Empty input returns null, which onPostExecute treats as "keep the current adapter".
            if (queryString.length()<1)
                return null;
            queryString = queryString.toUpperCase();

            // Example: "RY.UN.TO" becomes "RY-UN.TO" before lookup.
            if (queryString.contains(".UN."))
                queryString = queryString.replace(".UN.", "-UN.");
            // class B suffix: ".B.TO" becomes "-B.TO"
            if (queryString.endsWith(".B.TO"))
                queryString = queryString.replace(".B.TO", "-B.TO");

            try {
                String normalized = StringHelper.normalize(QuoteFetcher.fetchRaw(queryString));
                 // An empty primary response falls back to the alternate source.
                 if (normalized.equals(""))
                 {
                     normalized = StringHelper.normalize(QuoteFetcher.fetchAlternate(queryString));
                 }

                result = filterByWatchlist(QuoteParser.parse(normalized));
            }
            catch (Exception e)
            {
                // On any failure the empty list is returned, so the dropdown is cleared rather
                // than left unchanged.
                Log.w("Error", e.getMessage() != null ? e.getMessage() : e.toString());
            }
            return result;
        }
        List<SymbolItem> filterByWatchlist(List<SymbolItem> result)
        {
            List<SymbolItem> filtered = new ArrayList<SymbolItem>();
            // A null or empty watchlist disables filtering and all results are shown.
            if (filter==null)
                return result;
            if (filter.size()<=0)
                return result;
            for (SymbolItem item:result)
            {
                String e = item.getSymbol() + "---" + item.getTicker();
                // Only results whose ticker is already on the watchlist are kept.
                if (filter.contains(item.getTicker()))
                    filtered.add(item);
            }
            return filtered;
        }
        @Override
        protected void onPostExecute(List<SymbolItem> results) {

            if (results!=null)
            {
                TickerAdapter newAdapter =new TickerAdapter
                        (getApplicationContext(), R.layout.item, results);
                // A fresh adapter is installed per result set instead of mutating the old one.
                searchField.setAdapter(newAdapter);
                newAdapter.notifyDataSetChanged();
            }
        }
    }
}
