/*
 * Applies the vertical seek bar's progress as the crop view's aspect-ratio height, paired with the
 * width kept in CropImageActivity.aspectRatioX, then records the accepted value and shows it.
 */
package com.ashokvarma.woundsegmentation;

import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

final class AspectRatioYListener implements SeekBar.OnSeekBarChangeListener {
    final CropImageActivity activity;
    final CropImageView cropView;
    final TextView label;

    AspectRatioYListener(CropImageActivity activity, CropImageView cropView, TextView label) {
        this.activity = activity;
        this.cropView = cropView;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        // If setAspectRatio throws IllegalArgumentException, the two steps below are skipped, so
        // aspectRatioY and the label keep the last accepted value.
        try {

            cropView.setAspectRatio(activity.aspectRatioX, progress);
            // Update the aspect ratio once the crop view has taken it
            activity.aspectRatioY = progress;


            // Display the seek bar progress to users
            label.setText(" " + progress);

        }

        // Handle potential errors
        catch (IllegalArgumentException e) {
        }
    }

    /**
     * Touch start and stop need no handling because every value is applied as it changes.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
