// Stand-in for the support library's menu (android.support.v7.internal.view.menu.i): the framework's
// own menu builder, with its events handed to a support-library callback.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

public class i extends MenuBuilder {

    /** How new items show in the action bar (a MenuItem.SHOW_AS_ACTION_* value). */
    public int e;

    public i(Context context) {
        super(context);
    }

    public final void a(final j callback) {
        setDefaultShowAsAction(e);
        setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback.a(i.this, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                callback.a(i.this);
            }
        });
    }

    /** Holds back item-change events until e(). */
    public final void d() {
        stopDispatchingItemsChanged();
    }

    public final void e() {
        startDispatchingItemsChanged();
    }
}
