package com.ashokvarma.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import nu.pattern.OpenCV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionTest {

    @Before
    public void loadOpenCV() {
        OpenCV.loadLocally();
    }

    @Test
    public void pixelSegmenterClassesBySaturationAndHue() {
        int[] colours = {
                Color.rgb(1, 1, 1),       // black: channel sum below 5
                Color.rgb(200, 190, 180), // saturation 10%: light
                Color.rgb(200, 110, 100), // saturation 50%, hue 6°: dark
                Color.rgb(200, 180, 100), // saturation 50%, hue 48°: light
                Color.rgb(100, 150, 200), // saturation 50%, hue 210°: dark
                Color.rgb(200, 40, 40),   // saturation 80%: dark
        };
        Bitmap bitmap = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colours, 0, colours.length, 0, 0, colours.length, 1);

        int[] counts = PixelSegmenter.segment(bitmap);

        assertArrayEquals(new int[]{3, 2, 1, 6}, counts);
        int dark = Color.rgb(200, 100, 50);
        int light = Color.rgb(220, 180, 140);
        int[] recoloured = new int[colours.length];
        bitmap.getPixels(recoloured, 0, colours.length, 0, 0, colours.length, 1);
        assertArrayEquals(new int[]{colours[0], light, dark, light, dark, dark}, recoloured);
    }

    @Test
    public void otsuKeepsOnlyTheLargestContour() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 225, 210));
        int red = Color.rgb(200, 40, 40);
        for (int y = 10; y < 50; y++) {
            for (int x = 10; x < 50; x++) {
                bitmap.setPixel(x, y, red);
            }
        }
        for (int y = 60; y < 70; y++) {
            for (int x = 80; x < 90; x++) {
                bitmap.setPixel(x, y, red);
            }
        }

        OtsuThresholder.fillLargestContour(bitmap);

        assertEquals(red, bitmap.getPixel(30, 30));
        assertEquals(0, bitmap.getPixel(85, 65) & 0xFFFFFF);
        assertEquals(0, bitmap.getPixel(70, 20) & 0xFFFFFF);
    }
}
