/*
 * Draws a level-style display: a cross of two lines inside an optional ring, plus a filled ball
 * shifted from the center by the last accelerometer value. onSizeChanged sets the center, ball
 * radius and grid path from the view size, and it must run before draw, which paints the grid and
 * then the ball. setValue only stores the offsets, which are read at the next draw.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.TypedValue;

import com.pritetia.minicompass.R;

public class AccelerometerRenderer implements WidgetRenderer<PointF> {

    private Paint gridPaint, ballPaint;
    private Path gridPath;
    private Point center;
    private int ballRadius;
    private float offsetX, offsetY;
    private boolean hideOuterRing;

    public AccelerometerRenderer(final Context context, final boolean hideOuterRing) {

        this.hideOuterRing = hideOuterRing;

        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        final int gridColor;
        // A color defined by the theme attribute takes priority; when the theme lacks it, the
        // md_white_1000 color resource is used instead, and the ball color below follows the same
        // rule.
        if (theme.resolveAttribute(R.attr.accelerometerGridColor, typedValue, true)) {
            gridColor = typedValue.data;
        } else {
            gridColor = context.getResources().getColor(R.color.md_white_1000);
        }

        final int ballColor;
        if (theme.resolveAttribute(R.attr.accelerometerBallColor, typedValue, true)) {
            ballColor = typedValue.data;
        } else {
            ballColor = context.getResources().getColor(R.color.md_white_1000);
        }

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);

        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(ballColor);

        center = new Point(0, 0);
    }

    @Override
    public void onSizeChanged(int width, int height) {

        // set radius
        ballRadius = width / 8;

        // set center point
        center.set(width / 2, height / 2);

        // The grid is built again for each size, so it stays around the new center.
        gridPath = null;
        // All sizes follow the width, and the height only places the center; the ring is inset by
        // 3% of the width, so a width of 200 gives a ball radius of 25 and a ring radius of 100 -
        // 6 = 94.
        if (gridPath == null) {

            // set outer radius
            final float outerRadius = width / 2f - (width * 0.03f);

            gridPath = new Path();
            gridPath.moveTo(center.x - outerRadius, center.y);
            gridPath.lineTo(center.x + outerRadius, center.y);
            gridPath.moveTo(center.x, center.y - outerRadius);
            gridPath.lineTo(center.x, center.y + outerRadius);
            if (!hideOuterRing) {
                gridPath.addCircle(center.x, center.y, outerRadius, Path.Direction.CCW);
            }

        }
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.drawPath(gridPath, gridPaint);
        // The x offset is subtracted and the y offset added, both used directly as pixels: center
        // (100, 100) with value (2, 3) puts the ball at (98, 103).
        canvas.drawCircle(center.x - offsetX, center.y + offsetY, ballRadius, ballPaint);
    }

    @Override
    public void setValue(final PointF accelerometerValue) {

        offsetX = accelerometerValue.x;
        offsetY = accelerometerValue.y;

    }
}
