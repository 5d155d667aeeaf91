/*
 * Lets a tap anywhere on the custom-crop row flip its switch and store the new state under the
 * useCustomActivity preference.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

final class CustomCropParentClickListener implements View.OnClickListener {
    final Settings settings;
    final SharedPreferences preferences;
    final Switch customCropSwitch;

    CustomCropParentClickListener(Settings settings, SharedPreferences preferences, Switch customCropSwitch) {
        this.settings = settings;
        this.preferences = preferences;
        this.customCropSwitch = customCropSwitch;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = preferences.edit();
        // The value written is the inverse of the switch's state before the tap, so it always
        // matches the switch after setChecked. setChecked also notifies the switch's own listener,
        // which writes the same value.
        if (customCropSwitch.isChecked()) {
            customCropSwitch.setChecked(false);

            editor.putBoolean("useCustomActivity", false);

        } else {
            customCropSwitch.setChecked(true);

            editor.putBoolean("useCustomActivity", true);
        }
        editor.apply();
    }
}
