/*
 * Draws a horizontal sensor accuracy bar near the bottom of the view: a background line, a colored
 * segment growing leftward from its right end, a label for the current accuracy on the left and a
 * title on the right. onSizeChanged stores the height and center and rebuilds the base line, so it
 * must run before draw. setValue swaps the left label and stores the level that draw turns into
 * the segment length.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.util.TypedValue;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.util.DimensionUtils;

public class AccuracyBar implements WidgetRenderer<Integer> {

    /**
     * These sizes are converted from dp to pixels once, when the class is loaded, and every
     * instance shares them.
     */
    private static final float strokeWidth = DimensionUtils.dpToPx(4);
    private static final float labelOffset = DimensionUtils.dpToPx(18);
    private static final float labelGap = DimensionUtils.dpToPx(8);
    private static final float lineLength = DimensionUtils.dpToPx(90);
    private static final float textSize = DimensionUtils.dpToPx(12);
    private Paint textPaint, baseLinePaint, valuePaint;
    /**
     * leftLabel starts as the unreliable label, the same one setValue picks for value 0, so a
     * first call with 0, which changes nothing, still leaves the right text.
     */
    private String rightLabel, leftLabel;
    private String lowLabel, mediumLabel, highLabel, unknownLabel;
    private Path valuePath, baseLinePath = null;
    private int value = 0;
    private Point center;
    /**
     * Full view height; the bar and both labels sit labelOffset above it.
     */
    private float height;

    public AccuracyBar(final Context context) {

        final Typeface labelTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        final Resources resources = context.getResources();

        rightLabel = resources.getString(R.string.accuracy);

        leftLabel = resources.getString(R.string.accuracy_unreliable);

        lowLabel = context.getString(R.string.accuracy_low);
        mediumLabel = context.getString(R.string.accuracy_medium);
        highLabel = context.getString(R.string.accuracy_high);
        unknownLabel = context.getString(R.string.accuracy_unreliable);

        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        final int backgroundColor;
        // Each color comes from its theme attribute when the theme defines it, otherwise from the
        // named color resource.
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

        valuePath = new Path();
        center = new Point(0, 0);

        // instantiate baseLinePaint object
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeCap(Paint.Cap.ROUND);
        baseLinePaint.setStrokeWidth(strokeWidth);
        baseLinePaint.setColor(backgroundColor);

        // instantiate textPaint object
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(labelTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // instantiate valuePaint object
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(accuracyColor);
        valuePaint.setStrokeWidth(strokeWidth);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * updates base line path used for drawing
     */
    private void updateBaseLine() {

        // The base line, placed labelOffset above the bottom edge, is built again after each size
        // change, which clears it.
        if (baseLinePath == null) {

            baseLinePath = new Path();
            // The path runs from the right end to the left end, with the line centered
            // horizontally on the view.
            baseLinePath.moveTo(center.x + lineLength / 2f, height - labelOffset);
            baseLinePath.lineTo(center.x - lineLength / 2f, height - labelOffset);
        }
    }

    private void updateSize(final int width, final int height) {

        this.height = height;

        // update center value
        center.set(width / 2, height / 2);
    }

    private void drawContent(final Canvas canvas) {

        canvas.drawPath(baseLinePath, baseLinePaint);

        // calculate value line length
        final float lineWidth = Math.min(1, (float) (value * 20) / 60) * lineLength;

        // reset determination path
        valuePath.reset();
        valuePath = new Path();
        // The segment starts at the right end of the base line and runs left by lineWidth, which
        // grows by a third of lineLength per accuracy step and is capped at full length: LOW (1)
        // gives 30 of 90 dp, MEDIUM (2) gives 60, and HIGH (3) or more gives the whole line.
        valuePath.moveTo(center.x + lineLength / 2f, height - labelOffset);
        valuePath.lineTo(center.x + lineLength / 2f - lineWidth, height - labelOffset);

        // draw determination line
        canvas.drawPath(valuePath, valuePaint);

        // One Rect is reused to measure both labels.
        final Rect bounds = new Rect();

        // draw current accuracy legend and accuracy title
        textPaint.getTextBounds(leftLabel, 0, leftLabel.length(), bounds);
        // With centered alignment, moving x left by half the text width plus labelGap puts the
        // label's right edge labelGap left of the line, and its baseline is at the line's y.
        canvas.drawText(leftLabel, center.x - lineLength / 2f - bounds.width() / 2f - labelGap,
                height - labelOffset, textPaint);

        textPaint.getTextBounds(rightLabel, 0, rightLabel.length(), bounds);
        // The title is placed the mirrored way: its left edge sits labelGap right of the line's
        // right end.
        canvas.drawText(rightLabel, center.x + lineLength / 2f + bounds.width() / 2f + labelGap,
                height - labelOffset, textPaint);
    }

    @Override
    public void onSizeChanged(int width, int height) {

        // update size-related fields
        updateSize(width, height);

        // update paths
        baseLinePath = null;
        updateBaseLine();
    }

    @Override
    public void draw(Canvas canvas) {

        // draw bar
        drawContent(canvas);
    }

    @Override
    public void setValue(final Integer newValue) {

        // update value
        if (value != newValue) {
            // Comparing with the int field unboxes newValue, so a null value throws
            // NullPointerException; the label changes only when the level differs from the stored
            // one.
            value = newValue;

            switch (value) {
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    leftLabel = lowLabel;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    leftLabel = mediumLabel;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    leftLabel = highLabel;
                    break;
                // Any value other than the three SensorManager accuracy levels, including
                // unreliable (0), shows the unreliable label.
                default:
                    leftLabel = unknownLabel;
                    break;
            }
        }
    }
}
