package com.ashokvarma.vision;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.f;
import org.opencv.core.h;
import org.opencv.imgproc.Imgproc;

public final class KMeansClusterer
{

    /**
     * Every pixel is painted on exactly one layer, so folding the layers together rebuilds a
     * single image.
     */
    private static Mat mergeLayers(List list)
    {
        Mat result = new Mat(((Mat)list.get(0)).b(), org.opencv.core.a.c);
        f zero = new f(0.0D);
        // result is zeroed before any layer is folded in; the wrapping Mat is discarded.
        new Mat(Mat.n_setTo(result.a_3, zero.a[0], zero.a[1], zero.a[2], zero.a[3]));
        for (int i = 0; i < list.size(); i++)
        {
            Core.a(result, (Mat)list.get(i), result);
        }

        return result;
    }

    public static void clusterColors(Bitmap bitmap, int clusterCount)
    {
        Mat image = new Mat();
        org.opencv.android.Utils.a(bitmap, image);
        Imgproc.a(image, image, 1);
        Mat canvas = Mat.a(org.opencv.core.a.c);
        Core.a(canvas, new org.opencv.core.c(0.0D, 0.0D), new org.opencv.core.c(100D, 200D), new f(255D, 0.0D));
        Core.a(canvas, new org.opencv.core.c(100D, 0.0D), new org.opencv.core.c(200D, 200D), new f(0.0D, 255D));
        int pixelCount = Mat.n_cols(image.a_3) * Mat.n_rows(image.a_3);
        // Gives one row per pixel with its channels in separate columns, the layout the clustering
        // call takes.
        Mat samples = new Mat(Mat.n_reshape(image.a_3, 1, pixelCount));
        Mat scaledSamples = new Mat();
        // The factor is 1/255, so samples fall in 0–1, e.g. 255 → 1.0.
        samples.a(scaledSamples, org.opencv.core.a.u, 0.0039215686274509803D);
        Mat labels = new Mat();
        h criteria = new h(1, 100, 1.0D);
        Mat centers = new Mat();
        Core.a(scaledSamples, clusterCount, labels, criteria, centers);
        // Undoes the 1/255 scaling so centres return to pixel units, e.g. 0.5 → 127.5.
        centers.a(centers, org.opencv.core.a.a, 255D);
        new Mat(Mat.n_reshape(centers.a_3, 3));
        ArrayList layers = new ArrayList();
        // centers has one row per cluster, so this creates one layer per cluster, sized and typed
        // like image.
        for (int cluster = 0; cluster < Mat.n_rows(centers.a_3); cluster++)
        {
            layers.add(Mat.a(image.b(), Mat.n_type(image.a_3)));
        }

        SparseIntArray clusterSizes = new SparseIntArray();
        for (int cluster = 0; cluster < Mat.n_rows(centers.a_3); cluster++)
        {
            clusterSizes.put(cluster, 0);
        }

        // Paint every pixel with its cluster centre on that cluster's own layer.
        int pixelIndex = 0;
        for (int row = 0; row < Mat.n_rows(image.a_3); row++)
        {
            for (int col = 0; col < Mat.n_cols(image.a_3); col++)
            {
                // pixelIndex walks rows and then columns, matching the row-major order of the
                // reshape above.
                double labelValues[] = labels.a(pixelIndex, 0);
                int label = (int)labelValues[0];
                // Casting truncates each centre channel, e.g. 127.5 → 127.
                int channel2 = (int)centers.a(label, 2)[0];
                int channel1 = (int)centers.a(label, 1)[0];
                int channel0 = (int)centers.a(label, 0)[0];
                clusterSizes.put(label, clusterSizes.get(label) + 1);
                ((Mat)layers.get(label)).a(row, col, channel0, channel1, channel2);
                pixelIndex++;
            }

        }

        // clusterSizes is only printed to stdout; nothing else reads it.
        System.out.println(clusterSizes);
        Mat merged = mergeLayers(layers);
        org.opencv.android.Utils.a(merged, bitmap);
    }
}
