/*
 * Maps one quote entry from JSON through Gson, with each property bound to its JSON key by
 * @SerializedName, so Kotlin names can change without breaking parsing. Times, prices, volume and
 * dividend figures arrive as Long, Double and Boolean values.
 */
package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

/**
 * The class has no default values, so Gson fills it without a constructor; a missing key leaves
 * numbers at zero, tradeable false and strings null.
 */
data class QuoteObject2(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("symbol")
    val symbol: String,
    @SerializedName("shortName")
    val shortName: String,
    @SerializedName("exchange")
    val exchange: String,
    @SerializedName("longName")
    val longName: String,
    @SerializedName("market")
    val market: String,
    @SerializedName("tradeable")
    val tradeable: Boolean,
    @SerializedName("regularMarketTime")
    val regularMarketTime: Long,
    @SerializedName("regularMarketPrice")
    val regularMarketPrice: Double,
    @SerializedName("regularMarketVolume")
    val regularMarketVolume: Long,
    @SerializedName("dividendDate")
    val dividendDate: Long,
    @SerializedName("trailingAnnualDividendRate")
    val trailingAnnualDividendRate: Double,
    @SerializedName("trailingAnnualDividendYield")
    val trailingAnnualDividendYield: Double
)
