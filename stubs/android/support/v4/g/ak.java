// Stand-in for the support library's view helpers (android.support.v4.g.ak), over the framework's View.
package android.support.v4.g;

import android.view.View;

public final class ak {

    private ak() {
    }

    public static void a(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void h(View view) {
        view.requestApplyInsets();
    }
}
