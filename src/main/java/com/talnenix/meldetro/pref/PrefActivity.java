/*
 * Hosts a SettingsFragment as the whole screen. onCreate commits one transaction that replaces the
 * android.R.id.content container with a new fragment instance. Because replace runs on every
 * create, a recreated activity swaps any restored fragment for a fresh one.
 */
package com.talnenix.meldetro.pref;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.settings.SettingsFragment;

public class PrefActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display the fragment as the main content.
		SettingsFragment settingsFragment =  new SettingsFragment();
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        transaction.replace(android.R.id.content, settingsFragment );
	        transaction.commit();
	    }
	    @Override protected void onPause() {
	        super.onPause();
	    }


}
