/*
 * Top-level JSON wrapper whose quoteResponse key Gson maps to a QuoteResponse2.
 */
package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

data class Json4Kotlin_Base(
    @SerializedName("quoteResponse")
    val quoteResponse: QuoteResponse2
)
