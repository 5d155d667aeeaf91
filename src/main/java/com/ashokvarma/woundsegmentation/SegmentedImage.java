/*
 * Shows the results of segmenting the cropped wound image and lets the user page between its
 * stages or send them by email. onCreate binds the result views and starts a SegmentationTask,
 * which is given this activity and the result text views. setVariables takes the stage bitmaps and
 * result text and shows the segmented stage. ButtonClicked switches the displayed bitmap and
 * title. The share action writes all four stages to JPEG files, registers them with the media
 * scanner and offers them to an email app with the result text, and the reload action reruns
 * segmentation with a fresh task.
 */
package com.ashokvarma.woundsegmentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import nu.pattern.OpenCV;

public class SegmentedImage extends Activity {

    /**
     * Stage bitmaps are assigned only in setVariables and stay null until it runs.
     */
    Bitmap segmentedBitmap;
    Bitmap rawBitmap;
    Bitmap thresholdedBitmap;
    Bitmap clusteredBitmap;
    Bitmap identifiedBitmap;

    ImageView imageView;

    /**
     * Result text, sent as the email body on share.
     */
    String resultText;


    TextView resultTextView;
    TextView resultPixelsTextView;

    double pixelArea;
    double pixelCount;
    double areaCm;

    String filePath;

    ProgressDialog progressDialog;

    // OpenCV static initialisation
    static {
        // Loads OpenCV's native library once, when the class is first initialised, before any
        // activity code can call into it.
        OpenCV.loadLocally();
    }


    void setVariables(double downscaleFactor, double pixelScale, double scaleFactor, Bitmap scaled, Bitmap working,
                      Bitmap preprocessed, Bitmap clustered, Bitmap segmented, String resultText) {
        // The preprocessed bitmap is stored in segmentedBitmap, which the Otsu button and
        // ThresholdedImage.jpg use. The segmented bitmap goes to identifiedBitmap, which the final
        // button and SegmentedImage.jpg use.
        rawBitmap = scaled;
        thresholdedBitmap = working;
        segmentedBitmap = preprocessed;
        clusteredBitmap = clustered;
        identifiedBitmap = segmented;
        this.resultText = resultText;
        // Shows the segmented stage first by dispatching as if the Otsu button had been pressed.
        ButtonClicked(findViewById(R.id.buttonOtsuImage));
    }

    private void startSegmentation() {
        // A new task object is built for each run, so onCreate and the reload action never reuse
        // one.
        SegmentationTask segmentationTask = new SegmentationTask(this, progressDialog, resultTextView, resultPixelsTextView);
        segmentationTask.execute(filePath);
    }

    public void ButtonClicked(View v) {

        // Each of the four button ids shows one stage bitmap and sets a matching title; any other
        // id changes nothing. Before setVariables runs, the bitmaps are null and the image view is
        // cleared.
        switch (v.getId()) {

            case R.id.buttonRawImage:
                imageView.setImageBitmap(rawBitmap);
                imageView.setAdjustViewBounds(true);
                this.setTitle("Raw Image");
                break;
            case R.id.buttonOtsuImage:
                imageView.setImageBitmap(segmentedBitmap);
                imageView.setAdjustViewBounds(true);
                this.setTitle("Segmented Image");
                break;
            case R.id.buttonKmeanImage:
                imageView.setImageBitmap(clusteredBitmap);
                imageView.setAdjustViewBounds(true);
                this.setTitle("Clustered Image");
                break;
            case R.id.buttonFinalImage:
                imageView.setImageBitmap(identifiedBitmap);
                imageView.setAdjustViewBounds(true);
                this.setTitle("Pus Identification");
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segmented_image);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.app_bar);
        setActionBar(myToolbar);

        setTitle("Segmented Image");

        resultTextView = (TextView) findViewById(R.id.finalResultTextView);
        resultPixelsTextView = (TextView) findViewById(R.id.finalResultTextViewInPixels);
        imageView = (ImageView) findViewById(R.id.segementedImageView);

