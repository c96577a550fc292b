/*
 * Up needs a non-negative percent change and change text that does not start with a minus, so 0.0
 * with "-0.01" is down. colorFor returns a resource id, not a colour value.
 */
package trend

import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Index

/**
 * The direction of a market index's day (its change is zero or more: up) and the colour that
 * shows it.
 */
object TrendColor {
    fun isUp(index: Index): Boolean = index.percentChangeD >= 0.0 && !index.change.trim().startsWith("-")

    fun colorFor(isUp: Boolean): Int = if (isUp) R.color.trend_up else R.color.trend_down
}
