/*
 * Lets a tap anywhere on the GrabCut row flip its switch and store the new state under the
 * useGrabCut preference.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

final class GrabCutParentClickListener implements View.OnClickListener {
    final Settings settings;
    final SharedPreferences preferences;
    final Switch grabCutSwitch;

    GrabCutParentClickListener(Settings settings, SharedPreferences preferences, Switch grabCutSwitch) {
        this.settings = settings;
        this.preferences = preferences;
        this.grabCutSwitch = grabCutSwitch;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = preferences.edit();
        // The stored value is the inverse of the state before the tap, matching the switch after
        // setChecked. setChecked also triggers GrabCutSwitchListener, which writes the same value.
        if (grabCutSwitch.isChecked()) {
            grabCutSwitch.setChecked(false);

            editor.putBoolean("useGrabCut", false);
        } else {
            grabCutSwitch.setChecked(true);

            editor.putBoolean("useGrabCut", true);
        }
        editor.apply();
    }
}
