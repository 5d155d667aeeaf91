/*
 * Keeps a seek bar's GrabCut iteration count at one or more, storing each accepted value under
 * "grabCutIterations" and showing it in a label; SegmentationTask reads that key, defaulting to 3,
 * when GrabCut is enabled.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

final class GrabCutIterationsListener implements SeekBar.OnSeekBarChangeListener {
    final Settings settings;
    final SharedPreferences preferences;
    final SeekBar seekBar;
    final TextView label;

    GrabCutIterationsListener(Settings settings, SharedPreferences preferences, SeekBar seekBar, TextView grabCutTextView) {
        this.settings = settings;
        this.preferences = preferences;
        this.seekBar = seekBar;
        this.label = grabCutTextView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        SharedPreferences.Editor editor = preferences.edit();
        // Zero is clamped to 1 so grabCut never runs with no iterations; setProgress(1) may call
        // this method again with 1, which takes the else branch.
        if (i <= 0) {
            editor.putInt("grabCutIterations", 1);
            this.seekBar.setProgress(1);
            label.setText("GrabCut Iterations : 1");
        } else {
            editor.putInt("grabCutIterations", i);
            label.setText("GrabCut Iterations : " + i);
        }
        editor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
