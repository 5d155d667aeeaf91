/*
 * Cuts out the largest saturated region of a bitmap and sets everything else to zero, writing the
 * result back into the bitmap. The saturation channel is binarised with Otsu's method and dilated,
 * and its outer contours are scanned for the largest area. That contour, filled, becomes the mask
 * for copying the original pixels.
 */
package com.ashokvarma.vision;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public final class OtsuThresholder
{

    // Keeps only the part of the image inside the contour with the largest area.
    public static void fillLargestContour(Bitmap bitmap)
    {
        Mat image = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, image);
        double maxArea = 0.0D;
        int largestIndex = 0;
        Mat working = image.clone();
        Imgproc.cvtColor(working, working, Imgproc.COLOR_RGBA2BGR);
        Imgproc.cvtColor(working, working, Imgproc.COLOR_BGR2HSV);
        ArrayList<Mat> channels = new ArrayList<Mat>();
        Core.split(working, channels);
        // Channel 1 of HSV is saturation; with THRESH_OTSU the threshold argument of 0 is ignored
        // and the level is computed from the histogram instead.
        Imgproc.threshold(channels.get(1), working, 0, 255, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU);
        Imgproc.dilate(working, working, new Mat());
        ArrayList<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Imgproc.findContours(working, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        int index = 0;
        Mat mask = Mat.zeros(working.size(), CvType.CV_8U);
        while (index < contours.size()) 
        {
            // The strict comparison keeps the first of several equally large contours.
            if (maxArea < Imgproc.contourArea(contours.get(index)))
            {
                maxArea = Imgproc.contourArea(contours.get(index));
                largestIndex = index;
            }
            index++;
        }
        Imgproc.drawContours(mask, contours, largestIndex, new Scalar(255D), Imgproc.FILLED);
        Mat result = new Mat();
        image.copyTo(result, mask);
        org.opencv.android.Utils.matToBitmap(result, bitmap);
    }
}
