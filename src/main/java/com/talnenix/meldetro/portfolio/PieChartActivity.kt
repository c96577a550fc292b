/*
 * Shows the tickers passed in the intent as a pie chart under the title "Portfolio value". It
 * inflates the layout through view binding, sets up the toolbar with an up button and hands the
 * chart view and ticker list to PieChartStyler.
 */
package com.talnenix.meldetro.portfolio

import android.os.Bundle
import android.os.Parcelable
import app.binding.PieChartBinding
import app.portfolio3.PieChartStyler
import androidx.appcompat.app.AppCompatActivity
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection

class PieChartActivity : AppCompatActivity() {
    private var tickers: MutableList<Ticker>? = null
    private lateinit var binding: PieChartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PieChartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The extra under "tc_key" must be a TickerCollection. If it is missing or of another
        // type, the cast throws and the screen does not open.
        val tc = intent.getParcelableExtra<Parcelable>("tc_key") as TickerCollection
        tickers = tc.tickerList
        val pieChart = binding.pieChart
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tickers?.let { PieChartStyler("Portfolio value").render(pieChart, it) }
    }

    companion object {
        private const val TAG = "PieChart"
    }
}
