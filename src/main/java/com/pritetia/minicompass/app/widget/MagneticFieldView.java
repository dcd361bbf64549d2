/*
 * Shows magnetic field strength through a MagneticFieldDial renderer. setFieldStrength passes new
 * values to it and invalidates, onLayout passes the size on each layout pass, and onDraw delegates
 * to it.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view which renders a magnetic field graphic.
 */
public class MagneticFieldView extends View {
    /**
     * Last value passed to the dial; starts at 0.
     */
    private float fieldStrength;
    private WidgetRenderer<Float> indicator;

    public MagneticFieldView(Context context) {
        super(context);
        initialize(context);
    }

    public MagneticFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MagneticFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        indicator = new MagneticFieldDial(context);
    }

    /**
     * Changes the magnetic field strength to a new value.
     *
     * @param fieldStrength The new value.
     */
    public void setFieldStrength(float fieldStrength) {
        // Compares whole units only: 45.2 followed by 45.9 is skipped, and the dial keeps 45.2. A
        // first value between -1 and 1 exclusive is skipped too, since the field starts at 0.
        if ((int) this.fieldStrength != (int) fieldStrength) {
            this.fieldStrength = fieldStrength;
            indicator.setValue(fieldStrength);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sends the size on every layout pass, not only when it changed.
        indicator.onSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square sizing from the smaller offered side, unless a spec is EXACTLY.
        int minDim = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        int widthSize = resolveSize(minDim, widthMeasureSpec);
        int heightSize = resolveSize(minDim, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

}
