/*
 * Checks the settings screen under Robolectric. Each test changes a switch, seek bar or text
 * field, then reads both the label beside it and the value stored in the WoundSegmentationSettings
 * preferences. The segmentation tests feed settings to the activity through those same
 * preferences. The last test walks the menu, then the About and Help screens.
 */
package com.ashokvarma.woundsegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly started activity
     * and its own preferences handle.
     */
    private final Settings activity = Robolectric.setupActivity(Settings.class);
    private final SharedPreferences stored = activity.getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double storedHeight() {
        // A missing key gives the default 0, which decodes to 0.0.
        return Double.longBitsToDouble(stored.getLong("depth", 0));
    }

    @Test
    public void showsTheDefaults() {
        assertTrue(((Switch) activity.findViewById(R.id.useCustomCropSwitchButton)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.useGrabCutSwitchButton)).isChecked());
        // Each seek bar's progress equals the count shown in its label.
        assertEquals("Cluster Count : 5", text(R.id.clusterCountTextView));
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.clusterCountSeekBar)).getProgress());
        assertEquals("GrabCut Iterations : 3", text(R.id.grabCutIterationsTextView));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.grabCutIterationsSeekBar)).getProgress());
        assertEquals("Height in cm : 30.0", text(R.id.depthTextView));
        assertEquals("Doctor's email : recipient@mail.example", text(R.id.emailTextView));
    }

    @Test
    public void rowsAndSwitchesStoreCustomCropAndGrabCut() {
        Switch customCrop = (Switch) activity.findViewById(R.id.useCustomCropSwitchButton);
        // Clicking the row toggles its switch and stores the new state, just as clicking the
        // switch does. Each getBoolean default is the opposite of the expected value, so a missing
        // key fails.
        activity.findViewById(R.id.useCustomCropParent).performClick();
        assertFalse(customCrop.isChecked());
        assertFalse(stored.getBoolean("useCustomActivity", true));
        customCrop.performClick();
        assertTrue(stored.getBoolean("useCustomActivity", false));

        Switch grabCut = (Switch) activity.findViewById(R.id.useGrabCutSwitchButton);
        activity.findViewById(R.id.useGrabCutParent).performClick();
        assertTrue(grabCut.isChecked());
        assertTrue(stored.getBoolean("useGrabCut", false));
        grabCut.performClick();
        assertFalse(stored.getBoolean("useGrabCut", true));
    }

    @Test
    public void seekBarsStoreTheirValuesAboveTheirMinimums() {
        SeekBar clusters = (SeekBar) activity.findViewById(R.id.clusterCountSeekBar);
        clusters.setProgress(7);
        assertEquals(7, stored.getInt("clusterCount", 0));
        assertEquals("Cluster Count : 7", text(R.id.clusterCountTextView));
        // Progress below the minimum is raised: 2 becomes 3, and the raised value is the one
        // stored and shown.
        clusters.setProgress(2);
        assertEquals(3, clusters.getProgress());
        assertEquals(3, stored.getInt("clusterCount", 0));
        assertEquals("Cluster Count : 3", text(R.id.clusterCountTextView));

        SeekBar iterations = (SeekBar) activity.findViewById(R.id.grabCutIterationsSeekBar);
        iterations.setProgress(6);
        assertEquals(6, stored.getInt("grabCutIterations", 0));
        assertEquals("GrabCut Iterations : 6", text(R.id.grabCutIterationsTextView));
        // The same raising applies here: 0 becomes 1, the minimum for iterations.
        iterations.setProgress(0);
        assertEquals(1, iterations.getProgress());
        assertEquals(1, stored.getInt("grabCutIterations", 0));
        assertEquals("GrabCut Iterations : 1", text(R.id.grabCutIterationsTextView));
    }

    @Test
    public void heightTakesACommaAndStoresZeroForText() {
        EditText height = (EditText) activity.findViewById(R.id.depthEditText);
        // A comma is taken as the decimal point, so 12,5 stores 12.5. The text change alone saves
        // it, with no done action needed.
        height.setText("12,5");
        assertEquals(12.5, storedHeight(), 0.0);
        assertEquals("Height in cm : 12.5", text(R.id.depthTextView));

        // Text that is not a number stores and shows 0.0 instead of keeping the previous height.
        height.setText("twelve");
        assertEquals(0.0, storedHeight(), 0.0);
        assertEquals("Height in cm : 0.0", text(R.id.depthTextView));
    }

    @Test
    public void doctorsEmailIsStoredOnlyWhenValid() {
        EditText email = (EditText) activity.findViewById(R.id.emailEditText);
        email.setText("doctor@clinic.example");
        // The keyboard's done action saves a valid address without any toast.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("doctor@clinic.example", stored.getString("doctorEmail", null));
        assertEquals("Doctor's email : doctor@clinic.example", text(R.id.emailTextView));
        assertNull(ShadowToast.getLatestToast());

        // An empty address and one without a domain are both refused through the change button,
        // each with a toast, and the earlier address stays stored.
        for (String invalid : new String[]{"", "doctor@"}) {
            email.setText(invalid);
            activity.findViewById(R.id.emailChangeButton).performClick();
            assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());
            assertEquals("doctor@clinic.example", stored.getString("doctorEmail", null));
        }
    }

    @Test
    public void menuOpensSettingsAboutAndHelpWhichShowTheirText() {
        int[] items = {R.id.action_settings, R.id.action_about, R.id.action_help};
        Class<?>[] screens = {Settings.class, About.class, Help.class};
        for (int i = 0; i < items.length; i++) {
            // Each item must be handled and start its screen, including Settings starting itself
            // again. getNextStartedActivity takes one intent for each item, so the order matters.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        About about = Robolectric.setupActivity(About.class);
        // About and Help each put their own string resource into a view with id infoText and set
        // their own action bar title.
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.infoText)).getText().toString());
        assertEquals("About", about.getActionBar().getTitle());
        Help help = Robolectric.setupActivity(Help.class);
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.infoText)).getText().toString());
        assertEquals("Help", help.getActionBar().getTitle());
    }
}
