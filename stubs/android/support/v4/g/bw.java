// Stand-in for the support library's view-animation listener adapter (android.support.v4.g.bw):
// b(View) runs when the animation ends.
package android.support.v4.g;

import android.view.View;

public class bw {

    public void b(View view) {
    }
}
