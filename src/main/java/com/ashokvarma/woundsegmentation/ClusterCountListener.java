/*
 * Keeps a seek bar's cluster count at three or more, saving each accepted value under
 * "clusterCount" in shared preferences and showing it in a label; SegmentationTask later reads
 * that key, defaulting to 5.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

final class ClusterCountListener implements SeekBar.OnSeekBarChangeListener {
    final Settings settings;
    final SharedPreferences preferences;
    final SeekBar seekBar;
    final TextView label;

    ClusterCountListener(Settings settings, SharedPreferences preferences, SeekBar seekBar, TextView clusterCountLabel) {
        this.settings = settings;
        this.preferences = preferences;
        this.seekBar = seekBar;
        this.label = clusterCountLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        SharedPreferences.Editor editor = preferences.edit();
        // Values below 3 are clamped: moving the bar to 1 stores 3 and snaps the bar back, and
        // that setProgress may call this method again with 3, which then takes the else branch.
        if (i < 3) {
            editor.putInt("clusterCount", 3);
            this.seekBar.setProgress(3);
            label.setText("Cluster Count : 3");
        } else {
            editor.putInt("clusterCount", i);
            label.setText("Cluster Count : " + i);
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
