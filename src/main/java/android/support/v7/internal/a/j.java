package android.support.v7.internal.a;

import android.support.v4.g.ak;
import android.support.v4.g.bw;
import android.view.View;

// Hides the container once its animation ends and hands a pending action mode back to its callback.
final class j extends bw
{

    final i a;

    j(i owner)
    {
        super();
        a = owner;
    }

    @Override
    public final void b(View view)
    {
        // t and q are reset only when C is set and t exists; q is hidden in every case.
        if (a.C && a.t != null)
        {
            ak.a(a.t, 0.0F);
            ak.a(a.q, 0.0F);
        }
        // 8 is View.GONE.
        a.q.setVisibility(8);
        a.q.setTransitioning(false);
        i.access$400(a);
        // The deferred mode goes to its callback once, then both fields are cleared so a later end
        // cannot repeat it.
        if (a.c != null)
        {
            a.c.a(a.b_2);
            a.b_2 = null;
            a.c = null;
        }
        if (a.p != null)
        {
            ak.h(a.p);
        }
    }
}
