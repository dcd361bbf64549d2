package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.util.DimensionUtils;

/**
 * Dial that shows field strength as an arc filled in proportion to the value, up to 160, with the
 * numeric value as a label.
 */
public class MagneticFieldDial implements WidgetRenderer<Float> {

    private float size, value;
    private String unitLabel, fieldLabel;
    private Paint textPaint, arcPaint, valuePaint;
    private Path valuePath, arcPath = null;
    private Point center;

    public MagneticFieldDial(final Context context) {

        Typeface labelTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

        final Resources resources = context.getResources();

        // The unit text is appended straight after the whole-number value when the label is drawn.
        unitLabel = resources.getString(R.string.mt_val);

        fieldLabel = resources.getString(R.string.mag_field);

        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        final int backgroundColor;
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

        final int fieldColor;
        if (theme.resolveAttribute(R.attr.indicatorFieldColor, typedValue, true)) {
            fieldColor = typedValue.data;
        } else {
            fieldColor = resources.getColor(R.color.md_green_400);
        }

        valuePath = new Path();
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
        valuePaint.setColor(fieldColor);
        valuePaint.setStrokeWidth(DimensionUtils.dpToPx(6));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * updates paths used for drawing
     */
    private void updateArc() {

        // Built again after each size change, which clears it.
        if (arcPath == null) {

            final float radius = size * 0.407f;

            // initialize arc RectF
            final RectF arc = new RectF(center.x - radius, center.y - radius, center.x + radius,
                    center.y + radius);

            // instantiate arcPath object
            arcPath = new Path();
            // Background covers 85 degrees from 315 to 400, which wraps past 360 to 40.
            arcPath.addArc(arc, 315, 85);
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
        center.set(w / 2, h / 2);
    }

    /**
     * draws dial
     *
     * @param canvas canvas
     */
    private void drawContent(final Canvas canvas) {
        // calculate arc radius
        final float radius = size * 0.407f;

        // initialize arc RectF
        final RectF arc = new RectF(center.x - radius, center.y - radius, center.x + radius,
                center.y + radius);

        // draw background arc
        canvas.drawPath(arcPath, arcPaint);

        // calculate dial angle
        final float angle =
                Math.min(1, value / 160) * 85;

        // reset determination path
        valuePath.reset();

        // add arc to determination path
        valuePath.addArc(arc, 400 - angle, angle);

        // draw determination arc
        canvas.drawPath(valuePath, valuePaint);

        // draw field value and field title
        drawLabel(canvas, 307, (int) value + unitLabel,
                size * 0.4f, textPaint);
        drawFlippedLabel(canvas, 53, fieldLabel, size * 0.414f,
                textPaint);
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

    @Override
    public void onSizeChanged(int width, int height) {

        // update size-related fields
        updateSize(width, height);

        // update paths
        arcPath = null;
        updateArc();
    }

    @Override
    public void draw(Canvas canvas) {

        // draw dial
        drawContent(canvas);
    }

    @Override
    public void setValue(final Float newValue) {

        // update value
        this.value = newValue;
    }
}
