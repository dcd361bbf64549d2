/*
 * Draws a rotating compass card: minor and major tick rings, a needle and a small triangle at the
 * top, degree numbers every 30, and the eight direction labels. onLayout builds the geometry as
 * cached Paths from the center and radius. onDraw rotates the whole canvas by minus the heading
 * around the center, then draws those paths and the labels, so the mark for the current heading
 * ends up at the top. Colours come from layout attributes when attrs is given, otherwise from the
 * theme. Label strings come from resources.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pritetia.minicompass.R;
import com.pritetia.minicompass.util.DimensionUtils;

/**
 * CompassClockFaceView renders a compass clock face. The face itself is meant to be rotated
 * in order to represent the current heading.
 */
public class CompassClockFaceView extends View {

    /**
     * Recomputed in onLayout; stays at (0, 0) until then.
     */
    private Point center;
    private Paint minorTickPaint;
    private Paint majorTickPaint;
    private Paint needlePaint;
    private Paint northFillPaint;
    private Paint numberPaint;
    private Paint cardinalPaint;
    private Paint intercardinalPaint;
    private Paint northTextPaint;

    /**
     * Full view width, as set in updateCenter. Every ring and label distance is a fraction of it.
     */
    private float radius;
    /**
     * Heading in degrees. Only its whole-degree part decides whether setHeading redraws.
     */
    private float heading;

    /**
     * Cached paths. Null marks a path that onLayout must build again for the current size.
     */
    private Path minorTicks = null;
    private Path majorTicks = null;
    private Path needle = null;
    private Path northMarker = null;

    private String northLabel;
    private String eastLabel;
    private String southLabel;
    private String westLabel;
    private String northEastLabel;
    private String southEastLabel;
    private String southWestLabel;
    private String northWestLabel;


