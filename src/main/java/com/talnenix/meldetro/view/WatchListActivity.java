/*
 * Shows the watch list screen: onCreate inflates the view binding, makes its toolbar the support
 * action bar, titles the screen from a string resource and turns on the Up button.
 */
package com.talnenix.meldetro.view;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityWatchListBinding;

import com.talnenix.meldetro.R;

public final class WatchListActivity extends AppCompatActivity {
    private ActivityWatchListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWatchListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The toolbar is installed first so that getSupportActionBar below returns the bar it
        // backs.
        setSupportActionBar(binding.toolbar);
        setTitle(getString(R.string.title_activity_watch_list));

        // The action bar may be null, so it is checked before turning on its Up button.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
