package com.ashokvarma.woundsegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.cropper.CropImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private ActivityController<CropImageActivity> controller;
    private CropImageActivity activity;
    private CropImageView cropView;

    @Before
    public void startWithAPicture() throws Exception {
        File picture = Pictures.save(Pictures.wound(120, 90),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wound.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("FilePath", picture.getPath());
        controller = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        activity = controller.get();
        cropView = (CropImageView) activity.findViewById(R.id.CropImageView);
    }

    private Bitmap shownPicture() {
        ImageView image = (ImageView) cropView.findViewById(com.edmodo.cropper.R.id.ImageView_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void showsThePictureAndRotatesIt() {
        assertEquals(120, shownPicture().getWidth());
        assertEquals(90, shownPicture().getHeight());

        activity.findViewById(R.id.Button_rotate).performClick();

        assertEquals(90, shownPicture().getWidth());
        assertEquals(120, shownPicture().getHeight());
    }

    @Test
    public void fixedAspectToggleAndSeekBarsSetTheRatio() {
        SeekBar xSeekBar = (SeekBar) activity.findViewById(R.id.aspectRatioXSeek);
        SeekBar ySeekBar = (SeekBar) activity.findViewById(R.id.aspectRatioYSeek);
        assertFalse(xSeekBar.isEnabled());

        ((ToggleButton) activity.findViewById(R.id.fixedAspectRatioToggle)).setChecked(true);
        assertTrue(xSeekBar.isEnabled());
        assertTrue(ySeekBar.isEnabled());
        xSeekBar.setProgress(40);
        ySeekBar.setProgress(20);

        assertEquals(" 40", ((TextView) activity.findViewById(R.id.aspectRatioX)).getText().toString());
        assertEquals(" 20", ((TextView) activity.findViewById(R.id.aspectRatioY)).getText().toString());
        Bitmap crop = cropView.getCroppedImage();
        assertEquals(2.0, (double) crop.getWidth() / crop.getHeight(), 0.05);

        ((ToggleButton) activity.findViewById(R.id.fixedAspectRatioToggle)).setChecked(false);
        assertFalse(xSeekBar.isEnabled());
        assertFalse(ySeekBar.isEnabled());
    }

    @Test
    public void guidelinesSpinnerSetsTheGuidelines() {
        Spinner spinner = (Spinner) activity.findViewById(R.id.showGuidelinesSpin);
        assertEquals(3, spinner.getCount());
        assertEquals("On Touch", spinner.getSelectedItem());

        spinner.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View overlay = cropView.findViewById(com.edmodo.cropper.R.id.CropOverlayView);
        assertEquals(2, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
    }

    @Test
    public void cropShowsThePreviewAndDoneHandsItToTheSegmentation() {
        activity.findViewById(R.id.Button_crop).performClick();
        ImageView preview = (ImageView) activity.findViewById(R.id.croppedImageView);
        assertSame(activity.croppedBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());

        activity.findViewById(R.id.Button_done).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SegmentedImage.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.croppedBitmap.getWidth(), WoundApp.getSourceBitmap().getWidth());
        assertEquals(1.0, WoundApp.getScale(), 0.0);
    }

    @Test
    public void aspectRatioSurvivesRecreation() {
        activity.aspectRatioX = 7;
        activity.aspectRatioY = 3;

        CropImageActivity recreated = controller.recreate().get();

        assertEquals(7, recreated.aspectRatioX);
        assertEquals(3, recreated.aspectRatioY);
    }
}
