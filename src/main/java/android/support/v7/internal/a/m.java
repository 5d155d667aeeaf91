package android.support.v7.internal.a;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in the owner's context bar s; once c() clears f, menu events become no-ops.
 */
public final class m extends android.support.v7.e.a
    implements android.support.v7.internal.view.menu.j
{

    final i a;
    private android.support.v7.e.b f;
    private final Context d;
    private final android.support.v7.internal.view.menu.i e;
    private WeakReference g;

    public m(i owner, Context context, android.support.v7.e.b callback)
    {
        super();
        a = owner;
        d = context;
        f = callback;
        android.support.v7.internal.view.menu.i menu = new android.support.v7.internal.view.menu.i(context);
        menu.e = 1;
        e = menu;
        // This object implements the menu callback type, so menu events come back through the
        // a(menu, ...) overloads.
        e.a(this);
    }

    @Override
    public final MenuInflater a()
    {
        return new android.support.v7.internal.view.f(d);
    }

    @Override
    public final CharSequence g()
    {
        return a.s.getSubtitle();
    }

    @Override
    public final CharSequence f()
    {
        return a.s.getTitle();
    }

    @Override
    public final void d()
    {
        // Only the mode held in a.a_3 refreshes; a finished or replaced mode returns without
        // touching the menu.
        if (a.a_3 != this)
        {
            return;
        }
        // d() and e() bracket the callback; finally keeps them paired even if f.b throws.
        e.d();
        try
        {
            f.b(this, e);
        }
        finally
        {
            e.e();
        }
    }

    @Override
    public final boolean a(android.support.v7.internal.view.menu.i menu, MenuItem menuitem)
    {
        if (f != null)
        {
            return f.a(this, menuitem);
        } else
        {
            return false;
        }
    }

    @Override
    public final void a(android.support.v7.internal.view.menu.i menu)
    {
        if (f == null)
        {
            return;
        } else
        {
            d();
            a.s.a();
            return;
        }
    }

    @Override
    public final void a(View view)
    {
        a.s.setCustomView(view);
        // Only a weak reference is kept, so i() returns null once the view is collected or if none
        // was set.
        g = new WeakReference(view);
    }

    @Override
    public final void b(int resId)
    {
        // The int overloads cross over: b(int) sets the subtitle through a(CharSequence), and
        // a(int) sets the title.
        a(a.l_2.getResources().getString(resId));
    }

    @Override
    public final void a(CharSequence charsequence)
    {
        a.s.setSubtitle(charsequence);
    }

    @Override
    public final void a(int resId)
    {
        b(a.l_2.getResources().getString(resId));
    }

    @Override
    public final void b(CharSequence charsequence)
    {
        a.s.setTitle(charsequence);
    }

    @Override
    public final void a(boolean flag)
    {
        super.a(flag);
        a.s.setTitleOptional(flag);
    }

    /**
     * Same bracketing as d() but with no a_3 check; it must run before c(), since f is null
     * afterwards.
     */
    public final boolean e()
    {
        e.d();
        try
        {
            return f.a(this, e);
        }
        finally
        {
            e.e();
        }
    }

    @Override
    public final Menu b()
    {
        return e;
    }

    @Override
    public final boolean h()
    {
        return a.s.h;
    }

    @Override
    public final void c()
    {
        if (a.a_3 != this)
        {
            return;
        }
        // Defer the callback while the bar is still animating; otherwise finish right away.
        if (!i.access$100(a.D, a.E))
        {
            a.b_2 = this;
            a.c = f;
        } else
        {
            f.a(this);
        }
        // Cleared on both paths so this mode never reaches f again; b_2 and c keep the deferred
        // pair for j's listener.
        f = null;
        a.e(false);
        ActionBarContextView actionbarcontextview = a.s;
        if (actionbarcontextview.g_3 == null)
        {
            actionbarcontextview.b();
        }
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
        a.r.a().sendAccessibilityEvent(32);
        a.p.setHideOnContentScrollEnabled(a.d);
        // Cleared last, so a second c() sees a_3 != this and returns.
        a.a_3 = null;
    }

    @Override
    public final View i()
    {
        View view = null;
        if (g != null)
        {
            view = (View)g.get();
        }
        return view;
    }
}
