// Stand-in for the support library's decor toolbar type: getViewGroup() gives the toolbar's view.
package android.support.v7.internal.widget;

import android.view.ViewGroup;

public interface DecorToolbar {

    /**
     * The only method, unlike the library's much larger interface, so a lambda can supply it.
     */
    ViewGroup getViewGroup();
}
