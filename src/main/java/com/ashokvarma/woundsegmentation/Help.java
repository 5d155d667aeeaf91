package com.ashokvarma.woundsegmentation;

public class Help extends About {

    public Help() {
        text = R.string.help_text;
    }
}
