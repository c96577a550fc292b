package com.talnenix.meldetro.pref;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Hosts the settings fragment as the whole screen.
 */
public class PrefActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display the fragment as the main content.
		SettingsFragment settingsFragment =  new SettingsFragment();
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        // Replace rather than add, so the fragment fills the content area on its own.
	        transaction.replace(android.R.id.content, settingsFragment );
	        transaction.commit();
	    }
	    @Override protected void onPause() {
	        super.onPause();
	    }


}
