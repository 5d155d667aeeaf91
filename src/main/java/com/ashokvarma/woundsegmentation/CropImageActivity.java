/*
 * Loads the image named by the FilePath intent extra into a crop view and wires the crop screen's
 * controls to small listener classes. Those listeners read and write this activity's
 * package-private fields. aspectRatioX and aspectRatioY hold the ratio that the seek bars pair
 * with, croppedBitmap holds the latest crop, and scale travels with that crop to the segmentation
 * screen. The aspect ratio survives recreation through the saved instance state bundle.
 */
package com.ashokvarma.woundsegmentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.cropper.CropImageView;

public class CropImageActivity extends Activity {
    /**
     * Divisor applied to the loaded image size; the done button passes it on through WoundApp.
     */
    double scale;

    /**
     * The ratio terms start at 10:10, a square. Each seek bar listener sends its own new value
     * together with the other stored term.
     */
    int aspectRatioX = 10;
    int aspectRatioY = 10;

    private static String filePath;

    Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.app_bar);
        setActionBar(myToolbar);

        final CropImageView cropView = (CropImageView) findViewById(R.id.CropImageView);
        final SeekBar xSeekBar = (SeekBar) findViewById(R.id.aspectRatioXSeek);
        final SeekBar ySeekBar = (SeekBar) findViewById(R.id.aspectRatioYSeek);
        final ToggleButton aspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
        final Spinner guidelinesSpinner = (Spinner) findViewById(R.id.showGuidelinesSpin);

        filePath = getIntent().getStringExtra("FilePath");

        cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // decodeFile returns null for a missing or undecodable path, so the size reads below
        // require a readable image at the FilePath extra.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        int originalHeight = bitmap.getHeight();
        int originalWidth = bitmap.getWidth();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deltaw = metrics.widthPixels;
        int deltah = metrics.heightPixels;

        double sar = (double) originalHeight / originalWidth;

        deltaw = (int) (deltaw * sar);
        if (deltah < deltaw) {
            deltaw = deltah;
        }
        deltah = deltaw;

        // With scale 1, a 3000x4000 image keeps neww at 3000 and newh at 4000, so both matrix
        // factors are 1.0 and the copied bitmap keeps the original size.
        scale = 1;

        // Resize view
        int neww = (int) (bitmap.getWidth() / scale);
        int newh = (int) (bitmap.getHeight() / scale);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) neww) / width;
        float scaleHeight = ((float) newh) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // createBitmap copies the full source rectangle through the matrix. Filtering is off, so
        // any scaling uses nearest-neighbour sampling.
        bitmap = Bitmap
                .createBitmap(bitmap, 0, 0, width, height, matrix, false);


        cropView.setImageBitmap(bitmap);
        cropView.setSoundEffectsEnabled(true);


        // set crop view properties
        xSeekBar.setEnabled(false);
        // The seek bars start disabled; AspectRatioToggleListener enables them only once
        // fixed-ratio mode is turned on.
        ySeekBar.setEnabled(false);
        // Preselects the second guidelines option. GuidelinesSpinnerListener passes spinner
        // positions straight to the crop view.
        guidelinesSpinner.setSelection(1);

        final Button rotateButton = (Button) findViewById(R.id.Button_rotate);
        rotateButton.setOnClickListener(new RotateClickListener(this, cropView));


        aspectRatioToggle.setOnCheckedChangeListener(new AspectRatioToggleListener(this, cropView, xSeekBar, ySeekBar));


        // Sets the initial 10:10 ratio, which only constrains the crop once the toggle turns
        // fixed-ratio mode on.
        cropView.setAspectRatio(aspectRatioX, aspectRatioY);
        final TextView aspectRatioXTextView = (TextView) findViewById(R.id.aspectRatioX);
        xSeekBar.setOnSeekBarChangeListener(new AspectRatioXListener(this, cropView, aspectRatioXTextView));

        final TextView aspectRatioYTextView = (TextView) findViewById(R.id.aspectRatioY);
        ySeekBar.setOnSeekBarChangeListener(new AspectRatioYListener(this, cropView, aspectRatioYTextView));

        guidelinesSpinner.setOnItemSelectedListener(new GuidelinesSpinnerListener(this, cropView));

        final Button cropButton = (Button) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new CropClickListener(this, cropView));

        final Button closeButton = (Button) findViewById(R.id.Button_done);
        closeButton.setOnClickListener(new DoneClickListener(this, cropView));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // When restoring, this runs after onCreate, so the saved ratio replaces the 10:10 defaults
        // in the fields the seek bar listeners read.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {

        super.onSaveInstanceState(saveInstanceState);

        // These are the same keys that onRestoreInstanceState reads, so the two methods must stay
        // in step.
        saveInstanceState.putInt("ASPECT_RATIO_X", aspectRatioX);
        saveInstanceState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings, About and Help each open a new activity and consume the item; any other id
        // goes to the superclass.
        if (id == R.id.action_settings) {
            startActivity(new Intent(CropImageActivity.this, Settings.class));
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(CropImageActivity.this, About.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(CropImageActivity.this, Help.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
