/*
 * Lets the user tick countries in a list and saves the ticks to preferences when back is pressed.
 * setupList loads every country from SortedCountries, marks those whose codes are in the saved
 * selection, and binds them to a CountryAdapter. Row checkboxes and a select-all box write
 * straight into the Country objects the adapter holds. onBackPressed hands the adapter's list to
 * CurrencyPrefs, so it relies on setupList having run in onCreate.
 */
package com.talnenix.meldetro.pref;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Country;
import com.talnenix.meldetro.model.SortedCountries;

import prefs.CurrencyPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CountryListActivity extends Activity {
	private CountryAdapter adapter = null;

	/**
	 * When no saved selection exists (codes is null), countries keep the checked state that fetch
	 * gave them. Example: saved codes {"DE"} clear every tick, then tick each country whose code
	 * equals "DE".
	 */
	private void setupList() {		
		Set<String> codes = CurrencyPrefs.getSelectedCountries(getApplicationContext());		
		SortedCountries repo = new SortedCountries();
		List<Country> all = repo.fetch();

        if (codes!=null) {
        	// all the checks off. Set them according to preferences
        	for (Country c : all)
        		c.setChecked(false);
        	
        for (String s : codes) {        	
        	for (Country c : all) {
        		if ( c.getCode().equals(s) ) {
        			c.setChecked(true);
        		}        		
        	}     	
        }
		}
		adapter = new CountryAdapter(this, R.layout.country_info, all);
 
        // DataBind ListView with items from ArrayAdapter 
        ListView lv = (ListView) findViewById(R.id.listView1);
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			Country c = (Country) parent.getItemAtPosition(position);		
			}        	
        });
        
        final CheckBox box = (CheckBox) findViewById(R.id.selectAll);
        box.setOnClickListener(new View.OnClickListener() {
				  @Override public void onClick(View v) {
					  // Copies the select-all box's state into every item, then redraws so visible
					  // rows pick up the new ticks.
					  boolean mark = box.isChecked();
					  for (Country i : adapter.items) {
						  i.setChecked(mark);
					  }
					  adapter.notifyDataSetChanged();					  
				  }});


	}

	private class CountryAdapter extends ArrayAdapter<Country> {
		/**
		 * A new list holding the same Country objects passed to the constructor. getView reads
		 * from it and onBackPressed saves it, so ticks made anywhere show up here.
		 */
		public ArrayList<Country> items;
		private Context context;

		public CountryAdapter(Context context, int textViewResourceId,
				List<Country> countries) {
			super(context, textViewResourceId, countries);
			this.context = context;
			this.items = new ArrayList<Country>();
			this.items.addAll(countries);
		}

		public final class ViewHolder {
			private TextView codeView;
			private CheckBox checkBox;
		}

		/**
		 * Reuses recycled rows through a ViewHolder stored as the view's tag. The checkbox click
		 * listener is attached only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.country_info, null);

				holder = new ViewHolder();
				holder.codeView = (TextView) convertView.findViewById(R.id.code);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				holder.checkBox.setOnClickListener(new View.OnClickListener() {  
					public void onClick(View arg) {  
						CheckBox cb = (CheckBox) arg;  
						Country c = (Country) cb.getTag();   
						c.setChecked(cb.isChecked());
					}  
				});  
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Country country = items.get(position);
			holder.codeView.setText( country.getName()); 
			holder.checkBox.setChecked(country.isChecked());
			// The tag is reset on every bind, so a recycled row's listener updates the country it
			// currently shows rather than the one it was first built for.
			holder.checkBox.setTag(country);

			return convertView;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_exchange);

		setupList();
	}
	
	@Override protected void onPause() {
	    super.onPause();
	}
	@Override
	public void onBackPressed() {
	   super.onBackPressed();
	   // Runs after super.onBackPressed, saving the full list with the current checked states of
	   // all countries.
	   CurrencyPrefs.saveCountries(getApplicationContext(), adapter.items);
	}
}