        // Segmentation starts only after the views are bound, because the task is given the two
        // result text views.
        startSegmentation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_segmented_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(SegmentedImage.this, Settings.class));
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(SegmentedImage.this, About.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(SegmentedImage.this, Help.class));
            return true;
        } else if (id == R.id.action_reload) {
            // Reload starts a fresh segmentation run.
            startSegmentation();
            return true;
        } else if (id == R.id.action_share) {
            // The four files have fixed names in the public Pictures directory, so each share
            // overwrites the previous set.
            String rawFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/RawImage.jpg";
            String thrImgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ThresholdedImage.jpg";
            String clusteredImgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ClusteredImage.jpg";
            String identifiedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SegmentedImage.jpg";

            File rawFile = new File(rawFilePath);
            File thrImgFile = new File(thrImgPath);
            File clusteredImgFile = new File(clusteredImgPath);
            File identifiedFile = new File(identifiedPath);

            // Any failure is caught here, including a stage bitmap that is still null because
            // setVariables has not yet run. In that case a toast appears and nothing is scanned or
            // sent.
            try {
                OutputStream fOut = new FileOutputStream(rawFile);
                rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                OutputStream fOutThrImg = new FileOutputStream(thrImgFile);
                segmentedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutThrImg);
                fOutThrImg.flush();
                fOutThrImg.close();
                OutputStream foutClusteredImg = new FileOutputStream(clusteredImgFile);
                clusteredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutClusteredImg);
                foutClusteredImg.flush();
                foutClusteredImg.close();
                OutputStream foutIdentifiedFile = new FileOutputStream(identifiedFile);
                identifiedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutIdentifiedFile);
                foutIdentifiedFile.flush();
                foutIdentifiedFile.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not save the images", Toast.LENGTH_SHORT).show();
                return true;
            }

            // Each broadcast asks the media scanner to index one saved file so that it shows up in
            // gallery apps.
            Intent mediaScanIntentRaw = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUriRaw = Uri.fromFile(rawFile);
            mediaScanIntentRaw.setData(contentUriRaw);
            this.sendBroadcast(mediaScanIntentRaw);

            Intent mediaScanIntentThrImg = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUriThrImg = Uri.fromFile(thrImgFile);
            mediaScanIntentThrImg.setData(contentUriThrImg);
            this.sendBroadcast(mediaScanIntentThrImg);

            Intent mediaScanIntentCIm = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUriCim = Uri.fromFile(clusteredImgFile);
            mediaScanIntentCIm.setData(contentUriCim);
            this.sendBroadcast(mediaScanIntentCIm);

            Intent mediaScanIntentIdentifiedImg = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUriIdentifiedImg = Uri.fromFile(identifiedFile);
            mediaScanIntentIdentifiedImg.setData(contentUriIdentifiedImg);
            this.sendBroadcast(mediaScanIntentIdentifiedImg);

            ArrayList<Uri> imageUris = new ArrayList<Uri>();

            imageUris.add(Uri.parse("file://" + rawFile.getPath()));
            imageUris.add(Uri.parse("file://" + thrImgFile.getPath()));
            imageUris.add(Uri.parse("file://" + clusteredImgFile.getPath()));
            imageUris.add(Uri.parse("file://" + identifiedFile.getPath()));

            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("image/jpeg");
            // The recipient comes from the doctorEmail preference that Settings displays, with the
            // same fallback address Settings uses.
            SharedPreferences settings = getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE);
            String defaultDoctorEmail = "recipient@mail.example";
            String doctorEmail = settings.getString("doctorEmail", defaultDoctorEmail);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{doctorEmail});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Wound data");
            emailIntent.putExtra(Intent.EXTRA_TEXT, resultText);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

            // The chooser lists apps that accept multiple JPEG attachments.
            startActivityForResult(Intent.createChooser(emailIntent, "Choose Email application to send data to your doctor"), 12345);
        }

        // The share branch does not return on success, so it ends here with the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
