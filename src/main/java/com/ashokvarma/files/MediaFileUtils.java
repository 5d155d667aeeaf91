/*
 * Builds a file Uri for a new media file named with a timestamp, in a subfolder of the shared
 * Pictures directory. It creates that folder first if needed and returns null when the folder
 * cannot be created.
 */
package com.ashokvarma.files;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaFileUtils
{

    public static int TYPE_IMAGE = 100;
    public static int TYPE_VIDEO = 200;

    public static Uri getOutputMediaFileUri()
    {
        File file = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            Log.d("MyCameraApp", "failed to create directory");
        } else
        {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The extension depends on which type constant currently holds 100: .jpg for
            // TYPE_IMAGE, otherwise .mp4 for TYPE_VIDEO, otherwise no file is built and the result
            // is null.
            if (100 == TYPE_IMAGE)
            {
                file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            } else
            if (100 == TYPE_VIDEO)
            {
                file = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            }
        }
        return file == null ? null : Uri.fromFile(file);
    }
}