    public CompassClockFaceView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public CompassClockFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CompassClockFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    private void updateCenter() {
        radius = getWidth();
        center.set((int) radius / 2, getHeight() / 2);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        Typeface lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        Typeface mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        Resources resources = context.getResources();
        // Retrieve application strings.
        northLabel = resources.getString(R.string.n);
        eastLabel = resources.getString(R.string.e);
        southLabel = resources.getString(R.string.s);
        westLabel = resources.getString(R.string.w);
        northEastLabel = resources.getString(R.string.ne);
        southEastLabel = resources.getString(R.string.se);
        southWestLabel = resources.getString(R.string.sw);
        northWestLabel = resources.getString(R.string.nw);

        // Default colors, used if the styled attributes can't be obtained.
        int smallMarkColor = resources.getColor(R.color.md_indigo_200);
        int bigMarkColor = resources.getColor(R.color.md_indigo_50);
        int northMarkColor = resources.getColor(R.color.md_red_400);
        int mainTextColor = resources.getColor(R.color.md_indigo_50);
        int subTextColor = resources.getColor(R.color.md_indigo_100);

        if (attrs != null) {
            // Layout XML colours take priority over the resource defaults. recycle releases the
            // TypedArray, so it is not read afterwards.
            TypedArray a =
                    context.obtainStyledAttributes(attrs, R.styleable.CompassClockFaceView);
            if (a != null) {
                smallMarkColor = a.getColor(
                        R.styleable.CompassClockFaceView_smallMarkColor,
                        resources.getColor(R.color.md_indigo_200));

                bigMarkColor = a.getColor(
                        R.styleable.CompassClockFaceView_bigMarkColor,
                        resources.getColor(R.color.md_indigo_50));

                northMarkColor = a.getColor(
                        R.styleable.CompassClockFaceView_northMarkColor,
                        resources.getColor(R.color.md_red_400));

                mainTextColor = a.getColor(
                        R.styleable.CompassClockFaceView_primaryTextColor,
                        resources.getColor(R.color.md_indigo_50));

                subTextColor = a.getColor(
                        R.styleable.CompassClockFaceView_secondaryTextColor,
                        resources.getColor(R.color.md_indigo_100));

                a.recycle();
            }
        } else {
            // If no attrs passed, use the theme values.
            TypedValue value = new TypedValue();
            Resources.Theme theme = context.getTheme();

            // smallMarkColor
            theme.resolveAttribute(R.attr.smallMarkColor, value, true);
            smallMarkColor = value.data;
            // bigMarkColor
            theme.resolveAttribute(R.attr.bigMarkColor, value, true);
            bigMarkColor = value.data;
            // northMarkColor
            theme.resolveAttribute(R.attr.northMarkColor, value, true);
            northMarkColor = value.data;
            // mainTextColor
            theme.resolveAttribute(R.attr.primaryTextColor, value, true);
            mainTextColor = value.data;
            // subTextColor
            theme.resolveAttribute(R.attr.secondaryTextColor, value, true);
            subTextColor = value.data;
        }

        center = new Point(0, 0);

        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setStrokeCap(Paint.Cap.ROUND);
        minorTickPaint.setColor(smallMarkColor);
        minorTickPaint.setStyle(Paint.Style.STROKE);
        minorTickPaint.setStrokeWidth(DimensionUtils.dpToPx(1));

        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setStrokeCap(Paint.Cap.ROUND);
        majorTickPaint.setColor(bigMarkColor);
        majorTickPaint.setStyle(Paint.Style.STROKE);
        majorTickPaint.setStrokeWidth(DimensionUtils.dpToPx(2.0f));

        // The needle, the filled triangle and the north label all use northMarkColor.
        northFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northFillPaint.setStyle(Paint.Style.FILL);
        northFillPaint.setColor(northMarkColor);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(northMarkColor);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(DimensionUtils.dpToPx(4.0f));

        northTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northTextPaint.setColor(northMarkColor);
        northTextPaint.setTypeface(mediumFont);
        northTextPaint.setTextSize(DimensionUtils.dpToPx(28));
        northTextPaint.setTextAlign(Paint.Align.CENTER);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setTextSize(DimensionUtils.dpToPx(12));
        numberPaint.setTypeface(lightFont);
        numberPaint.setColor(mainTextColor);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        cardinalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardinalPaint.setColor(mainTextColor);
        cardinalPaint.setTextSize(DimensionUtils.dpToPx(26));
        cardinalPaint.setTypeface(mediumFont);
        cardinalPaint.setTextAlign(Paint.Align.CENTER);

        intercardinalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intercardinalPaint.setColor(subTextColor);
        intercardinalPaint.setTextSize(DimensionUtils.dpToPx(14));
        intercardinalPaint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Draws text on a circle around the center. Angles are in degrees, with 0 to the right and 90
     * downward, because canvas y grows downward. After moving to the point, rotating by theta + 90
     * turns the text so its top faces away from the center. At theta 270, the top, the rotation is
     * 360 and the text is upright. Save and restore keep each label's transform from leaking into
     * the next.
     */
    private void drawLabel(Canvas canvas, float theta, String label, float radius, Paint paint) {
        canvas.save();
        // Example: theta 0 and radius 120 give x 120 and y 0, a point straight to the right of the
        // center.
        float x = radius * (float) Math.cos(Math.toRadians(theta));
        float y = radius * (float) Math.sin(Math.toRadians(theta));
        canvas.translate(center.x + x, center.y + y);
        canvas.rotate((theta + 90.0f));
        canvas.drawText(label, 0, 0, paint);
        canvas.restore();
    }

    private void buildMinorTicks() {
        if (minorTicks == null) {
            // Minor ticks run from 0.35 to 0.38 of the width, so with width 400 they span 140 to
            // 152 px from the center.
            float minorStart = radius * 0.35f;
            float minorEnd = radius * 0.38f;

            minorTicks = new Path();

            float theta = 0;
            // Steps by 2.5 degrees in radians, accumulated in float, until a full turn is reached.
            // A tick is added at each step.
            while (theta < 2 * Math.PI) {
                float cosTheta = (float) Math.cos(theta);
                float sinTheta = (float) Math.sin(theta);
                minorTicks.moveTo(center.x + minorStart * cosTheta, center.y + minorStart * sinTheta);
                minorTicks.lineTo(center.x + minorEnd * cosTheta, center.y + minorEnd * sinTheta);

                theta = (float) (theta + Math.toRadians(2.5f));
            }
        }
    }

    private void buildMajorTicks() {
        if (majorTicks == null) {
            // Major ticks start further in (0.34) but end on the same outer edge as the minor
            // ones, and repeat every 30 degrees. With their wider stroke they show as longer,
            // thicker marks over the minor ring.
            float majorStart = radius * 0.34f;
            float majorEnd = radius * 0.38f;

            majorTicks = new Path();

            float theta = 0;
            while (theta < 2 * Math.PI) {
                float cosTheta = (float) Math.cos(theta);
                float sinTheta = (float) Math.sin(theta);
                majorTicks.moveTo(center.x + majorStart * cosTheta, center.y + majorStart * sinTheta);
                majorTicks.lineTo(center.x + majorEnd * cosTheta, center.y + majorEnd * sinTheta);

                theta = (float) (theta + Math.toRadians(30.0f));
            }
        }
    }

    private void buildNeedleAndMarker() {
        if (needle == null) {
            // 270 degrees points straight up on the canvas. The needle is therefore a vertical
            // stroke above the center, from 0.3 to 0.4 of the width: 120 to 160 px when the width
            // is 400.
            float theta = (float) Math.toRadians(270.0f);
            float cosTheta = (float) Math.cos(theta);
            float sinTheta = (float) Math.sin(theta);

            float start = radius * 0.3f;
            float end = radius * 0.4f;

            needle = new Path();
            needle.moveTo(center.x + start * cosTheta, center.y + start * sinTheta);
            needle.lineTo(center.x + end * cosTheta, center.y + end * sinTheta);
        }

        if (northMarker == null) {
            float markWidth = DimensionUtils.dpToPx(12);

            float midX = center.x;
            // The triangle's base sits on the tick ring's outer edge at 0.38 and its tip at 0.41,
            // so it points outward past the ticks. A width of 400 puts the base 152 px and the tip
            // 164 px above the center.
            float topY = center.y - radius * 0.38f;

            northMarker = new Path();
            northMarker.moveTo(midX - markWidth / 2.0f, topY);
            northMarker.lineTo(midX + markWidth / 2.0f, topY);
            northMarker.lineTo(midX, center.y - radius * 0.41f);
            northMarker.lineTo(midX - markWidth / 2.0f, topY);
        }
    }

    public void setHeading(float heading) {
        // Whole-degree comparison: 10.2 followed by 10.9 is skipped, and the stored heading stays
        // 10.2. Values between -1 and 1 exclusive all truncate to 0.
        if ((int) this.heading != (int) heading) {
            this.heading = heading;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotating by minus the heading turns the card counterclockwise. With heading 90, the 90
        // label, drawn at the right, moves to the top of the view.
        canvas.rotate(-heading, center.x, center.y);

        // These paths exist only after onLayout. They are drawn in the rotated frame, so they turn
        // with the card.
        canvas.drawPath(minorTicks, minorTickPaint);
        canvas.drawPath(majorTicks, majorTickPaint);
        canvas.drawPath(needle, needlePaint);
        canvas.drawPath(northMarker, northFillPaint);

        // Numbers sit at 0.3 of the width, inside the tick ring. Each value is the drawing angle
        // minus 270, so 300 gets 30 and 180 gets 270. Angle 270 itself has no number because the
        // north label goes there.
        float numberRadius = radius * 0.3f;
        drawLabel(canvas, 300.0f, "30", numberRadius, numberPaint);
        drawLabel(canvas, 330.0f, "60", numberRadius, numberPaint);
        drawLabel(canvas, 360.0f, "90", numberRadius, numberPaint);
        drawLabel(canvas, 30.0f, "120", numberRadius, numberPaint);
        drawLabel(canvas, 60.0f, "150", numberRadius, numberPaint);
        drawLabel(canvas, 90.0f, "180", numberRadius, numberPaint);
        drawLabel(canvas, 120.0f, "210", numberRadius, numberPaint);
        drawLabel(canvas, 150.0f, "240", numberRadius, numberPaint);
        drawLabel(canvas, 180.0f, "270", numberRadius, numberPaint);
        drawLabel(canvas, 210.0f, "300", numberRadius, numberPaint);
        drawLabel(canvas, 240.0f, "330", numberRadius, numberPaint);

        // Direction labels sit further in, at 0.215 of the width, with the same angle rule: north
        // at 270, east at 0, south at 90, west at 180, and each intercardinal halfway between two
        // of them.
        float directionRadius = radius * 0.215f;
        drawLabel(canvas, 270.0f, northLabel, directionRadius, northTextPaint);
        drawLabel(canvas, 0.0f, eastLabel, directionRadius, cardinalPaint);
        drawLabel(canvas, 90.0f, southLabel, directionRadius, cardinalPaint);
        drawLabel(canvas, 180.0f, westLabel, directionRadius, cardinalPaint);
        drawLabel(canvas, 315.0f, northEastLabel, directionRadius, intercardinalPaint);
        drawLabel(canvas, 45.0f, southEastLabel, directionRadius, intercardinalPaint);
        drawLabel(canvas, 135.0f, southWestLabel, directionRadius, intercardinalPaint);
        drawLabel(canvas, 225.0f, northWestLabel, directionRadius, intercardinalPaint);

        // Undoes the heading rotation so later drawing on this canvas is not turned.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // A new size needs the paths built again for its center and radius.
            minorTicks = majorTicks = needle = northMarker = null;
        }
        // updateCenter must run before the build methods, which read center and radius. Each
        // builder skips its work while its path is still cached.
        updateCenter();
        buildMinorTicks();
        buildMajorTicks();
        buildNeedleAndMarker();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Square sizing as in the sibling widgets; an EXACTLY spec keeps its own size.
        int minDim = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        int widthSize = resolveSize(minDim, widthMeasureSpec);
        int heightSize = resolveSize(minDim, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }
}
