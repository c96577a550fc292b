/*
 * Holds one market quote record as Gson reads it from JSON, with one read-only property per key
 * and the @SerializedName value matching each JSON key exactly. Gson fills the properties by
 * reflection when a response is parsed, and the rest of the program then reads them as a plain
 * value. Because the class is a data class, two quotes with the same values in every property are
 * equal, and copy() gives a changed instance while the original stays the same.
 */
package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

data class QuoteObject(

    @SerializedName("language")
    val language: String,

    @SerializedName("region")
    val region: String,

    @SerializedName("quoteType")
    val quoteType: String,

    @SerializedName("quoteSourceName")
    val quoteSourceName: String,

    @SerializedName("triggerable")
    val triggerable: Boolean,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("forwardPE")
    val forwardPE: Double,

    @SerializedName("priceToBook")
    val priceToBook: Double,

    @SerializedName("sourceInterval")
    val sourceInterval: Int,

    @SerializedName("exchangeDataDelayedBy")
    val exchangeDataDelayedBy: Int,

    @SerializedName("tradeable")
    val tradeable: Boolean,

    @SerializedName("shortName")
    val shortName: String,

    @SerializedName("regularMarketChange")
    val regularMarketChange: Double,

    @SerializedName("regularMarketChangePercent")
    val regularMarketChangePercent: Double,

    @SerializedName("regularMarketTime")
    val regularMarketTime: Long,

    @SerializedName("regularMarketPrice")
    val regularMarketPrice: Double,

    @SerializedName("regularMarketDayHigh")
    val regularMarketDayHigh: Double,

    @SerializedName("regularMarketDayRange")
    val regularMarketDayRange: String,

    @SerializedName("regularMarketDayLow")
    val regularMarketDayLow: Double,

    @SerializedName("regularMarketVolume")
    val regularMarketVolume: Int,

    @SerializedName("regularMarketPreviousClose")
    val regularMarketPreviousClose: Double,

    @SerializedName("bid")
    val bid: Double,

    @SerializedName("ask")
    val ask: Double,

    @SerializedName("fullExchangeName")
    val fullExchangeName: String,

    @SerializedName("financialCurrency")
    val financialCurrency: String,

    @SerializedName("regularMarketOpen")
    val regularMarketOpen: Double,

    @SerializedName("averageDailyVolume3Month")
    val averageDailyVolume3Month: Int,

    @SerializedName("averageDailyVolume10Day")
    val averageDailyVolume10Day: Int,

    @SerializedName("fiftyTwoWeekLowChange")
    val fiftyTwoWeekLowChange: Double,

    @SerializedName("fiftyTwoWeekLowChangePercent")
    val fiftyTwoWeekLowChangePercent: Double,

    @SerializedName("fiftyTwoWeekRange")
    val fiftyTwoWeekRange: String,

    @SerializedName("fiftyTwoWeekHighChange")
    val fiftyTwoWeekHighChange: Double,

    @SerializedName("fiftyTwoWeekHighChangePercent")
    val fiftyTwoWeekHighChangePercent: Double,

    @SerializedName("fiftyTwoWeekLow")
    val fiftyTwoWeekLow: Double,

    @SerializedName("fiftyTwoWeekHigh")
    val fiftyTwoWeekHigh: Double,

    @SerializedName("dividendDate")
    val dividendDate: Int,

    @SerializedName("earningsTimestamp")
    val earningsTimestamp: Int,

    @SerializedName("earningsTimestampStart")
    val earningsTimestampStart: Int,

    @SerializedName("earningsTimestampEnd")
    val earningsTimestampEnd: Int,

    @SerializedName("trailingAnnualDividendRate")
    val trailingAnnualDividendRate: Double,

    @SerializedName("trailingPE")
    val trailingPE: Double,

    @SerializedName("trailingAnnualDividendYield")
    val trailingAnnualDividendYield: Double,

    @SerializedName("epsTrailingTwelveMonths")
    val epsTrailingTwelveMonths: Double,

    @SerializedName("epsForward")
    val epsForward: Double,

    @SerializedName("epsCurrentYear")
    val epsCurrentYear: Double,

    @SerializedName("priceEpsCurrentYear")
    val priceEpsCurrentYear: Double,

    @SerializedName("sharesOutstanding")
    val sharesOutstanding: Long,

    @SerializedName("bookValue")
    val bookValue: Double,

    @SerializedName("fiftyDayAverage")
    val fiftyDayAverage: Double,

    @SerializedName("fiftyDayAverageChange")
    val fiftyDayAverageChange: Double,

    @SerializedName("fiftyDayAverageChangePercent")
    val fiftyDayAverageChangePercent: Double,

    @SerializedName("twoHundredDayAverage")
    val twoHundredDayAverage: Double,

    @SerializedName("twoHundredDayAverageChange")
    val twoHundredDayAverageChange: Double,

    @SerializedName("twoHundredDayAverageChangePercent")
    val twoHundredDayAverageChangePercent: Double,

    @SerializedName("marketCap")
    val marketCap: Long,

    @SerializedName("marketState")
    val marketState: String,

    @SerializedName("firstTradeDateMilliseconds")
    val firstTradeDateMilliseconds: Long,

    @SerializedName("priceHint")
    val priceHint: Int,

    @SerializedName("exchange")
    val exchange: String,

    @SerializedName("longName")
    val longName: String,

    @SerializedName("messageBoardId")
    val messageBoardId: String,

    @SerializedName("exchangeTimezoneName")
    val exchangeTimezoneName: String,

    @SerializedName("exchangeTimezoneShortName")
    val exchangeTimezoneShortName: String,

    @SerializedName("gmtOffSetMilliseconds")
    val gmtOffSetMilliseconds: Int,

    @SerializedName("market")
    val market: String,

    @SerializedName("symbol")
    val symbol: String
)
