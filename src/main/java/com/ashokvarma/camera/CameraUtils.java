package com.ashokvarma.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Opens and releases the device's camera, whose parameters give the picture geometry.
 */
public final class CameraUtils {

    public static boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static Camera open() {
        return Camera.open();
    }

    public static void release(Camera camera) {
        camera.release();
    }
}
