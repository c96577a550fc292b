/*
 * Pairs a numeric id with a label and its value, both strings.
 */
package com.talnenix.meldetro.model

data class IndexDetail(
    val id: Int,
    val label: String,
    val value: String
)
