/*
 * Shows a sensor accuracy value through a WidgetRenderer: an AccuracyDial, or an AccuracyBar in
 * simple mode. setAccuracy hands the value to the renderer and invalidates, onLayout passes the
 * size, and onDraw delegates. Both the value and the size must reach a renderer before it draws.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view which renders an accuracy graphic, for displaying the accuracy of a
 * sensor.
 */
public class AccuracyView extends View {
    private boolean simpleMode = false;

    private int accuracy = 0;

    private WidgetRenderer<Integer> indicator;

    public AccuracyView(Context context) {
        super(context);
        initialize(context);
    }

    public AccuracyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AccuracyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        // Field initializers have already run here, so simpleMode is still false and construction
        // always picks AccuracyDial.
        indicator = simpleMode ? new AccuracyBar(context) : new AccuracyDial(context);
    }

    /**
     * Changes the accuracy level for this view.
     *
     * @param accuracy The new accuracy constant.
     */
    public void setAccuracy(int accuracy) {
        // Redraws only on a real change. A first call with 0 is skipped because accuracy already
        // starts at 0.
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy;
            indicator.setValue(accuracy);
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
        indicator.onSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Squares the view to the smaller offered side unless a spec is EXACTLY; in that case
        // resolveSize keeps that spec's size.
        int minDim = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        int widthSize = resolveSize(minDim, widthMeasureSpec);
        int heightSize = resolveSize(minDim, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setSimpleMode(boolean simpleMode) {
        if (this.simpleMode != simpleMode) {
            this.simpleMode = simpleMode;
            // Replacing the renderer drops its value and size. The current accuracy is set again
            // here, and requestLayout lets onLayout pass the size.
            indicator = this.simpleMode ? new AccuracyBar(getContext()) : new AccuracyDial(getContext());
            indicator.setValue(accuracy);
            requestLayout();
        }
    }
}
