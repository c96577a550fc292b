package com.talnenix.meldetro.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a_2;

import app.binding.ActivityWatchListBinding;

import com.talnenix.meldetro.R;

/**
 * Hosts the watch list screen; the view binding is inflated before setContentView so that
 * binding.toolbar exists when it is handed over.
 */
public final class WatchListActivity extends AppCompatActivity {
    private ActivityWatchListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWatchListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        B0(binding.toolbar);
        setTitle(getString(R.string.title_activity_watch_list));

        // The action bar may be null, so it is checked before calling s(true) on it.
        a_2 actionBar = s0();
        if (actionBar != null) actionBar.s(true);
    }
}
