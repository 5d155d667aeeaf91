// Stand-in for OpenCV's Android loader (org.opencv.android.StaticHelper): loads the native library
// that the openpnp OpenCV package carries for this machine.
package org.opencv.android;

public final class StaticHelper {

    private StaticHelper() {
    }

    public static void a() {
        nu.pattern.OpenCV.loadLocally();
    }
}
