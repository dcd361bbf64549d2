/*
 * Shows a tilt reading by turning pitch and roll into a point and handing it to an
 * AccelerometerRenderer, which draws it. setTilt and setTiltRaw update the shared tiltPoint, pass
 * it to the renderer and invalidate. onLayout derives the scale fields from the width and gives
 * the renderer its size, and onDraw only delegates. setSimpleMode swaps in a new renderer, so the
 * point and size have to reach it again.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.minicompass.util.DimensionUtils;

/**
 * A custom view which displays a single accelerometer reading.
 */
public class AccelerometerView extends View {
    private float pitch = 0.0f;
    private float roll = 0.0f;

    /**
     * Starting size, used only until the first onLayout replaces radius and angleScale with
     * width-based values.
     */
    private int radius = (int) DimensionUtils.dpToPx(50);
    /**
     * Chosen so that angleScale * atan(x) never exceeds radius in magnitude, because atan stays
     * below PI/2.
     */
    private float angleScale = (float) (radius / (Math.PI / 2));
    /**
     * Pixels per raw unit, width / 10 after layout. It is 0 before the first layout, so setTiltRaw
     * then yields the point (0, 0).
     */
    private int scale;

    private PointF tiltPoint;
    private boolean simpleMode = false;

    private AccelerometerRenderer dial;

    public AccelerometerView(Context context) {
        super(context);
        initialize(context);
    }

    public AccelerometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AccelerometerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        tiltPoint = new PointF(0, 0);
        dial = new AccelerometerRenderer(context, simpleMode);
    }

    /**
     * Set the tilt of the device for this view.
     *
     * @param pitch Pitch in degrees.
     * @param roll  Roll in degrees.
     */
    public void setTilt(float pitch, float roll) {
        // Compares truncated whole degrees, so a change that keeps the integer part (30.2 to 30.8)
        // is skipped and the old values stay stored.
        if ((int) this.roll == (int) pitch && (int) this.pitch == (int) roll) {
            return; // This value hasn't changed, so nothing to do.
        }

        this.roll = pitch;
        this.pitch = roll;

        // This local radius shadows the field. Example: width 200 and roll 30 give x = 74 *
        // cos(60°) = 37. The y coordinate comes from pitch in the same way.
        float radius = (getWidth() * 0.37f);
        tiltPoint.set(radius * (float) Math.cos(Math.toRadians(90.f - roll)),
                radius * (float) Math.cos(Math.toRadians(90.f - pitch)));
        dial.setValue(tiltPoint);

        invalidate();
    }

    /**
     * Set the tilt of the device for this view, with an unscaled (raw) value.
     *
     * @param pitch Raw pitch value.
     * @param roll  Raw roll value.
     */
    public void setTiltRaw(float pitch, float roll) {
        // Scaling by 1000 makes the skip test work at thousandths of a raw unit instead of whole
        // units.
        if ((int) this.roll == (int) (pitch * 1000) && (int) this.pitch == (int) (roll * 1000)) {
            return; // This value hasn't changed, so nothing to do.
        }

        this.roll = pitch * 1000;
        this.pitch = roll * 1000;
        // Example after a layout at width 200: radius 100, angleScale about 63.66 and scale 20. A
        // raw pitch of 1.0 gives atan(20 / 63.66), about 0.305, and times 63.66 that is about 19.4
        // px. Large inputs level off below 100 px.
        tiltPoint.set(
                (float) (angleScale * Math.atan(pitch * scale / angleScale)),
                (float) (angleScale * Math.atan(roll * scale / angleScale)));
        dial.setValue(tiltPoint);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dial.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed on every layout pass so setTiltRaw always works from the current width.
        radius = getWidth() / 2;
        angleScale = (float) (radius / (Math.PI / 2));
        scale = getWidth() / 10;

        dial.onSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Asks for a square the size of the smaller offered side. resolveSize still gives way to
        // an EXACTLY spec, so the view can end up non-square.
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
            // The fresh renderer starts without the current point or size. The point is set here,
            // and requestLayout leads to onLayout passing the size.
            dial = new AccelerometerRenderer(getContext(), simpleMode);
            dial.setValue(tiltPoint);
            requestLayout();
        }
    }
}
