/*
 * Rotates the crop view's image 90 degrees on each press of the rotate button; four presses bring
 * it back to where it started.
 */
package com.ashokvarma.woundsegmentation;

import android.view.View;

import com.edmodo.cropper.CropImageView;

final class RotateClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    final CropImageView cropView;

    RotateClickListener(CropImageActivity activity, CropImageView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public final void onClick(View v) {
        cropView.rotateImage(90);
    }
}
