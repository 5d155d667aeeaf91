// Stand-in for the support library's action bar overlay layout
// (android.support.v7.internal.widget.ActionBarOverlayLayout): the frame that holds the content and
// the action bar container.
package android.support.v7.internal.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {

    private boolean hideOnContentScroll;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }

    public void setHideOnContentScrollEnabled(boolean enabled) {
        // Only stores the flag; the library's layout also acts on it as content scrolls.
        hideOnContentScroll = enabled;
    }
}
