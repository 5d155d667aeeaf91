// Stand-in for the support library's menu callback (android.support.v7.internal.view.menu.j).
package android.support.v7.internal.view.menu;

import android.view.MenuItem;

public interface j {

    /** An item of the menu was selected. */
    boolean a(i menu, MenuItem item);

    /** The menu's presentation mode changed. */
    void a(i menu);
}
