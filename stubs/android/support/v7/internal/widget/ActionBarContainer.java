// Stand-in for the support library's action bar container
// (android.support.v7.internal.widget.ActionBarContainer): a frame that ignores touches while it
// moves in or out.
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {

    private boolean transitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public void setTransitioning(boolean transitioning) {
        // Only stores the flag; the library also blocks focus to children while moving.
        this.transitioning = transitioning;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return transitioning || super.onInterceptTouchEvent(event);
    }
}
