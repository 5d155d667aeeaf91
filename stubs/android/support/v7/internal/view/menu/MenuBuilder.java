// Stand-in for the support library's menu (android.support.v7.internal.view.menu.MenuBuilder): the
// framework's own menu builder, with its events handed to a support-library callback.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {

    /** Hears the menu's events. */
    public interface Callback {

        /** An item of the menu was selected. */
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        /** The menu's presentation mode changed. */
        void onMenuModeChange(MenuBuilder menu);
    }

    public MenuBuilder(Context context) {
        super(context);
    }

    public final void setCallback(final Callback callback) {
        setCallback(new com.android.internal.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu, MenuItem item) {
                return callback.onMenuItemSelected(MenuBuilder.this, item);
            }

            @Override
            public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu) {
                callback.onMenuModeChange(MenuBuilder.this);
            }
        });
    }
}
