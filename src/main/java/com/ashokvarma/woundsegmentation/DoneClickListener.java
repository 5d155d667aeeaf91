/*
 * Finishes cropping. It takes the current crop and shows it as the crop button does, then stores
 * the bitmap and scale in the WoundApp statics and opens SegmentedImage. The intent carries no
 * extras, so the crop travels only through WoundApp.
 */
package com.ashokvarma.woundsegmentation;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

final class DoneClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    final CropImageView cropView;

    DoneClickListener(CropImageActivity activity, CropImageView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public final void onClick(View v) {
        activity.croppedBitmap = cropView.getCroppedImage();
        ImageView imageView = (ImageView) activity.findViewById(R.id.croppedImageView);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView.setImageBitmap(activity.croppedBitmap);
        imageView.setAdjustViewBounds(true);
        // These are set before startActivity so they are in place before the next screen starts.
        WoundApp.setSourceBitmap(activity.croppedBitmap);
        WoundApp.setScale(activity.scale);

        Intent intent = new Intent(activity, SegmentedImage.class);
        activity.startActivity(intent);
    }
}
