package com.pritetia.minicompass.res;

import com.pritetia.minicompass.R;

/**
 * Attribute arrays of the compass views. aapt sorts each array by attr id, so the indices the views
 * read follow the declaration order in attrs.xml.
 */
public class Styleables {
    public static final int[] CompassBackgroundView = R.styleable.CompassBackgroundView;
    public static final int[] CompassClockFaceView = R.styleable.CompassClockFaceView;
}
