package com.talnenix.meldetro.model

/**
 * True when the ticker is quoted in pence ("GBp", lower-case p), whose amounts are divided by 100
 * to give pounds.
 */
fun isUKPence(ticker: Ticker): Boolean = ticker.currency == "GBp"
