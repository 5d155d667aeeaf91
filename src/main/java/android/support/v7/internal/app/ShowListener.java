package android.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Re-lays out the container once its show animation ends.
final class ShowListener extends AnimatorListenerAdapter
{

    final WindowDecorActionBar actionBar;

    ShowListener(WindowDecorActionBar owner)
    {
        super();
        actionBar = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // Clears the running animation, as the hide listener does, before re-laying out.
        actionBar.currentShowAnim = null;
        actionBar.containerView.requestLayout();
    }
}
