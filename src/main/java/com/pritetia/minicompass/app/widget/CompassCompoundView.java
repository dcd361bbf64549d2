/*
 * Combines the compass background, the rotating clock face and two text views, inflated from a
 * layout into this FrameLayout. setAzimuth forwards every heading to the clock face. When more
 * than 120 ms have passed since the last refresh, it also writes the heading in degrees with a
 * short direction, plus the full direction name, to the text views. Direction strings are loaded
 * once from resources and picked by 45-degree sectors. setSimpleMode is passed only to the
 * background.
 */
package com.pritetia.minicompass.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritetia.minicompass.R;

/**
 * CompassCompoundView is a compound view that combines the background
 * and clock face of the compass view.
 */
public class CompassCompoundView extends FrameLayout {
    private CompassClockFaceView clockFace;
    private CompassBackgroundView background;
    private TextView directionText;
    private TextView secondaryDirectionText;

    private String northShort;
    private String eastShort;
    private String southShort;
    private String westShort;
    private String northEastShort;
    private String southEastShort;
    private String southWestShort;
    private String northWestShort;
    private String northName;
    private String eastName;
    private String southName;
    private String westName;
    private String northEastName;
    private String southEastName;
    private String southWestName;
    private String northWestName;

    /**
     * Time of the last text refresh in milliseconds. Starting at 0 means the first setAzimuth call
     * always updates the text.
     */
    private long lastUpdate = 0;

    public CompassCompoundView(Context context) {
        super(context);
        initViews(context);
    }

    public CompassCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CompassCompoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Children must be inflated before findViewById can find them; the ids belong to that
        // layout.
        inflate(context, R.layout.view_compass_compound, this);

        clockFace = findViewById(R.id.compass_clockface_view);
        background = findViewById(R.id.compass_background_view);
        directionText = findViewById(R.id.txt_direction);
        secondaryDirectionText = findViewById(R.id.txt_direction1);

        Resources resources = context.getResources();
        northShort = resources.getString(R.string.n);
        eastShort = resources.getString(R.string.e);
        southShort = resources.getString(R.string.s);
        westShort = resources.getString(R.string.w);
        northEastShort = resources.getString(R.string.ne);
        southEastShort = resources.getString(R.string.se);
        southWestShort = resources.getString(R.string.sw);
        northWestShort = resources.getString(R.string.nw);
        northName = resources.getString(R.string.north);
        eastName = resources.getString(R.string.east);
        southName = resources.getString(R.string.south);
        westName = resources.getString(R.string.west);
        northEastName = resources.getString(R.string.north_east);
        southEastName = resources.getString(R.string.south_east);
        southWestName = resources.getString(R.string.south_west);
        northWestName = resources.getString(R.string.north_west);
    }

    /**
     * Used for getting the small-display version of direction name.
     */
    private String shortDirection(float azimuth) {
        // Splits the circle into eight 45-degree sectors, each centered on a direction. && binds
        // tighter than ||, so north covers [0, 22.5) and anything from 337.5 up, including values
        // of 360 or more. Example: 100 falls in [67.5, 112.5) and gives east; exactly 22.5 gives
        // northeast.
        if (azimuth >= 0.f && azimuth < 22.5f || azimuth >= 337.5f) {
            return northShort;
        }
        if (azimuth >= 22.5f && azimuth < 67.5f) {
            return northEastShort;
        }
        if (azimuth >= 67.5f && azimuth < 112.5f) {
            return eastShort;
        }
        if (azimuth >= 112.5f && azimuth < 157.5f) {
            return southEastShort;
        }
        if (azimuth >= 157.5f && azimuth < 202.5f) {
            return southShort;
        }
        if (azimuth >= 202.5f && azimuth < 247.5f) {
            return southWestShort;
        }
        if (azimuth >= 247.5f && azimuth < 292.5f) {
            return westShort;
        }
        if (azimuth >= 292.5f && azimuth < 337.5f) {
            return northWestShort;
        }
        // Reached only for negative values or NaN, which no sector accepts.
        return "";
    }

    /**
     * Used for getting the expanded version of the direction name.
     */
    private String directionName(float azimuth) {
        // Uses the same sector bounds as shortDirection, so the two texts always name the same
        // direction.
        if (azimuth >= 0.f && azimuth < 22.5f || azimuth >= 337.5f) {
            return northName;
        }
        if (azimuth >= 22.5f && azimuth < 67.5f) {
            return northEastName;
        }
        if (azimuth >= 67.5f && azimuth < 112.5f) {
            return eastName;
        }
        if (azimuth >= 112.5f && azimuth < 157.5f) {
            return southEastName;
        }
        if (azimuth >= 157.5f && azimuth < 202.5f) {
            return southName;
        }
        if (azimuth >= 202.5f && azimuth < 247.5f) {
            return southWestName;
        }
        if (azimuth >= 247.5f && azimuth < 292.5f) {
            return westName;
        }
        if (azimuth >= 292.5f && azimuth < 337.5f) {
            return northWestName;
        }
        // Empty for negative or NaN input, as in shortDirection.
        return "";
    }

    public void setAzimuth(float azimuth) {
        // The dial gets every reading; it decides for itself whether the change is large enough to
        // redraw.
        clockFace.setHeading(azimuth);

        long currentTime = System.currentTimeMillis();
        // A reading that arrives within 120 ms of the last text refresh moves the dial but leaves
        // the text unchanged until a later call.
        if (currentTime - lastUpdate > 120) {
            // Limit how often the text views are updated.
            String stringDeg = (int) azimuth + "\u00B0 " + shortDirection(azimuth);
            String stringDirection = directionName(azimuth);
            directionText.setText(stringDeg);
            secondaryDirectionText.setText(stringDirection);

            lastUpdate = currentTime;
        }
    }

    public void setSimpleMode(boolean simpleMode) {
        // Only the background reacts to simple mode; the clock face and the texts are unchanged.
        this.background.setSimpleMode(simpleMode);
    }

}
