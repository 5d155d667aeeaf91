// Stand-in for the support library's view-animation update listener (android.support.v4.g.bx):
// a() runs on every animation step.
package android.support.v4.g;

public interface bx {

    void a();
}
