package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.util.TypedValue;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.util.DimensionUtils;

/**
 * Semicircular dial that shows sensor accuracy 0 to 3 as a filled arc plus a text label.
 */
public class AccuracyDial implements WidgetRenderer<Integer> {

    private float size;
    private Paint textPaint, arcPaint, valuePaint;
    private String accuracyTitle, currentLabel;
    private String lowLabel, mediumLabel, highLabel, unknownLabel;
    private Path valuePath = null;
    private Path arcPath = null;
    private int value = 0;
    private Point center;

    public AccuracyDial(final Context context) {

        final Typeface labelTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        final Resources resources = context.getResources();

        accuracyTitle = resources.getString(R.string.accuracy);

        // Until setValue receives a value other than 0, the label shows the unreliable text.
        currentLabel = resources.getString(R.string.accuracy_unreliable);

        lowLabel = context.getString(R.string.accuracy_low);
        mediumLabel = context.getString(R.string.accuracy_medium);
        highLabel = context.getString(R.string.accuracy_high);
        unknownLabel = context.getString(R.string.accuracy_unreliable);

        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        final int backgroundColor;
        // Theme attributes win; the fixed colors are used only when the theme lacks them.
        if (theme.resolveAttribute(R.attr.indicatorBackgroundColor, typedValue, true)) {
            backgroundColor = typedValue.data;
        } else {
            backgroundColor = resources.getColor(R.color.md_indigo_800x);
        }

        final int textColor;
        if (theme.resolveAttribute(R.attr.indicatorTextColor, typedValue, true)) {
            textColor = typedValue.data;
        } else {
            textColor = resources.getColor(R.color.md_indigo_100);
        }

        final int accuracyColor;
        if (theme.resolveAttribute(R.attr.indicatorFieldColor, typedValue, true)) {
            accuracyColor = typedValue.data;
        } else {
            accuracyColor = resources.getColor(R.color.md_green_400);
        }

        center = new Point(0, 0);

        // instantiate arcPaint object
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(
                DimensionUtils.dpToPx(6));
        arcPaint.setColor(backgroundColor);

        // instantiate textPaint object
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DimensionUtils.dpToPx(10));
        textPaint.setTypeface(labelTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // instantiate valuePaint object
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(accuracyColor);
        valuePaint.setStrokeWidth(DimensionUtils.dpToPx(6));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * updates paths used for drawing
     */
    private void updatePaths() {
        // The background arc is built again after each size change, which clears it.
        if (arcPath == null) {

            // calculate arc radius
            final float radius = size * 0.407f;

            // initialize arc RectF
            final RectF arc = new RectF(center.x - radius, center.y - radius, center.x + radius,
                    center.y + radius);

            // instantiate arcPath object
            arcPath = new Path();
            // Background spans 45 degrees starting at 155, measured clockwise from the positive x
            // axis, so it ends at 200.
            arcPath.addArc(arc, 155, 45);
        }

        if (valuePath == null) {
            // create new path
            valuePath = new Path();
        }
    }

    /**
     * draws label rotated along the dial
     *
     * @param canvas canvas
     * @param angle  center angle
     * @param text   text
     * @param offset offset from center
     * @param paint  paint object
     */
    private void drawLabel(final Canvas canvas, final float angle, final String text,
                           final float offset, final Paint paint) {
        // save canvas
        canvas.save();

        // move canvas
        canvas.translate(center.x + (float) Math.cos(Math.toRadians(angle)) * offset, center.y +
                (float) Math.sin(Math.toRadians(angle)) * offset);

        // rotate canvas
        canvas.rotate(angle + 90);

        // draw text
        canvas.drawText(text, 0, 0, paint);

        // restore canvas
        canvas.restore();
    }

    /**
     * updates fields related to view size
     *
     * @param w new width
     * @param h new height
     */
    private void updateSize(final int w, final int h) {
        // update size
        size = w;

        // update center value
        center.set((int) size / 2, h / 2);
    }

    /**
     * draws dial
     *
     * @param canvas canvas
     */
    private void drawDial(final Canvas canvas) {
        // calculate arc radius
        final float radius = size * 0.407f;

        // initialize arc RectF
        final RectF arc = new RectF(center.x - radius, center.y - radius, center.x + radius,
                center.y + radius);

        // draw background arc
        canvas.drawPath(arcPath, arcPaint);

        // calculate dial angle
        final float angle = Math.min(1, (float) (value * 20) / 60) * 45;

        // reset determination path
        valuePath.reset();

        // add arc to determination path
        valuePath.addArc(arc, 155, angle);

        // draw determination arc
        canvas.drawPath(valuePath, valuePaint);

        // draw accuracy title and current accuracy legend
        drawFlippedLabel(canvas, 143, accuracyTitle,
                size * 0.414f, textPaint);
        // Canvas rotation works in degrees, so this angle places the label the same way 2010 mod
        // 360 would.
        drawLabel(canvas, 2010, currentLabel, size * 0.4f, textPaint);
    }

    /**
     * draws label rotated along the dial, flipped
     *
     * @param canvas canvas
     * @param angle  center angle
     * @param text   text
     * @param offset offset from center
     * @param paint  paint object
     */
    private void drawFlippedLabel(final Canvas canvas, final float angle, final String text,
                                  final float offset, final Paint paint) {
        // save canvas
        canvas.save();

        // move canvas
        canvas.translate(center.x + (float) Math.cos(Math.toRadians(angle)) * offset, center.y +
                (float) Math.sin(Math.toRadians(angle)) * offset);

        // rotate canvas
        canvas.rotate(angle + 270);

        // draw text
        canvas.drawText(text, 0, 0, paint);

        // restore canvas
        canvas.restore();
    }

    /**
     * Size must be set before paths are built, because the arc radius and center come from it.
     */
    @Override
    public void onSizeChanged(int width, int height) {

        // update size-related fields
        updateSize(width, height);

        // update paths
        arcPath = null;
        updatePaths();
    }

    @Override
    public void draw(Canvas canvas) {

        // draw dial
        drawDial(canvas);
    }

    /**
     * The label changes only when the value changes; 1, 2 and 3 pick low, medium and high, and any
     * other value shows unreliable.
     */
    @Override
    public void setValue(final Integer newValue) {

        // update value
        if (value != newValue) {
            value = newValue;

            switch (value) {
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    currentLabel = lowLabel;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    currentLabel = mediumLabel;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    currentLabel = highLabel;
                    break;
                default:
                    currentLabel = unknownLabel;
                    break;
            }
        }
    }
}
