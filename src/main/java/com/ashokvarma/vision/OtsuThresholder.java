package com.ashokvarma.vision;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.f;
import org.opencv.imgproc.Imgproc;

public final class OtsuThresholder
{

    // Keeps only the part of the image inside the contour with the largest area.
    public static void fillLargestContour(Bitmap bitmap)
    {
        Mat image = new Mat();
        org.opencv.android.Utils.a(bitmap, image);
        double maxArea = 0.0D;
        int largestIndex = 0;
        Mat working = image.a();
        Imgproc.a(working, working, 3);
        Imgproc.a(working, working, 40);
        ArrayList channels = new ArrayList();
        Core.a(working, channels);
        // Only channel 1 of the converted image feeds the contour search.
        Imgproc.a((Mat)channels.get(1), working);
        Imgproc.a(working, working, new Mat());
        ArrayList contours = new ArrayList();
        Imgproc.a(working, contours, new Mat());
        int index = 0;
        Mat mask = Mat.a(working.b(), org.opencv.core.a.a);
        while (index < contours.size()) 
        {
            // The strict comparison keeps the first contour among equal areas; largestIndex stays
            // 0 if none has positive area.
            if (maxArea < Imgproc.a((Mat)contours.get(index)))
            {
                maxArea = Imgproc.a((Mat)contours.get(index));
                largestIndex = index;
            }
            index++;
        }
        Imgproc.a(mask, contours, largestIndex, new f(255D));
        Mat result = new Mat();
        // Only pixels under the mask are copied from image into result.
        image.a(result, mask);
        org.opencv.android.Utils.a(result, bitmap);
    }
}
