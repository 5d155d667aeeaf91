package android.support.v7.internal.app;

import android.animation.ValueAnimator;
import android.view.View;

// Invalidates the container's parent on every animation update.
final class UpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final WindowDecorActionBar actionBar;

    UpdateListener(WindowDecorActionBar owner)
    {
        super();
        actionBar = owner;
    }

    /**
     * Needs the container attached; getParent() is null for a detached view.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        ((View)actionBar.containerView.getParent()).invalidate();
    }
}
