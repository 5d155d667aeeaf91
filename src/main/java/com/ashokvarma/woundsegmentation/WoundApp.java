/*
 * Holds the cropped bitmap and its scale in static fields, so DoneClickListener can pass them on
 * to later screens without intent extras.
 */
package com.ashokvarma.woundsegmentation;

import android.app.Application;
import android.graphics.Bitmap;

public final class WoundApp extends Application{
    static Bitmap sourceBitmap;
    static double scale;

    public static Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public static void setScale(double s) {
        scale = s;
    }

    public static void setSourceBitmap(Bitmap source) {
        // Stores a mutable copy, so later edits to either bitmap leave the other unchanged.
        sourceBitmap = source.copy(source.getConfig(), true);
    }

    public static double getScale() {
        return scale;
    }
}
