/*
 * Draws a widget on a Canvas, sized by onSizeChanged and fed by setValue.
 */
package com.pritetia.minicompass.app.widget;

import android.graphics.Canvas;

public interface WidgetRenderer<T> {

    void onSizeChanged(final int width, int height);

    void draw(final Canvas canvas);

    void setValue(final T newValue);
}
