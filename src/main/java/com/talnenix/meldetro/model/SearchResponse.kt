package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

/**
 * [SearchResponse] can contain multiple items from a search
 *
 * @property items List of items from search
 */
data class SearchResponse(
    @SerializedName("suggestionTitleAccessor")
    val suggestionTitleAccessor: String,
    @SerializedName("suggestionMeta")
    val suggestionMeta: List<String>,
    @SerializedName("hiConf")
    val hiConf: Boolean,
    @SerializedName("items")
    val items: List<Items>
)
