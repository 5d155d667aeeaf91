// Stand-in for the support library's activity base (android.support.v7.a.o): the framework's own
// Activity, whose window feature requests and toolbar action bar serve the app's calls.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class o extends Activity {

    /** The delegate that asks the window for features. */
    public final Delegate c() {
        return new Delegate();
    }

    /** Makes the toolbar this activity's action bar. */
    public final void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public final class Delegate {

        public boolean b(int featureId) {
            return requestWindowFeature(featureId);
        }
    }
}
