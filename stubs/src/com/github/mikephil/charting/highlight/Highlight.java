// Stand-in for MPAndroidChart (not served by any registry): a selected value (none is drawn here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
