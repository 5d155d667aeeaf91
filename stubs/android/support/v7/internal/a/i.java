// Stand-in for the support library's window-decor action bar (android.support.v7.internal.a.i): it
// puts its views into an activity's window, holds the views and flags that the action mode m and the
// animation listeners j, k and l read, starts action modes, and hides and shows its container with an
// animation whose end runs j or k and whose steps run l.
package android.support.v7.internal.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.v4.g.bw;
import android.support.v7.internal.widget.ActionBarContainer;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.ActionBarOverlayLayout;
import android.support.v7.internal.widget.DecorToolbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class i {

    final Context l_2;
    final ActionBarOverlayLayout p;
    final ActionBarContainer q;
    final DecorToolbar r;
    final ActionBarContextView s;
    final View t;
    /** The active action mode. */
    m a_3;
    /** A finished mode and its callback, destroyed when the hide animation ends. */
    m b_2;
    android.support.v7.e.b c;
    /** Whether the bar hides as the content scrolls, outside action modes. */
    boolean d;
    /** Whether the content moves with the bar. */
    boolean C = true;
    /** Whether the app, or the system, hides the bar. */
    boolean D;
    boolean E;
    private boolean showingForMode;
    private boolean shown = true;
    /** The running hide or show animation. */
    ViewPropertyAnimator x;

    public i(Activity activity) {
        l_2 = activity;
        p = new ActionBarOverlayLayout(activity);
        q = new ActionBarContainer(activity);
        final Toolbar toolbar = new Toolbar(activity);
        r = () -> toolbar;
        s = new ActionBarContextView(activity);
        s.setVisibility(View.GONE);
        t = new FrameLayout(activity);
        q.addView(toolbar);
        q.addView(s);
        p.addView(t);
        p.addView(q);
        activity.setContentView(p);
    }

    /** Starts an action mode, or returns null when its callback declines to create it. */
    public m startActionMode(android.support.v7.e.b callback) {
        if (a_3 != null) {
            a_3.c();
        }
        p.setHideOnContentScrollEnabled(false);
        s.b();
        m mode = new m(this, l_2, callback);
        if (!mode.e()) {
            return null;
        }
        e(true);
        a_3 = mode;
        return mode;
    }

    public void setHiddenByApp(boolean hidden) {
        D = hidden;
        updateVisibility();
    }

    public void setHiddenBySystem(boolean hidden) {
        E = hidden;
        updateVisibility();
    }

    /** Shows the context bar for an action mode, or takes it away. */
    void e(boolean toMode) {
        showingForMode = toMode;
        updateVisibility();
        s.setVisibility(toMode ? View.VISIBLE : View.GONE);
    }

    /** Whether a bar that no action mode holds is shown. */
    static boolean access$100(boolean hiddenByApp, boolean hiddenBySystem) {
        return !hiddenByApp && !hiddenBySystem;
    }

    static void access$400(i bar) {
        bar.x = null;
    }

    private void updateVisibility() {
        boolean visible = showingForMode || access$100(D, E);
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            q.setVisibility(View.VISIBLE);
            q.setTranslationY(-q.getHeight());
            animateContainer(0, new k(this));
        } else {
            q.setTransitioning(true);
            animateContainer(-q.getHeight(), new j(this));
        }
    }

    private void animateContainer(float translationY, final bw endListener) {
        final l updateListener = new l(this);
        x = q.animate().translationY(translationY)
                .setUpdateListener(animation -> updateListener.a())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endListener.b(q);
                    }
                });
        if (C) {
            t.animate().translationY(translationY);
        }
    }
}
