/*
 * Passes the guidelines spinner's selected position straight to the crop view as its guideline
 * mode. The order of the spinner entries must therefore match the modes setGuidelines expects.
 */
package com.ashokvarma.woundsegmentation;

import android.view.View;
import android.widget.AdapterView;

import com.edmodo.cropper.CropImageView;

final class GuidelinesSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CropImageActivity activity;
    final CropImageView cropView;

    GuidelinesSpinnerListener(CropImageActivity activity, CropImageView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        cropView.setGuidelines(pos);
    }

    /**
     * When nothing is selected, the current mode stays unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
