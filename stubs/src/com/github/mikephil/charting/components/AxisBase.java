// Stand-in for MPAndroidChart (not served by any registry): an axis and how its labels are made.
// The plain drawing here draws no axis labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public void setValueFormatter(ValueFormatter formatter) {
    }
}
