/*
 * Groups a symbol and description with a Float dividend amount.
 */
package com.talnenix.meldetro.model

data class CustomDividend(
    val symbol: String,
    val description: String,
    val dividend: Float
)
