/*
 * Keeps the useGrabCut preference equal to the GrabCut switch whenever its checked state changes,
 * whether from a touch or from GrabCutParentClickListener.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

final class GrabCutSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final Settings settings;
    final SharedPreferences preferences;
    final Switch grabCutSwitch;

    GrabCutSwitchListener(Settings settings, SharedPreferences preferences, Switch grabCutSwitch) {
        this.settings = settings;
        this.preferences = preferences;
        this.grabCutSwitch = grabCutSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharedPreferences.Editor editor = preferences.edit();

        if (isChecked) {
            // Calling setChecked with the state just reported fires no second callback, since
            // CompoundButton notifies only on a change.
            grabCutSwitch.setChecked(true);
            editor.putBoolean("useGrabCut", true);
        } else {
            grabCutSwitch.setChecked(false);
            editor.putBoolean("useGrabCut", false);
        }
        // apply saves in the background, so callers need not wait.
        editor.apply();
    }
}
