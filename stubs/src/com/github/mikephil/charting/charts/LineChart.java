// Stand-in for MPAndroidChart (not served by any registry): a line chart view; each data set is drawn as a
// plain polyline across the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        for (LineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n < 2) continue;
            // Each set is scaled to its own x and y range across the whole view, where the library
            // maps all sets through shared axes and leaves room for labels.
            float xMin = set.getXMin(), xSpan = Math.max(set.getXMax() - xMin, 1e-6f);
            float yMin = set.getYMin(), ySpan = Math.max(set.getYMax() - yMin, 1e-6f);
            paint.setColor(set.getColor(0));
            float[] points = new float[(n - 1) * 4];
            for (int i = 0; i < n - 1; i++) {
                Entry a = set.getEntryForIndex(i), b = set.getEntryForIndex(i + 1);
                points[i * 4] = (a.getX() - xMin) / xSpan * getWidth();
                points[i * 4 + 1] = getHeight() - (a.getY() - yMin) / ySpan * getHeight();
                points[i * 4 + 2] = (b.getX() - xMin) / xSpan * getWidth();
                points[i * 4 + 3] = getHeight() - (b.getY() - yMin) / ySpan * getHeight();
            }
            canvas.drawLines(points, paint);
        }
    }
}
