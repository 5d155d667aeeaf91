// Stand-in for the support library's context bar of an action mode
// (android.support.v7.internal.widget.ActionBarContextView): the framework's own, with the close button
// field the action mode reads.
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.View;

public class ActionBarContextView extends com.android.internal.widget.ActionBarContextView {

    /** The close button; this stand-in has none, so closing a mode clears the bar at once. */
    public View close;

    public ActionBarContextView(Context context) {
        super(context);
    }
}
