// Stand-in for the support library's action mode callback (android.support.v7.e.b).
package android.support.v7.e;

import android.view.Menu;
import android.view.MenuItem;

public interface b {

    /** The mode is created; false cancels it. */
    boolean a(a mode, Menu menu);

    /** The mode is invalidated. */
    boolean b(a mode, Menu menu);

    /** A menu item of the mode was clicked. */
    boolean a(a mode, MenuItem item);

    /** The mode is destroyed. */
    void a(a mode);
}
