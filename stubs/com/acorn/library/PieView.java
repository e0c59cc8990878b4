/*
 * Stand-in for the pie chart library's PieView (no registry serves it): draws the entries as a
 * hollow ring, clockwise from the top, each arc in proportion to its value. Entries whose value is
 * not a positive number (such as NaN) get no arc.
 */
package com.acorn.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.acorn.library.entry.HollowPieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieView extends View {
    private static final int[] COLORS = {0xFFFF8A00, 0xFF01D169, 0xFF1890FF, 0xFF9C27B0};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<HollowPieEntry> entries = new ArrayList<>();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setHollowPieEntries(List<HollowPieEntry> entries) {
        this.entries = entries;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sum = 0;
        for (HollowPieEntry entry : entries) {
            if (entry.getValue() > 0) {
                sum += entry.getValue();
            }
        }
        float ring = Math.min(getWidth(), getHeight()) / 4f;
        paint.setStrokeWidth(ring);
        oval.set(ring / 2, ring / 2, getWidth() - ring / 2, getHeight() - ring / 2);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getValue();
            if (value > 0) {
                float sweep = 360 * value / sum;
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
    }
}
