package com.ashokvarma.files;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaFileUtils
{

    /**
     * Public and non-final, so reassigning either one changes which branch below runs.
     */
    public static int TYPE_IMAGE = 100;
    public static int TYPE_VIDEO = 200;

    public static Uri getOutputMediaFileUri()
    {
        File file;
        File file1;
        file = null;
        file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        if (!file1.exists() && !file1.mkdirs())
        {
            Log.d("MyCameraApp", "failed to create directory");
        } else
        {
            // The timestamp resolves to seconds, so two calls within the same second produce the
            // same file name.
            String s = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
            // Compares the literal 100, so the value TYPE_IMAGE holds at call time picks the
            // branch.
            if (100 == TYPE_IMAGE)
            {
                file = new File((new StringBuilder()).append(file1.getPath()).append(File.separator).append("IMG_").append(s).append(".jpg").toString());
            } else
            if (100 == TYPE_VIDEO)
            {
                file = new File((new StringBuilder()).append(file1.getPath()).append(File.separator).append("VID_").append(s).append(".mp4").toString());
            }
        }
        return file == null ? null : Uri.fromFile(file);
    }
}
