// Stand-in for the support library's menu inflater (android.support.v7.internal.view.f): the
// framework's own.
package android.support.v7.internal.view;

import android.content.Context;
import android.view.MenuInflater;

public class f extends MenuInflater {

    public f(Context context) {
        super(context);
    }
}
