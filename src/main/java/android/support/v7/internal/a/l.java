package android.support.v7.internal.a;

import android.support.v4.g.bx;
import android.view.View;

// Invalidates the container's parent on every animation update.
final class l
    implements bx
{

    final i a;

    l(i owner)
    {
        super();
        a = owner;
    }

    /**
     * Needs q attached; getParent() is null for a detached view.
     */
    @Override
    public final void a()
    {
        ((View)a.q.getParent()).invalidate();
    }
}
