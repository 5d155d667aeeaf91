package android.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Hides the container once its animation ends and hands a pending action mode back to its callback.
final class HideListener extends AnimatorListenerAdapter
{

    final WindowDecorActionBar actionBar;

    HideListener(WindowDecorActionBar owner)
    {
        super();
        actionBar = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // The content and container are reset only when content animations are on and the content
        // view exists; the container is hidden in every case.
        if (actionBar.contentAnimations && actionBar.contentView != null)
        {
            actionBar.contentView.setTranslationY(0.0F);
            actionBar.containerView.setTranslationY(0.0F);
        }
        actionBar.containerView.setVisibility(View.GONE);
        actionBar.containerView.setTransitioning(false);
        actionBar.currentShowAnim = null;
        // The deferred mode goes to its callback once, then both fields are cleared so a later end
        // cannot repeat it.
        if (actionBar.deferredModeDestroyCallback != null)
        {
            actionBar.deferredModeDestroyCallback.onDestroyActionMode(actionBar.deferredDestroyActionMode);
            actionBar.deferredDestroyActionMode = null;
            actionBar.deferredModeDestroyCallback = null;
        }
        if (actionBar.overlayLayout != null)
        {
            actionBar.overlayLayout.requestApplyInsets();
        }
    }
}
