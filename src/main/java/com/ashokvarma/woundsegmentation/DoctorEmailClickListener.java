/*
 * Reads the doctor's email from a text field on click. Only if Settings.isValidEmail accepts it is
 * it shown in a label and saved under "doctorEmail". An exception while reading the text, or a
 * rejected address, shows the same short toast and leaves the stored value unchanged.
 */
package com.ashokvarma.woundsegmentation;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

final class DoctorEmailClickListener implements View.OnClickListener {
    final Settings settings;
    final EditText editText;
    final TextView label;
    final SharedPreferences preferences;

    DoctorEmailClickListener(Settings settings, EditText doctorEmailEditText, TextView label, SharedPreferences preferences) {
        this.settings = settings;
        this.editText = doctorEmailEditText;
        this.label = label;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        String email;
        // Reading the field is guarded so that an exception there is reported as an invalid email
        // instead of escaping the click handler.
        try {
            email = editText.getText().toString();
        } catch (Exception e) {
            Toast.makeText(settings, "Enter Valid Email", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Settings.isValidEmail(email)) {
            label.setText("Doctor's email : " + email);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("doctorEmail", email);
            editor.apply();
        } else {
            Toast.makeText(settings, "Enter Valid Email", Toast.LENGTH_SHORT).show();
        }
    }
}
