/*
 * Shows and edits the app's stored preferences in the WoundSegmentationSettings file: the
 * custom-crop and GrabCut switches, cluster count, GrabCut iterations, wound height and the
 * doctor's email. onCreate reads each value with a default, puts it into its widget, and only then
 * attaches the listeners. Each listener that saves is given the same SharedPreferences, so changes
 * are written straight back. isValidEmail offers a shared email format check.
 */
package com.ashokvarma.woundsegmentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public class Settings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.app_bar);
        setActionBar(myToolbar);


        final Switch useCustomCropSwitch = (Switch) findViewById(R.id.useCustomCropSwitchButton);
        final RelativeLayout useCustomCropParent = (RelativeLayout) findViewById(R.id.useCustomCropParent);

        final Switch useGrabCutSwitch = (Switch) findViewById(R.id.useGrabCutSwitchButton);
        final RelativeLayout useGrabCutParent = (RelativeLayout) findViewById(R.id.useGrabCutParent);

        final SeekBar clusterCountSeeker = (SeekBar) findViewById(R.id.clusterCountSeekBar);
        final TextView clusterCountTextView = (TextView) findViewById(R.id.clusterCountTextView);

        final SeekBar grabCutIterationSeeker = (SeekBar) findViewById(R.id.grabCutIterationsSeekBar);
        final TextView grabCutIterationCountTextView = (TextView) findViewById(R.id.grabCutIterationsTextView);

        final EditText heightEditText = (EditText) findViewById(R.id.depthEditText);
        final TextView heightTextView = (TextView) findViewById(R.id.depthTextView);

        final TextView emailTextView = (TextView) findViewById(R.id.emailTextView);
        final EditText emailEditText = (EditText) findViewById(R.id.emailEditText);
        final Button emailChangeButton = (Button) findViewById(R.id.emailChangeButton);

        // This private preferences file is shared by name with SegmentedImage, which reads
        // doctorEmail from it.
        SharedPreferences settings = getSharedPreferences("WoundSegmentationSettings", Context.MODE_PRIVATE);
        // Defaults apply only when a key has never been written.
        boolean defaultUseCustomActivity = true;
        boolean defaultUseGrabCut = false;
        int defaultClusterCount = 5;
        double defaultDepth = 30;
        int defaultGrabCutIterations = 3;
        String defaultDoctorEmail = "recipient@mail.example";

        boolean useCustomActivity = settings.getBoolean("useCustomActivity", defaultUseCustomActivity);
        boolean useGrabCut = settings.getBoolean("useGrabCut", defaultUseGrabCut);
        int clusterCount = settings.getInt("clusterCount", defaultClusterCount);
        // SharedPreferences has no double type, so depth is kept as the long bit pattern of a
        // double. The default 30.0 is encoded with doubleToLongBits and read back exactly by
        // longBitsToDouble.
        double height = Double.longBitsToDouble(settings.getLong("depth", Double.doubleToLongBits(defaultDepth)));
        int grabCutIterationCount = settings.getInt("grabCutIterations", defaultGrabCutIterations);
        String doctorEmail = settings.getString("doctorEmail", defaultDoctorEmail);

        // The label and seek bar are set before their listener is attached, so loading does not
        // trigger a write-back.
        clusterCountTextView.setText("Cluster Count : " + clusterCount);
        clusterCountSeeker.setProgress(clusterCount);


        grabCutIterationCountTextView.setText("GrabCut Iterations : " + grabCutIterationCount);
        grabCutIterationSeeker.setProgress(grabCutIterationCount);

        // Concatenating the double shows at least one decimal, for example "Height in cm : 30.0"
        // for the default.
        heightTextView.setText("Height in cm : " + height);
        emailTextView.setText("Doctor's email : " + doctorEmail);

        // Switch states are also set before their listeners exist, so restoring them does not
        // rewrite useCustomActivity or useGrabCut.
        if (useCustomActivity == true) {
            useCustomCropSwitch.setChecked(true);
        } else {
            useCustomCropSwitch.setChecked(false);
        }

        if (useGrabCut == true) {
            useGrabCutSwitch.setChecked(true);
        } else {
            useGrabCutSwitch.setChecked(false);
        }

        // Set listeners

        useCustomCropParent.setOnClickListener(new CustomCropParentClickListener(this, settings, useCustomCropSwitch));
        // The row and the switch both write the same key. A row tap flips the switch, and the
        // switch's own listener then writes the value again.
        useGrabCutParent.setOnClickListener(new GrabCutParentClickListener(this, settings, useGrabCutSwitch));

        useCustomCropSwitch.setOnCheckedChangeListener(new CustomCropSwitchListener(this, settings, useCustomCropSwitch));

        useGrabCutSwitch.setOnCheckedChangeListener(new GrabCutSwitchListener(this, settings, useGrabCutSwitch));

        clusterCountSeeker.setOnSeekBarChangeListener(new ClusterCountListener(this, settings, clusterCountSeeker, clusterCountTextView));
        grabCutIterationSeeker.setOnSeekBarChangeListener(new GrabCutIterationsListener(this, settings, grabCutIterationSeeker, grabCutIterationCountTextView));

        // Height edits and the email button get the same preferences; the email field's editor
        // action is handed the change button.
        heightEditText.addTextChangedListener(new HeightTextWatcher(this, heightTextView, settings));

        emailChangeButton.setOnClickListener(new DoctorEmailClickListener(this, emailEditText, emailTextView, settings));

        emailEditText.setOnEditorActionListener(new DoneActionListener(this, emailChangeButton));

    }


    /**
     * Null returns false without running the matcher. Otherwise matches() requires the whole
     * sequence to fit Patterns.EMAIL_ADDRESS, not just part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Choosing Settings here opens another instance of this screen on top. About and Help open
        // their own screens, and other ids go to the superclass.
        if (id == R.id.action_settings) {
            startActivity(new Intent(Settings.this, Settings.class));
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(Settings.this, About.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(Settings.this, Help.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
