package com.ashokvarma.woundsegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ashokvarma.files.FolderListActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    private static List<String> listed(FolderListActivity folderList) {
        ListAdapter adapter = folderList.getListView().getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    @Test
    public void startOffersTakingAndChoosingAPictureAndTheMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Wound Segmentation", activity.getTitle());
        assertEquals("Take a picture", ((Button) activity.findViewById(R.id.takePictureButton)).getText());
        assertEquals("Choose a picture", ((Button) activity.findViewById(R.id.choosePictureButton)).getText());
        int[] items = {R.id.action_settings, R.id.action_about, R.id.action_help};
        Class<?>[] screens = {Settings.class, About.class, Help.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void takenPictureGoesToTheCropScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.takePictureButton).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(output.getPath());
        assertEquals(new File(pictures, "MyCameraApp"), picture.getParentFile());
        assertTrue(picture.getName(), picture.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        // A cancelled capture picks nothing.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The camera app writes the picture and answers RESULT_OK.
        Pictures.save(Pictures.wound(80, 60), picture);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.getStringExtra("FilePath"));
    }

    @Test
    public void noCameraWhenThePictureFolderCannotBeMade() throws Exception {
        // A link to itself stands where the folder goes, so no one, not even root, can make it.
        Path folder = new File(pictures, "MyCameraApp").toPath();
        Files.createSymbolicLink(folder, folder.getFileName());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.takePictureButton).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not make the picture folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenPictureComesFromTheFolderList() throws Exception {
        new File(pictures, "ward b").mkdirs();
        new File(pictures, "Ward A").mkdirs();
        new File(pictures, ".thumbnails").mkdirs();
        new File(pictures, ".hidden.jpg").createNewFile();
        new File(pictures, "c.jpg").createNewFile();
        Pictures.save(Pictures.wound(80, 60), new File(pictures, "Ward A/Wound.jpg"));
        new File(pictures, "Ward A/b.jpg").createNewFile();
        new File(pictures, "Ward A/later").mkdirs();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.choosePictureButton).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        FolderListActivity folderList = Robolectric.buildActivity(FolderListActivity.class, choose).setup().get();

        // Visible folders, then visible files, each sorted by name whatever the case.
        assertEquals(Arrays.asList("Ward A/", "ward b/", "c.jpg"), listed(folderList));
        ListView list = folderList.getListView();
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("later/", "b.jpg", "Wound.jpg"), listed(folderList));
        list.performItemClick(null, 2, 2);

        assertTrue(folderList.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folderList).getResultCode());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(folderList).getResultIntent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(new File(pictures, "Ward A/Wound.jpg").getPath(), crop.getStringExtra("FilePath"));
    }

    @Test
    public void pictureGoesStraightToSegmentationWhenCustomCropIsOff() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE)
                .edit().putBoolean("useCustomActivity", false).apply();
        File picture = Pictures.save(Pictures.wound(80, 60), new File(pictures, "wound.jpg"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.choosePictureButton).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("FilePath", picture.getPath()));

        assertEquals(SegmentedImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(80, WoundApp.getSourceBitmap().getWidth());
        assertEquals(1.0, WoundApp.getScale(), 0.0);
    }
}
