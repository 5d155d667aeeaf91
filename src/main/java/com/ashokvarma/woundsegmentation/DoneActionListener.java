/*
 * Lets the keyboard's Done action press a given button, so confirming a text field behaves like
 * tapping that button.
 */
package com.ashokvarma.woundsegmentation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {
    final Settings settings;
    final Button button;

    DoneActionListener(Settings settings, Button button) {
        this.settings = settings;
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
            handled = true;
        }
        // Returning false for every other action leaves it to the text view's default handling.
        return handled;
    }
}
