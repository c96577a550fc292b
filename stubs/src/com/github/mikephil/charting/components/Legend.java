// Stand-in for MPAndroidChart (not served by any registry): where and how a chart's legend is laid out.
// The plain drawing here draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * The library's enums also hold TOP/CENTER, LEFT/RIGHT and VERTICAL.
     */
    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }
}
