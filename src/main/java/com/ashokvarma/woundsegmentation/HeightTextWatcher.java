/*
 * Parses the height field after every edit and stores it under "depth", which SegmentationTask
 * reads as the camera-to-wound distance in cm, defaulting to 30.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class HeightTextWatcher implements TextWatcher {
    final Settings settings;
    final TextView label;
    final SharedPreferences preferences;

    HeightTextWatcher(Settings settings, TextView label, SharedPreferences preferences) {
        this.settings = settings;
        this.label = label;
        this.preferences = preferences;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        double dis = 0.0;
        try {
            if (editable != null) {
                // Commas become dots, so "12,5" parses as 12.5; null, empty or unparsable text
                // leaves dis at 0.0, which is still shown and saved.
                String distance = editable.toString().replace(',', '.');
                dis = Double.parseDouble(distance);
            }
        } catch (NumberFormatException ignored) {

        }
        label.setText("Height in cm : " + dis);
        SharedPreferences.Editor editor = preferences.edit();
        // Preferences have no double type, so the bits go into a long, and SegmentationTask turns
        // them back with Double.longBitsToDouble.
        editor.putLong("depth", Double.doubleToRawLongBits(dis));
        editor.apply();
    }
}
