// Stand-in for MPAndroidChart (not served by any registry): the x axis of a chart and where its labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM here, where the library has five positions.
     */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
