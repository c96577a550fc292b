// Stand-in for MPAndroidChart (not served by any registry): labels a value as a percentage (the
// plain drawing here draws no value labels).
package com.github.mikephil.charting.formatter;

/**
 * Leaves values unformatted here, while the library's version formats them and adds a percent
 * sign.
 */
public class PercentFormatter extends ValueFormatter {
}
