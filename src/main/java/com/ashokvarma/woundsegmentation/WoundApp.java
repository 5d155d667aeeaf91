package com.ashokvarma.woundsegmentation;

import android.app.Application;
import android.graphics.Bitmap;

public final class WoundApp extends Application{
    static Bitmap sourceBitmap;
    static double depth;

    public static Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public static void setDepth(double d) {
        depth = d;
    }

    public static void setSourceBitmap(Bitmap source) {
        sourceBitmap = source.copy(source.getConfig(), true);
    }

    public static double getDepth() {
        return depth;
    }
}
