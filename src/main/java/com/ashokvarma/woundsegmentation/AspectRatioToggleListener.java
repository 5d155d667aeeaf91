/*
 * Links the fixed-aspect-ratio toggle to the crop view. Each change turns fixed-ratio cropping on
 * or off, and the two ratio seek bars are enabled only while it is on. This matches
 * CropImageActivity, which starts the seek bars disabled.
 */
package com.ashokvarma.woundsegmentation;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.edmodo.cropper.CropImageView;

final class AspectRatioToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CropImageActivity activity;
    final CropImageView cropView;
    final SeekBar xSeekBar;
    final SeekBar ySeekBar;

    AspectRatioToggleListener(CropImageActivity activity, CropImageView cropView, SeekBar xSeekBar, SeekBar ySeekBar) {
        this.activity = activity;
        this.cropView = cropView;
        this.xSeekBar = xSeekBar;
        this.ySeekBar = ySeekBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the toggle is on, activate the aspect ratio seek bars.
        // When it's off, inactivate them
        cropView.setFixedAspectRatio(isChecked);


        // Disabled seek bars keep the user from changing a ratio that the crop view does not apply
        // while the ratio is unfixed.
        if (isChecked) {
            xSeekBar.setEnabled(true);
            ySeekBar.setEnabled(true);
        } else {
            xSeekBar.setEnabled(false);
            ySeekBar.setEnabled(false);
        }
    }
}
