package com.talnenix.meldetro.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stock Splits
 *
 * @property date Date of the split
 * @property before Ratio before split (denominator of ratio)
 * @property after Ratio after split (numerator of ratio)
 */
data class StockSplit(
    val date: Date,
    val before: Before,
    val after: After
) : Serializable {

    /**
     * [getRatio] divides the after value by the before value to give the split multiplier.
     *
     * @return the After divided by the Before, or 1 if either is not positive
     */
    fun getRatio(): Float {
        // A zero or negative side would give a meaningless or infinite multiplier, so such splits
        // count as 1, meaning no change.
        return if (before.toInt() <= 0 || after.toInt() <= 0) {
            1f
        } else {
            (after.toInt()) / (before.toFloat())
        }
    }

    /**
     * [toString] Formats the output using [SimpleDateFormat] to give
     * the date in ISO format.
     *
     * @return [String] form of [StockSplit]
     */
    override fun toString(): String {
        // A new formatter each call, with a fixed locale so digits stay ASCII; 2-for-1 prints like
        // "2020-08-31 - 2/1".
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return String.format("%s - %s/%s", sdf.format(date), after.toInt(), before.toInt())
    }

}
