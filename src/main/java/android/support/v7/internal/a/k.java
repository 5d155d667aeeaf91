package android.support.v7.internal.a;

import android.support.v4.g.bw;
import android.view.View;

// Re-lays out the container once its show animation ends.
final class k extends bw
{

    final i a;

    k(i owner)
    {
        super();
        a = owner;
    }

    @Override
    public final void b(View view)
    {
        // Runs the same i.access$400 step as the hide listener before re-laying out.
        i.access$400(a);
        a.q.requestLayout();
    }
}
