// Stand-in for the support library's context bar of an action mode
// (android.support.v7.internal.widget.ActionBarContextView): the framework's own, with the fields the
// action mode reads.
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.View;

public class ActionBarContextView extends com.android.internal.widget.ActionBarContextView {

    /** Whether the title may be dropped when space is short. */
    public boolean h;
    /** The close button; this stand-in has none, so closing a mode clears the bar at once. */
    public View g_3;

    public ActionBarContextView(Context context) {
        super(context);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        super.setTitleOptional(titleOptional);
        h = titleOptional;
    }

    /** Shows the overflow menu. */
    public final boolean a() {
        return showOverflowMenu();
    }

    /** Clears the bar of the mode's views. */
    public final void b() {
        killMode();
    }
}
