/*
 * Draws the fixed compass background: three stroked rings around the center and a small filled
 * triangle just above the outer ring. Colours come from layout attributes when attrs is given,
 * otherwise from the current theme. Each layout pass recomputes center and radius and then builds
 * the triangle path, which onDraw needs. Simple mode hides the rings but still draws the triangle.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.util.DimensionUtils;

/**
 * CompassBackgroundView renders the background of the compass: three concentric rings
 * with a small triangle on top indicating the north of the display.
 */
public class CompassBackgroundView extends View {
    private Point center;
    private Paint outerPaint;
    private Paint middlePaint;
    private Paint innerPaint;
    private Paint northPaint;
    /**
     * Holds the full view width, not half of it, so the ring factors 0.43, 0.33 and 0.24 are
     * fractions of the width.
     */
    private float radius;

    /**
     * Cached triangle. Null means it must be built again from the current center and radius.
     */
    private Path northMark = null;

    private boolean simpleMode = false;

    public CompassBackgroundView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public CompassBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CompassBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    private void updateCenter() {
        // Example: a 400 by 400 view gives radius 400 and center (200, 200), so the rings sit at
        // 172, 132 and 96 px.
        radius = getWidth();
        center.set((int) radius / 2, getHeight() / 2);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        // Defaults, used if the styled attributes can't be obtained.
        int outerCircleColor = resources.getColor(R.color.md_indigo_300);
        int middleCircleColor = resources.getColor(R.color.md_indigo_400x);
        int innerCircleColor = resources.getColor(R.color.md_indigo_500x);
        int northMarkColor = resources.getColor(R.color.md_red_400);

        if (attrs != null) {
            // Values set in the layout XML override the colour resources. The TypedArray must be
            // recycled and not read after that.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompassBackgroundView);
            if (a != null) {
                outerCircleColor = a.getColor(
                        R.styleable.CompassBackgroundView_outerCircleColor,
                        resources.getColor(R.color.md_indigo_300));

                middleCircleColor = a.getColor(
                        R.styleable.CompassBackgroundView_middleCircleColor,
                        resources.getColor(R.color.md_indigo_400x));

                innerCircleColor = a.getColor(
                        R.styleable.CompassBackgroundView_innerCircleColor,
                        resources.getColor(R.color.md_indigo_500x));

                northMarkColor = a.getColor(
                        R.styleable.CompassBackgroundView_northMarkColor,
                        resources.getColor(R.color.md_red_400));

                a.recycle();
            }
        } else {
            // If no attrs provided, use theme defaults.
            TypedValue value = new TypedValue();
            Resources.Theme theme = context.getTheme();

            // outerCircleColor
            theme.resolveAttribute(R.attr.outerCircleColor, value, true);
            outerCircleColor = value.data;
            // middleCircleColor
            theme.resolveAttribute(R.attr.middleCircleColor, value, true);
            middleCircleColor = value.data;
            // innerCircleColor
            theme.resolveAttribute(R.attr.innerCircleColor, value, true);
            innerCircleColor = value.data;
            // northMarkColor
            theme.resolveAttribute(R.attr.northMarkColor, value, true);
            northMarkColor = value.data;
        }

        center = new Point(0, 0);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(outerCircleColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        // The middle and inner rings use wide strokes. Each paints a band centered on its radius,
        // for example dpToPx(41) wide around 132 px, rather than a thin line.
        outerPaint.setStrokeWidth(DimensionUtils.dpToPx(1));

        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middlePaint.setColor(middleCircleColor);
        middlePaint.setStyle(Paint.Style.STROKE);
        middlePaint.setStrokeWidth(DimensionUtils.dpToPx(41));

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(innerCircleColor);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(DimensionUtils.dpToPx(34));

        northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northPaint.setStyle(Paint.Style.FILL);
        northPaint.setColor(northMarkColor);
    }

    private void buildNorthMark() {
        // Built again after onLayout clears it for a new size.
        if (northMark == null) {
            float midX = center.x;
            float width = DimensionUtils.dpToPx(12);
            float height = width;
            // Puts the tip at topY and the top edge one height above it, at center.y - 0.43 *
            // radius - dpToPx(2), just outside the outer ring. Example: with center.y 200, radius
            // 400 and dpToPx returning its argument, the top edge is at 26 and the tip at 38.
            float topY = center.y - (radius * 0.43f) + (height) - DimensionUtils.dpToPx(2);

            northMark = new Path();
            // Traces a downward-pointing triangle: left top corner, right top corner, tip, then
            // back to the start to close it.
            northMark.moveTo(midX - width / 2.0f, topY - height);
            northMark.lineTo(midX + width / 2.0f, topY - height);
            northMark.lineTo(midX, topY);
            northMark.lineTo(midX - width / 2.0f, topY - height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In simple mode only the north mark is drawn.
        if (!simpleMode) {
            canvas.drawCircle(center.x, center.y, radius * 0.43f, outerPaint);
            canvas.drawCircle(center.x, center.y, radius * 0.33f, middlePaint);
            canvas.drawCircle(center.x, center.y, radius * 0.24f, innerPaint);
        }

        // Relies on onLayout having built northMark before the first draw.
        canvas.drawPath(northMark, northPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A new size makes the triangle stale; without this the cached path would keep its old
        // position.
        if (changed)
            northMark = null;
        // Center and radius must be updated before buildNorthMark reads them.
        updateCenter();
        buildNorthMark();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Same square sizing as the other widgets: the smaller offered side, unless an EXACTLY
        // spec overrides it.
        int minDim = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        int widthSize = resolveSize(minDim, widthMeasureSpec);
        int heightSize = resolveSize(minDim, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setSimpleMode(boolean simpleMode) {
        // Only changes what onDraw paints, so invalidate is enough and no layout is requested.
        this.simpleMode = simpleMode;
        invalidate();
    }


}
