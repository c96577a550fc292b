/*
 * Sets up the screen from its view binding and toolbar, shows an Up arrow, lets the hosted
 * fragment set the toolbar title through updateTitle, and finishes on Up.
 */
package com.talnenix.meldetro.portfolio.stockdividend

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivityStockDividendBinding

/**
 * Holding detail screen: hosts StockDividendActivityFragment3, which reads the holding from the
 * extra "com.div.tracker.portfolio.ticker" and sets the result the portfolio screen reads.
 */
class StockDividendActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: ActivityStockDividendBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStockDividendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar must become the action bar before supportActionBar is used, or that property
        // stays null and the Up arrow and titles are skipped.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Shows the holding's name in the toolbar. */
    fun updateTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes this screen, so the result set by the fragment reaches the calling screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
