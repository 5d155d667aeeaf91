package com.ashokvarma.woundsegmentation;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, its host here: copies the photo given with -Dphoto=... into the
 * device's Pictures folder, starts the launcher activity and prints its title and texts. Not a test
 * (mvn test leaves it out); run it with mvn -B test -Dtest=Start -Dphoto=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo");
        // Without -Dphoto nothing is copied and the app starts with the Pictures folder as it is.
        if (photo != null && !photo.isEmpty()) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            File copy = new File(pictures, new File(photo).getName());
            // REPLACE_EXISTING lets repeated runs overwrite the earlier copy.
            Files.copy(new File(photo).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Photo in Pictures: " + copy);
        }
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Title: " + activity.getTitle());
        printTexts(activity.findViewById(android.R.id.content));
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
