package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

/**
 * Used for indexing JSON
 */
data class QuoteResponse(
    @SerializedName("quoteResponse")
    val quoteResponse: QuoteResult
)
