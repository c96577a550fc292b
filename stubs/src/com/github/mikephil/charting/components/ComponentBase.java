// Stand-in for MPAndroidChart (not served by any registry): what every chart part (legend, description, axis) has.
// The plain drawing here uses none of these settings.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
