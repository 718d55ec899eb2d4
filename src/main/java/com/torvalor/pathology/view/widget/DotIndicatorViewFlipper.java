/*
 * Draws one dot per child on top of the flipper after the children are drawn. The dot of the
 * displayed child uses paintCurrent and every other dot uses paintNormal. The two paint setters
 * redraw at once.
 */
package com.torvalor.pathology.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that draws one dot per page along its bottom edge, the shown page in the current
 * paint and the others in the normal paint.
 */
public class DotIndicatorViewFlipper extends ViewFlipper {

    private float radius = 5;
    private float margin = 5;
    private Paint paintCurrent = new Paint();
    private Paint paintNormal = new Paint();

    public DotIndicatorViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setPaintCurrent(Paint paintCurrent) {
        this.paintCurrent = paintCurrent;
        invalidate();
    }

    public void setPaintNormal(Paint paintNormal) {
        this.paintNormal = paintNormal;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        float step = 2 * radius + margin;
        // The dots and the gaps between them are step * count - margin wide; that width is
        // centred, and adding radius gives the first centre. For example, width 100, radius 5,
        // margin 5 and three children give step 15, x = (100 - 45 + 5) / 2 + 5 = 35, and centres
        // at 35, 50 and 65.
        float x = (getWidth() - step * count + margin) / 2 + radius;
        // The bottom of each dot sits margin pixels above the bottom edge.
        float y = getHeight() - margin - radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == getDisplayedChild() ? paintCurrent : paintNormal);
        }
    }
}
