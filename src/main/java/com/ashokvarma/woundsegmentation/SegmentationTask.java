/*
 * Measures a wound in a background AsyncTask. The source bitmap from WoundApp is downscaled,
 * isolated with GrabCut or Otsu thresholding according to shared preferences, colour-clustered
 * with k-means, and segmented into tissue and pus pixel counts. Those counts, the stored depth,
 * and the camera's view angles and picture size give a pus percentage and a real area per pixel.
 * onPreExecute builds the progress dialog that onProgressUpdate relabels and onPostExecute
 * dismisses, and onPostExecute casts the context to SegmentedImage to hand over the result text
 * and the stage bitmaps.
 */
package com.ashokvarma.woundsegmentation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ashokvarma.camera.CameraUtils;
import com.ashokvarma.vision.KMeansClusterer;
import com.ashokvarma.vision.OtsuThresholder;
import com.ashokvarma.vision.PixelSegmenter;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public final class SegmentationTask extends AsyncTask {
    /**
     * Whole-number divisor, held as a double, applied to each image side; it also scales pixelArea
     * back up.
     */
    private double downscaleFactor;
    private double pixelScale;
    private final String successMessage = "SUCCESS";
    private Bitmap scaledBitmap;
    private Bitmap workingBitmap;
    private Bitmap preprocessedBitmap;
    private Bitmap clusteredBitmap;
    private Bitmap segmentedBitmap;
    private String resultText;
    /**
     * These are stage codes, not real percentages: the dialog is indeterminate and only its
     * message changes. They must stay final constants with distinct values to serve as case labels
     * in onProgressUpdate.
     */
    private final int progressScaling = 5;
    private final int progressGrabCut = 25;
    private final int progressOtsu = 26;
    private final int progressClustering = 50;
    private final int progressSegmenting = 75;
    private final int progressFinal = 95;
    private final int progressDone = 100;
    private Context context;
    ProgressDialog progressDialog;
    TextView resultLabel, pusLabel;

    double scaleFactor, pixelArea, depthCm, pusPercentage;
    /**
     * Pixel totals from PixelSegmenter.segment: index 0 is reported as tissue and index 1 as pus.
     */
    int[] pixelCounts;

    public SegmentationTask(Context context, ProgressDialog progressDialog, TextView wound, TextView pusPercentage) {
        super();
        this.context = context;
        this.progressDialog = progressDialog;
        this.resultLabel = wound;
        this.pusLabel = pusPercentage;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        scaledBitmap = WoundApp.getSourceBitmap();
        pixelScale = WoundApp.getScale();
        // scale to proper size
        int scaleMax = 200000;
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        downscaleFactor = 1;
        // Grows the divisor until the area fits in 200000 pixels; for 1000x800 (800000) it stops
        // at 2, giving 500x400. Sides are truncated, so 1001 becomes 500.
        while ((width * height) / (downscaleFactor * downscaleFactor) > scaleMax)
            ++downscaleFactor;
        scaledBitmap = resize(scaledBitmap, (int) (width / downscaleFactor), (int) (height / downscaleFactor));
        publishProgress(new Integer[]{progressScaling});
        // The scaled bitmap is kept for the result, and the later stages rewrite this mutable
        // copy.
        workingBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE);

        // grabcut if preferred
        if (sharedPreferences.getBoolean("useGrabCut", false)) {
            int iterations = sharedPreferences.getInt("grabCutIterations", 3);
            publishProgress(new Integer[]{progressGrabCut});
            Mat bgdModel = new Mat();
            Mat fgdModel = new Mat();
            Mat image = new Mat();
            Utils.bitmapToMat(workingBitmap, image);
            // grabCut needs an 8-bit three-channel image, so the alpha channel is dropped first.
            Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2RGB);
            // leave a one pixel border around the whole image as the initial rectangle
            Rect rect = new Rect(1, 1, image.cols() - 2, image.rows() - 2);
            Mat mask = new Mat();
            // With GC_INIT_WITH_RECT, pixels outside the rectangle are fixed as background, and
            // the rest are labelled by the iterated colour models.
            Imgproc.grabCut(image, mask, rect, bgdModel, fgdModel, iterations, Imgproc.GC_INIT_WITH_RECT);
            // Turns the label mask into 255 where a pixel is probable foreground and 0 elsewhere,
            // which is the form copyTo takes as a mask.
            Core.compare(mask, new Scalar(Imgproc.GC_PR_FGD), mask, Core.CMP_EQ);
            // Starts all black, so pixels not copied through the mask end up black in
            // workingBitmap.
            Mat foreground = new Mat(image.size(), CvType.CV_8UC3, new Scalar(0.0, 0.0));
            image.copyTo(foreground, mask);
            Utils.matToBitmap(foreground, workingBitmap);
        } else {
            // otherwise, apply Otsu thresholding
            publishProgress(new Integer[]{progressOtsu});
            OtsuThresholder.fillLargestContour(workingBitmap);
        }

        // cluster with k-means
        int clusterCount = sharedPreferences.getInt("clusterCount", 5);
        // Snapshots taken before clustering and after clustering and segmenting keep each stage's
        // image, because those steps write into workingBitmap itself.
        preprocessedBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
        publishProgress(new Integer[]{progressClustering});
        KMeansClusterer.clusterColors(workingBitmap, clusterCount);
        clusteredBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);

        // segment clusters
        publishProgress(new Integer[]{progressSegmenting});
        pixelCounts = PixelSegmenter.segment(workingBitmap);
        segmentedBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
        // Freed once segmented, so onPostExecute passes null in its place.
        workingBitmap.recycle();
        workingBitmap = null;

        publishProgress(new Integer[]{progressFinal});
        // Pus share of all counted pixels: 300 pus and 700 tissue give 30.0. With both counts at 0
        // the division yields NaN.
        pusPercentage = (pixelCounts[1] * 100) / ((double) pixelCounts[1] + pixelCounts[0]);

        // using the raw camera image size, obtain the approximate pixel area
        depthCm = Double.longBitsToDouble(sharedPreferences.getLong("depth", Double.doubleToLongBits(30.0)));
        pixelArea = getPixelArea(context, depthCm);
        // Each downscaled pixel covers scaleFactor by scaleFactor source pixels, so the per-pixel
        // area grows by its square; a factor of 2 with pixelScale 1 multiplies it by 4.
        scaleFactor = downscaleFactor * pixelScale;
        pixelArea *= scaleFactor * scaleFactor;
        publishProgress(new Integer[]{progressDone});
        return successMessage;
    }

    /**
     * Scales the whole bitmap by separate x and y ratios; filtering is off, so pixels are sampled
     * without smoothing.
     */
    private static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns half the vertical and horizontal view angles in radians, or two zeros with no
     * camera; the camera is opened only for this query and released afterwards.
     */
    private static double[] getCameraViewsAngles(Context baseContext) {
        double[] views;
        if (CameraUtils.isAvailable(baseContext)) {
            Camera camera = CameraUtils.open();
            Camera.Parameters parameters = camera.getParameters();
            double verticalAngle = Math.toRadians(parameters.getVerticalViewAngle() / 2);
            double horizontalAngle = Math.toRadians(parameters.getHorizontalViewAngle() / 2);
            views = new double[]{verticalAngle, horizontalAngle};
            CameraUtils.release(camera);
        } else {
            views = new double[]{0, 0};
        }

        return views;
    }

    /**
     * Returns the camera's configured picture size as {height, width}, or {0, 0} when no camera is
     * available.
     */
    private static int[] getHeightAndWidthOfPicture(Context baseContext) {
        int[] heightAndWidth;
        if (CameraUtils.isAvailable(baseContext)) {
            Camera camera = CameraUtils.open();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPictureSize();
            int height = size.height;
            int width = size.width;
            heightAndWidth = new int[]{height, width};
            CameraUtils.release(camera);
        } else {
            heightAndWidth = new int[]{0, 0};
        }
        return heightAndWidth;
    }

    /**
     * Each helper opens and releases the camera on its own, so the device is opened twice per
     * call.
     */
    private static double[] getCameraDetails(Context baseContext) {
        // verticalAngle, horizontalAngle, height, width
        double[] views = getCameraViewsAngles(baseContext);
        int[] heightWidth = getHeightAndWidthOfPicture(baseContext);
        double[] viewsAngles = {views[0], views[1], heightWidth[0], heightWidth[1]};
        return viewsAngles;
    }

    /**
     * A half-angle's tangent times the distance gives half the visible extent, so 2*d*tan gives
     * the full width and height seen at depth d. At 30 cm with 60 and 45 degree views that is
     * about 34.6 by 24.9 cm, which over a 4000x3000 picture is about 7.2e-5 square cm per pixel.
     */
    private static double getPixelArea(Context baseContext, double depth) {
        double[] viewsAngles = getCameraDetails(baseContext);
        double verticalViewAngle = viewsAngles[0];
        double horizontalViewAngle = viewsAngles[1];
        int height = (int) viewsAngles[2];
        int width = (int) viewsAngles[3];
        double viewWidthRealWorldLength, viewHeightRealWorldLength;

        // Without a camera both sizes are zero, so the area is 0 and every reported area becomes 0
        // instead of a division by zero.
        if (height == 0 && width == 0) {
            return 0.0;
        } else {
            viewWidthRealWorldLength = 2 * depth * Math.tan(horizontalViewAngle);
            viewHeightRealWorldLength = 2 * depth * Math.tan(verticalViewAngle);
            return (viewHeightRealWorldLength * viewWidthRealWorldLength) / (width * height);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Rounds to two decimals for display: 33.3333 becomes 33.33.
        pusPercentage = Math.round(pusPercentage * 100.0) / 100.0;

        pusLabel.setText("Pus Percentage = " + pusPercentage + "%");
        // Total area is pus plus tissue pixels times pixelArea. The figures rest on this device's
        // camera parameters, hence the note about images captured on this phone.
        resultLabel.setText(("If image is Captured from your Phone then : \n\n") + "Area to Pixel Area Ratio = " + String.format("%f", pixelArea)
                + "\nGiven Height = " + depthCm + "\nScale factor = " + scaleFactor
                + "\n\nTotal Wound Area = " + String.format("%f", ((pixelCounts[1] * pixelArea) + (pixelCounts[0] * pixelArea))) + " cm2"
                + "\nPus Area = " + String.format("%f", (pixelCounts[1] * pixelArea)) + " cm2"
                + "\nTissue Area = " + String.format("%f", (pixelCounts[0] * pixelArea)) + " cm2");

        // Same figures without the scaling details; this text is passed on to SegmentedImage.
        resultText = "Pus Percentage = " + pusPercentage + "%" + "\n\nTotal Wound Area = " + String.format("%f", ((pixelCounts[1] * pixelArea) + (pixelCounts[0] * pixelArea))) + " cm2"
                + "\nPus Area = " + String.format("%f", (pixelCounts[1] * pixelArea)) + " cm2"
                + "\nTissue Area = " + String.format("%f", (pixelCounts[0] * pixelArea)) + " cm2";

        ((SegmentedImage) context).setVariables(downscaleFactor, pixelScale, scaleFactor, scaledBitmap, workingBitmap, preprocessedBitmap,
                clusteredBitmap, segmentedBitmap, resultText);
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Replaces any dialog given to the constructor, and it cannot be cancelled, so the user
        // waits until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Processing Wound");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Scaling Image");
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // Maps the single code sent by each publishProgress call to a stage message.
        switch (((Integer[]) values)[0]) {
            case progressScaling:
                progressDialog.setMessage("Scaling Image");
                break;
            case progressClustering:
                progressDialog.setMessage("Clustering Image");
                break;
            case progressSegmenting:
                progressDialog.setMessage("Segmenting Image");
                break;
            case progressOtsu:
                progressDialog.setMessage("Performing OtsuThresholding");
                break;
            case progressFinal:
                progressDialog.setMessage("Final Calculations");
                break;
            case progressDone:
                progressDialog.setMessage("Almost There");
                break;
            case progressGrabCut:
                progressDialog.setMessage("Performing GrabCut");
                break;
        }
        super.onProgressUpdate(values);
    }
}
