/*
 * Sorts each pixel of a bitmap into a dark or light class by its HSV saturation and hue, paints it
 * with the matching palette colour, and writes the image back into the bitmap. Near-black pixels,
 * whose channels sum to under 5, are counted but left unchanged.
 */
package com.ashokvarma.vision;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class PixelSegmenter
{

    /**
     * The colours are in RGB order, since the image is converted to RGB before mat_put writes into
     * it.
     */
    public static final double PALETTE_DARK[] = {
        200D, 100D, 50D
    };
    public static final double PALETTE_LIGHT[] = {
        220D, 180D, 140D
    };

    // Recolours each pixel by its saturation and hue; returns {dark, light, black, total} pixel counts.
    public static int[] segment(Bitmap bitmap)
    {
        Mat image = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, image);
        Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2RGB);
        Mat hsv = new Mat();
        Imgproc.cvtColor(image, hsv, Imgproc.COLOR_RGB2HSV);
        int darkCount = 0;
        int lightCount = 0;
        int blackCount = 0;
        int totalCount = 0;
        for (int row = 0; row < image.rows(); row++)
        {
            for (int col = 0; col < image.cols(); col++)
            {
                double pixel[] = image.get(row, col);
                double hsvPixel[] = hsv.get(row, col);
                totalCount++;
                if (pixel[0] + pixel[1] + pixel[2] < 5D)
                {
                    blackCount++;
                } else
                if (hsvPixel[1] / 2.55D <= 40D)
                {
                    mat_put(image, row, col, PALETTE_LIGHT);
                    lightCount++;
                } else
                if (hsvPixel[1] / 2.55D > 40D && hsvPixel[1] / 2.55D < 60D)
                {
                    // 8-bit hue runs from 0 to 179, so doubling it gives degrees; for example,
                    // saturation 128 (about 50.2%) with hue 10 (20°) is painted dark.
                    if (hsvPixel[0] * 2D < 25D)
                    {
                        mat_put(image, row, col, PALETTE_DARK);
                        darkCount++;
                    } else
                    if (hsvPixel[0] * 2D >= 25D && hsvPixel[0] * 2D < 180D)
                    {
                        mat_put(image, row, col, PALETTE_LIGHT);
                        lightCount++;
                    } else
                    if (hsvPixel[0] * 2D >= 180D)
                    {
                        mat_put(image, row, col, PALETTE_DARK);
                        darkCount++;
                    }
                } else
                if (hsvPixel[1] / 2.55D >= 60D)
                {
                    mat_put(image, row, col, PALETTE_DARK);
                    darkCount++;
                }
            }
        }

        org.opencv.android.Utils.matToBitmap(image, bitmap);
        // The saturation bands and hue bands together cover every value, so dark, light and black
        // always add up to total.
        return (new int[] {
            darkCount, lightCount, blackCount, totalCount
        });
    }

    private static void mat_put(Mat image, int row, int col, double colour[])
    {
        image.put(row, col, colour);
    }
}
