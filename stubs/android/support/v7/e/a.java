// Stand-in for the support library's action mode (android.support.v7.e.a): the members its one
// implementation, android.support.v7.internal.a.m, overrides.
package android.support.v7.e;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class a {

    private boolean titleOptionalHint;

    public abstract MenuInflater a();

    public abstract Menu b();

    /** Finishes the mode. */
    public abstract void c();

    /** Invalidates the mode's menu. */
    public abstract void d();

    public abstract CharSequence f();

    public abstract CharSequence g();

    /** Whether the title may be dropped when space is short. */
    public boolean h() {
        return titleOptionalHint;
    }

    public abstract View i();

    public abstract void a(View view);

    public abstract void a(int resId);

    public abstract void b(int resId);

    public abstract void a(CharSequence subtitle);

    public abstract void b(CharSequence title);

    /** Hints that the title may be dropped when space is short. */
    public void a(boolean titleOptional) {
        titleOptionalHint = titleOptional;
    }
}
