/*
 * Builds the synthetic wound picture the segmentation tests run on and writes bitmaps to JPEG.
 * wound paints a background, a red square over the middle half of each side, and then a smaller
 * yellow patch inside that square.
 */
package com.ashokvarma.woundsegmentation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test pictures: a pale picture with a saturated red wound holding a paler, yellow patch of pus. */
final class Pictures {

    static Bitmap wound(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 225, 210));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 40, 40));
        // The red square covers the middle half of each axis: for 200x160 that is x 50 to 150 and
        // y 40 to 120, 100x80 pixels.
        canvas.drawRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4, paint);
        paint.setColor(Color.rgb(230, 200, 110));
        // This is drawn after the red, so it covers part of it: for 200x160 it spans x 75 to 100
        // and y 60 to 80, 25x20 pixels.
        canvas.drawRect(width * 3 / 8, height * 3 / 8, width / 2, height / 2, paint);
        return bitmap;
    }

    static File save(Bitmap bitmap, File file) throws IOException {
        // The file must have a parent directory, because getParentFile() is used without a null
        // check.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
