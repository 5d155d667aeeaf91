// Stand-in for the support library's window-decor action bar
// (android.support.v7.internal.app.WindowDecorActionBar): it puts its views into an activity's window,
// holds the views and flags that ActionModeImpl and the animation listeners read, starts action modes,
// and hides and shows its container with an animation whose end runs HideListener or ShowListener and
// whose steps run UpdateListener.
package android.support.v7.internal.app;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.v7.internal.widget.ActionBarContainer;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.ActionBarOverlayLayout;
import android.support.v7.internal.widget.DecorToolbar;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class WindowDecorActionBar {

    final Context context;
    final ActionBarOverlayLayout overlayLayout;
    final ActionBarContainer containerView;
    final DecorToolbar decorToolbar;
    final ActionBarContextView contextView;
    final View contentView;
    /** The active action mode. */
    ActionModeImpl actionMode;
    /** A finished mode and its callback, destroyed when the hide animation ends. */
    ActionModeImpl deferredDestroyActionMode;
    ActionMode.Callback deferredModeDestroyCallback;
    /** Whether the bar hides as the content scrolls, outside action modes. */
    boolean hideOnContentScroll;
    /** Whether the content moves with the bar. */
    boolean contentAnimations = true;
    /** Whether the app, or the system, hides the bar. */
    boolean hiddenByApp;
    boolean hiddenBySystem;
    private boolean showingForMode;
    private boolean shown = true;
    /** The running hide or show animation. */
    ViewPropertyAnimator currentShowAnim;

    public WindowDecorActionBar(Activity activity) {
        context = activity;
        overlayLayout = new ActionBarOverlayLayout(activity);
        containerView = new ActionBarContainer(activity);
        final Toolbar toolbar = new Toolbar(activity);
        decorToolbar = () -> toolbar;
        contextView = new ActionBarContextView(activity);
        contextView.setVisibility(View.GONE);
        contentView = new FrameLayout(activity);
        containerView.addView(toolbar);
        containerView.addView(contextView);
        overlayLayout.addView(contentView);
        overlayLayout.addView(containerView);
        // Builds its own views and sets them as the activity's content, where the library's bar
        // finds its views in the existing window decor.
        activity.setContentView(overlayLayout);
    }

    /** Starts an action mode, or returns null when its callback declines to create it. */
    public ActionModeImpl startActionMode(ActionMode.Callback callback) {
        if (actionMode != null) {
            actionMode.finish();
        }
        overlayLayout.setHideOnContentScrollEnabled(false);
        contextView.killMode();
        ActionModeImpl mode = new ActionModeImpl(this, context, callback);
        if (!mode.dispatchOnCreate()) {
            return null;
        }
        // The library also invalidates the mode and fills the context bar from it here; this stub
        // only shows the bar.
        animateToMode(true);
        actionMode = mode;
        return mode;
    }

    public void setHiddenByApp(boolean hidden) {
        hiddenByApp = hidden;
        updateVisibility();
    }

    public void setHiddenBySystem(boolean hidden) {
        hiddenBySystem = hidden;
        updateVisibility();
    }

    /** Shows the context bar for an action mode, or takes it away. */
    void animateToMode(boolean toMode) {
        showingForMode = toMode;
        updateVisibility();
        contextView.setVisibility(toMode ? View.VISIBLE : View.GONE);
    }

    /** Whether a bar that no action mode holds is shown. */
    static boolean checkShowingFlags(boolean hiddenByApp, boolean hiddenBySystem) {
        return !hiddenByApp && !hiddenBySystem;
    }

    private void updateVisibility() {
        boolean visible = showingForMode || checkShowingFlags(hiddenByApp, hiddenBySystem);
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            containerView.setVisibility(View.VISIBLE);
            containerView.setTranslationY(-containerView.getHeight());
            animateContainer(0, new ShowListener(this));
        } else {
            containerView.setTransitioning(true);
            animateContainer(-containerView.getHeight(), new HideListener(this));
        }
    }

    private void animateContainer(float translationY, AnimatorListenerAdapter endListener) {
        currentShowAnim = containerView.animate().translationY(translationY)
                .setUpdateListener(new UpdateListener(this))
                .setListener(endListener);
        if (contentAnimations) {
            contentView.animate().translationY(translationY);
        }
    }
}
