/*
 * Drives the segmentation activity under Robolectric. Each test puts a generated wound picture
 * into WoundApp, starts the activity and waits for its progress dialog to close. It then checks
 * the result texts, the bitmaps held in the activity's fields and the image on screen. Settings
 * reach the activity through the WoundSegmentationSettings preferences. The share tests read the
 * external Pictures folder, the recorded broadcasts and the intents the activity started.
 */
package com.ashokvarma.woundsegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SegmentedImageTest {

    private static SegmentedImage segment(Bitmap picture) {
        WoundApp.setSourceBitmap(picture);
        WoundApp.setScale(1);
        // The bitmap and scale must be set first, because the progress dialog has to exist once
        // setup returns for awaitSegmentation to find it.
        SegmentedImage activity = Robolectric.setupActivity(SegmentedImage.class);
        awaitSegmentation();
        return activity;
    }

    /** Lets the segmentation task finish and hand its results to the activity. */
    private static void awaitSegmentation() {
        // The latest dialog must be the progress dialog; if any other dialog came last, the title
        // check fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Processing Wound", shadowOf(dialog).getTitle());
        long deadline = System.currentTimeMillis() + 30000;
        // Each pass runs the work posted to the main looper, which lets the dialog be dismissed,
        // and then yields to other threads. The deadline turns a hang into a failure after 30
        // seconds.
        while (dialog.isShowing()) {
            assertTrue("segmentation timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The message must have moved on to this text by the time the dialog closes, which shows
        // the last progress step was reached.
        assertEquals("Almost There", ((ShadowProgressDialog) shadowOf(dialog)).getMessage());
    }

    private static String text(SegmentedImage activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(SegmentedImage activity) {
        // This throws if the image view holds no drawable, or holds one that is not a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.segementedImageView)).getDrawable()).getBitmap();
    }

    @Test
    public void segmentsThePictureAndReportsPusAndAreas() {
        SegmentedImage activity = segment(Pictures.wound(200, 160));

        String pus = text(activity, R.id.finalResultTextViewInPixels);
        assertTrue(pus, pus.matches("Pus Percentage = \\d+\\.\\d+%"));
        // The regex above pins the format, so stripping everything except digits and points leaves
        // a parsable number. For 200x160 the yellow patch is 500 pixels and the red square 8000,
        // which is 6.25%.
        double percentage = Double.parseDouble(pus.replaceAll("[^0-9.]", ""));
        assertTrue(pus, percentage > 5 && percentage < 50);
        String areas = text(activity, R.id.finalResultTextView);
        assertTrue(areas, areas.contains("Given Height = 30.0\nScale factor = 1.0"));
        // Without a camera the pixel area, and so every area, is 0.
        assertTrue(areas, areas.contains("Area to Pixel Area Ratio = 0.000000"));
        assertTrue(areas, areas.contains("Total Wound Area = 0.000000 cm2"));

        assertEquals("Segmented Image", activity.getTitle());
        assertSame(activity.segmentedBitmap, shown(activity));
        // The largest contour, the wound, is kept; the background is blacked out.
        assertEquals(Color.rgb(200, 40, 40), activity.segmentedBitmap.getPixel(100, 50) | 0xFF000000);
        // (5,5) lies outside the red square, which starts at (50,40). The mask drops alpha, so the
        // pixel passes whether it is transparent black or opaque black.
        assertEquals(0, activity.segmentedBitmap.getPixel(5, 5) & 0xFFFFFF);
        // The width is unchanged, so a 200x160 picture is not scaled down.
        assertEquals(200, activity.rawBitmap.getWidth());
    }

    @Test
    public void buttonsShowEachStepsImage() {
        SegmentedImage activity = segment(Pictures.wound(120, 100));
        // The three arrays are parallel: the button at index i must show the image at index i
        // under the title at index i.
        int[] buttons = {R.id.buttonRawImage, R.id.buttonKmeanImage, R.id.buttonFinalImage, R.id.buttonOtsuImage};
        Bitmap[] images = {activity.rawBitmap, activity.clusteredBitmap, activity.identifiedBitmap, activity.segmentedBitmap};
        String[] titles = {"Raw Image", "Clustered Image", "Pus Identification", "Segmented Image"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(titles[i], activity.getTitle());
            // This is needed because assertSame(null, null) would pass, so a missing step image
            // would otherwise go unnoticed.
            assertNotNull(images[i]);
            assertSame(images[i], shown(activity));
        }
        // The final image holds only the palette's colours and black.
        int pusColour = Color.rgb(220, 180, 140);
        // (50,45) is inside the 120x100 picture's patch, which spans x 45 to 60 and y 37 to 50.
        assertEquals(pusColour, activity.identifiedBitmap.getPixel(50, 45));
    }

    @Test
    public void reloadRunsTheSegmentationAgain() {
        SegmentedImage activity = segment(Pictures.wound(120, 100));
        // Keeping the old bitmap and clearing the text let the second run be told apart from the
        // first.
        Bitmap first = activity.identifiedBitmap;
        ((TextView) activity.findViewById(R.id.finalResultTextViewInPixels)).setText("");

        // clickMenuItem reports whether the item was handled. Reload must also raise the progress
        // dialog again, or awaitSegmentation fails on its title check.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_reload));
        awaitSegmentation();

        assertNotSame(first, activity.identifiedBitmap);
        assertTrue(text(activity, R.id.finalResultTextViewInPixels).startsWith("Pus Percentage = "));
    }

    @Test
    public void shareWritesTheImagesAndMailsThemToTheDoctor() {
        Context context = RuntimeEnvironment.getApplication();
        // The address is stored before the activity exists, so it is in place whenever the
        // activity reads it.
        context.getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE).edit()
                .putString("doctorEmail", "doctor@clinic.example").apply();
        SegmentedImage activity = segment(Pictures.wound(120, 100));

        shadowOf(activity).clickMenuItem(R.id.action_share);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        ArrayList<Uri> expected = new ArrayList<Uri>();
        // The names are in the order of the scan broadcasts, and these are checked index by index
        // from the first broadcast recorded.
        String[] names = {"RawImage.jpg", "ThresholdedImage.jpg", "ClusteredImage.jpg", "SegmentedImage.jpg"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(pictures, names[i]);
            Bitmap written = BitmapFactory.decodeFile(file.getPath());
            // decodeFile returns null for a missing or unreadable file, so a file that was not
            // written fails here. A width of 120 shows the file was written unscaled.
            assertEquals(names[i], 120, written.getWidth());
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(i).getAction());
            assertEquals(Uri.fromFile(file), broadcasts.get(i).getData());
            expected.add(Uri.fromFile(file));
        }

        // Sharing goes through a chooser, so the email intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("doctor@clinic.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Wound data", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(activity, R.id.finalResultTextViewInPixels)));
        // The attachments must be the four files in the same order they were written.
        assertEquals(expected, email.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsNothingWhenAnImageCannotBeWritten() {
        SegmentedImage activity = segment(Pictures.wound(120, 100));
        // A directory placed at the raw image's path cannot be opened as a file, so writing the
        // first image fails.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RawImage.jpg").mkdirs();

        shadowOf(activity).clickMenuItem(R.id.action_share);

        // The failure stops everything: no file is announced, no email starts, and a toast reports
        // the problem.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not save the images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedSettingsChooseGrabCutClustersAndHeight() {
        RuntimeEnvironment.getApplication().getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("useGrabCut", true).putInt("grabCutIterations", 2).putInt("clusterCount", 3)
                .putLong("depth", Double.doubleToLongBits(12.5)).apply();
        SegmentedImage activity = segment(Pictures.wound(120, 100));

        assertTrue(text(activity, R.id.finalResultTextViewInPixels).startsWith("Pus Percentage = "));
        assertTrue(text(activity, R.id.finalResultTextView).contains("Given Height = 12.5"));
        // Every pixel's colour is collected, because a three-cluster image can hold at most three
        // distinct colours.
        Set<Integer> clusterColours = new HashSet<Integer>();
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 120; x++) {
                clusterColours.add(activity.clusteredBitmap.getPixel(x, y));
            }
        }
        assertTrue(clusterColours.toString(), clusterColours.size() <= 3);
        // GrabCut's foreground is copied onto an opaque black image.
        assertEquals(Color.BLACK, activity.segmentedBitmap.getPixel(2, 2));
        // (60,30) is inside the red square, which spans 30 to 90 by 25 to 75, but above the patch,
        // which starts at y 37.
        assertEquals(Color.rgb(200, 40, 40), activity.segmentedBitmap.getPixel(60, 30));
    }

    @Test
    public void largePicturesAreScaledDownAndCameraGivesThePixelArea() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The expected pixel area below is built from these two angles.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("horizontal-view-angle", "60");
        parameters.set("vertical-view-angle", "45");
        camera.release();

        // 640x480 is 307200 pixels: the smallest whole divisor that fits 200000 is 2.
        SegmentedImage activity = segment(Pictures.wound(640, 480));

        // Each side is divided by the factor: 640/2 by 480/2.
        assertEquals(320, activity.rawBitmap.getWidth());
        assertEquals(240, activity.rawBitmap.getHeight());
        String areas = text(activity, R.id.finalResultTextView);
        assertTrue(areas, areas.contains("Scale factor = 2.0"));
        // The 1280x960 picture spans 2·30·tan(30°) by 2·30·tan(22.5°) cm; each pixel here is 2x2 of them.
        double pixelArea = 2 * 30 * Math.tan(Math.toRadians(30)) * 2 * 30 * Math.tan(Math.toRadians(22.5))
                / (1280 * 960) * 4;
        // %f prints six decimals, the same form as the 0.000000 values above. The expected value
        // works out to about 0.0028.
        assertTrue(areas, areas.contains("Area to Pixel Area Ratio = " + String.format("%f", pixelArea)));
        // With a non-zero pixel area, the wound area must be non-zero too, unlike in the
        // camera-less test.
        assertFalse(areas, areas.contains("Total Wound Area = 0.000000"));
    }
}
