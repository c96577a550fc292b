/*
 * Lets the user search for ticker symbols while typing and returns the chosen symbol to the
 * activity that started it. Each text change starts a background task that uppercases and rewrites
 * the query, fetches search results over HTTP, parses them and keeps only entries whose exchange
 * is in the saved exchange list. The results are then installed as the dropdown's adapter on the
 * UI thread. Picking a dropdown entry or pressing Done finishes the activity with RESULT_OK and a
 * "Symbol" extra.
 */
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

import app.dividend3.FinanceUrls;
import app.network2.HttpFetcher;
import app.parser.TickerParser;
import app.ui.TickerInfoAdapter;
import com.talnenix.meldetro.model.Items;
import prefs.CurrencyPrefs;

import java.util.ArrayList;
import java.util.List;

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
        // Exchange codes from preferences; each search task uses them as its filter, and a null or
        // empty list turns filtering off.
        watchlist = CurrencyPrefs.get(appContext).exchanges();

        suggestions = new ArrayList<String>();

        searchField = (AutoCompleteTextView) findViewById(R.id.auto_edit);
        searchField.requestFocus();
        // A threshold of 1 lets the dropdown open after a single typed character.
        searchField.setThreshold(1);
        searchField.addTextChangedListener(textWatcher);
        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds Items entries, which onPostExecute
                // guarantees by installing a TickerInfoAdapter.
                Items selected = (Items)parent.getItemAtPosition(position);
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
                // Done returns the typed text uppercased even if no suggestion matches it, so
                // "abc" comes back as "ABC".
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    Intent returnIntent = new Intent();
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
            // Every change starts its own task, so several lookups can run at once and each one
            // replaces the adapter when it finishes.
            new SymbolSearchTask(watchlist).execute(key);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no-op
        }
    };

    // Lookup symbol quotes
    class SymbolSearchTask extends AsyncTask<String, String, List<Items>> {
        private List<String> filter;
        SymbolSearchTask(List<String> filterTickers)
        {
            this.filter = filterTickers;
        }
        @Override
        protected List<Items> doInBackground(String... query) {
            List<Items> result = new ArrayList<Items>();
            String queryString = query[0];
            // An empty query returns null rather than an empty list, so onPostExecute leaves the
            // current suggestions in place.
            if (queryString.length()<1)
                return null;
            queryString = queryString.toUpperCase();

            // String.replace rewrites every ".UN." occurrence, so "ABC.UN.TO" becomes "ABC-UN.TO".
            if (queryString.contains(".UN."))
                queryString = queryString.replace(".UN.", "-UN.");
            // class B suffix: ".B.TO" becomes "-B.TO"
            if (queryString.endsWith(".B.TO"))
                queryString = queryString.replace(".B.TO", "-B.TO");

            try {
                String searchUrl = new FinanceUrls().getSearchUrl() + queryString;
                String normalized = HttpFetcher.fetchUrl(searchUrl).trim();
                 // A blank first response triggers one retry of the same URL through the
                 // cookie-aware fetch.
                 if (normalized.equals(""))
                 {
                     normalized = HttpFetcher.fetchUrlWithCookie(appContext, searchUrl).trim();
                 }

                result = filterByWatchlist(TickerParser.parseTickerList(normalized));
            }
            catch (Exception e)
            {
                // On any fetch or parse failure, result is still the empty list created above, so
                // an empty adapter replaces the suggestions.
                Log.w("Error", e.getMessage() != null ? e.getMessage() : e.toString());
            }
            return result;
        }
        /**
         * Keeps items whose exchange code is in the filter list; with filter ["A"], an item on
         * exchange "A" is kept and one on "B" is dropped, while a null or empty filter returns the
         * input list itself.
         */
        List<Items> filterByWatchlist(List<Items> result)
        {
            List<Items> filtered = new ArrayList<Items>();
            if (filter==null)
                return result;
            if (filter.size()<=0)
                return result;
            for (Items item:result)
            {
                String e = item.getSymbol() + "---" + item.getExch();
                if (filter.contains(item.getExch()))
                    filtered.add(item);
            }
            return filtered;
        }
        @Override
        protected void onPostExecute(List<Items> results) {

            // Null only comes from an empty query; an empty list still installs an adapter, which
            // clears the dropdown.
            if (results!=null)
            {
                TickerInfoAdapter newAdapter =new TickerInfoAdapter
                        (getApplicationContext(), R.layout.item, results);
                searchField.setAdapter(newAdapter);
                newAdapter.notifyDataSetChanged();
            }
        }
    }
}
