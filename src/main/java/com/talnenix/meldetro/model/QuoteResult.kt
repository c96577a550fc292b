package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

/**
 * Used for indexing JSON
 * @property items List<QuoteObject>
 * @property error String
 */
data class QuoteResult(
    @SerializedName("result")
    val items: List<QuoteObject>,
    @SerializedName("error")
    val error: String
)
