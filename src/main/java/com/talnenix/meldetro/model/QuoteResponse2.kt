package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

/**
 * Used for indexing JSON
 *
 * @property result list of quotes returned
 * @property error [String] of errors, if any
 */
data class QuoteResponse2(
    @SerializedName("result")
    val result: List<QuoteObject>,
    @SerializedName("error")
    val error: String
)
