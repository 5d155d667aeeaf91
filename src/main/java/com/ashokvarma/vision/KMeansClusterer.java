/*
 * Reduces a bitmap to clusterCount colours with OpenCV k-means and writes the result back into the
 * same bitmap. The pixels are flattened to one sample row each and clustered. Each pixel is then
 * painted with its cluster centre on that cluster's own layer, and mergeLayers sums the layers
 * into the final image.
 */
package com.ashokvarma.vision;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;

public final class KMeansClusterer
{

    /**
     * Each pixel is non-zero on at most one layer from clusterColors, so the saturating sum
     * reproduces that pixel's centre colour. The list must not be empty, because its first layer
     * sets the size.
     */
    private static Mat mergeLayers(List<Mat> list)
    {
        Mat result = new Mat(list.get(0).size(), CvType.CV_8UC3);
        Scalar zero = new Scalar(0.0D);
        // result is zeroed before any layer is folded in.
        result.setTo(zero);
        for (int i = 0; i < list.size(); i++)
        {
            Core.add(result, list.get(i), result);
        }

        return result;
    }

    public static void clusterColors(Bitmap bitmap, int clusterCount)
    {
        Mat image = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, image);
        Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2RGB);
        Mat canvas = Mat.zeros(200, 200, CvType.CV_8UC3);
        Imgproc.rectangle(canvas, new Point(0.0D, 0.0D), new Point(100D, 200D), new Scalar(255D, 0.0D));
        Imgproc.rectangle(canvas, new Point(100D, 0.0D), new Point(200D, 200D), new Scalar(0.0D, 255D));
        int pixelCount = image.cols() * image.rows();
        // Gives one row of three values per pixel in row-major order, so sample r*cols+c is pixel
        // (r, c), which is the order pixelIndex follows below.
        Mat samples = image.reshape(1, pixelCount);
        Mat scaledSamples = new Mat();
        // The factor is 1/255, which turns the samples into floats in the range 0–1.
        samples.convertTo(scaledSamples, CvType.CV_32F, 0.0039215686274509803D);
        Mat labels = new Mat();
        TermCriteria criteria = new TermCriteria(TermCriteria.COUNT, 100, 1.0D);
        Mat centers = new Mat();
        // Runs up to 100 iterations with one attempt and k-means++ seeding; labels gets one
        // cluster index per sample.
        Core.kmeans(scaledSamples, clusterCount, labels, criteria, 1, Core.KMEANS_PP_CENTERS, centers);
        // Scaling by 255 maps the centres back to 0–255; for example, 0.5 becomes 127.5, which is
        // rounded to 128.
        centers.convertTo(centers, CvType.CV_8U, 255D);
        centers.reshape(3);
        ArrayList<Mat> layers = new ArrayList<Mat>();
        for (int cluster = 0; cluster < centers.rows(); cluster++)
        {
            layers.add(Mat.zeros(image.size(), image.type()));
        }

        SparseIntArray clusterSizes = new SparseIntArray();
        for (int cluster = 0; cluster < centers.rows(); cluster++)
        {
            clusterSizes.put(cluster, 0);
        }

        // Paint every pixel with its cluster centre on that cluster's own layer.
        int pixelIndex = 0;
        for (int row = 0; row < image.rows(); row++)
        {
            for (int col = 0; col < image.cols(); col++)
            {
                double labelValues[] = labels.get(pixelIndex, 0);
                int label = (int)labelValues[0];
                int channel2 = (int)centers.get(label, 2)[0];
                int channel1 = (int)centers.get(label, 1)[0];
                int channel0 = (int)centers.get(label, 0)[0];
                clusterSizes.put(label, clusterSizes.get(label) + 1);
                layers.get(label).put(row, col, channel0, channel1, channel2);
                pixelIndex++;
            }

        }

        System.out.println(clusterSizes);
        Mat merged = mergeLayers(layers);
        org.opencv.android.Utils.matToBitmap(merged, bitmap);
    }
}
