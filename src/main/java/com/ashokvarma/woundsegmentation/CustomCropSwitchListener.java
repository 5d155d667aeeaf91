/*
 * Stores the custom-crop switch's state under the useCustomActivity preference whenever it
 * changes, whether from a direct touch or from the row's click listener.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

final class CustomCropSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final Settings settings;
    final SharedPreferences preferences;
    final Switch customCropSwitch;

    CustomCropSwitchListener(Settings settings, SharedPreferences preferences, Switch customCropSwitch) {
        this.settings = settings;
        this.preferences = preferences;
        this.customCropSwitch = customCropSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = preferences.edit();
        if (isChecked) {
            // Setting the same state again does not call this listener a second time, because
            // CompoundButton only notifies on an actual change.
            customCropSwitch.setChecked(true);
            editor.putBoolean("useCustomActivity", true);
        } else {
            customCropSwitch.setChecked(false);
            editor.putBoolean("useCustomActivity", false);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without blocking the UI thread.
        editor.apply();
    }
}
