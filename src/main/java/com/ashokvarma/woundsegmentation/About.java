package com.ashokvarma.woundsegmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class About extends Activity {

    int text = R.string.about_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.app_bar);
        setActionBar(myToolbar);

        ((TextView) findViewById(R.id.infoText)).setText(text);
    }
}
