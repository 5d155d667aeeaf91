package android.support.v7.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.woundsegmentation.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionModeTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final i bar = new i(activity);
    private final List<String> calls = new ArrayList<String>();

    /** Records the mode's callbacks; its create inflates a menu. */
    private final android.support.v7.e.b callback = new android.support.v7.e.b() {
        @Override
        public boolean a(android.support.v7.e.a mode, Menu menu) {
            calls.add("create");
            mode.a().inflate(R.menu.menu_settings, menu);
            return true;
        }

        @Override
        public boolean b(android.support.v7.e.a mode, Menu menu) {
            calls.add("prepare " + menu.size());
            return true;
        }

        @Override
        public boolean a(android.support.v7.e.a mode, MenuItem item) {
            calls.add("click " + item.getTitle());
            return true;
        }

        @Override
        public void a(android.support.v7.e.a mode) {
            calls.add("destroy");
        }
    };

    private void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void actionModeRunsThroughTheActionBar() {
        m mode = bar.startActionMode(callback);

        assertEquals("[create]", calls.toString());
        assertSame(mode, bar.a_3);
        assertEquals(View.VISIBLE, bar.s.getVisibility());
        assertEquals(3, mode.b().size());

        mode.b("Two wounds");
        mode.a("selected");
        assertEquals("Two wounds", mode.f());
        assertEquals("selected", mode.g());
        mode.a(R.string.action_share);
        mode.b(R.string.action_reload);
        assertEquals("Share", mode.f());
        assertEquals("Reload", mode.g());
        mode.a(true);
        assertTrue(mode.h());
        TextView custom = new TextView(activity);
        mode.a(custom);
        assertSame(custom, mode.i());

        mode.d();
        mode.b().performIdentifierAction(R.id.action_about, 0);
        mode.c();

        assertEquals("[create, prepare 3, click About, destroy]", calls.toString());
        assertNull(bar.a_3);
        assertEquals(View.GONE, bar.s.getVisibility());
    }

    @Test
    public void onlyTheActiveModeInvalidates() {
        m first = bar.startActionMode(callback);
        m second = bar.startActionMode(callback);
        calls.clear();

        first.d();
        assertTrue(calls.isEmpty());
        second.d();
        assertEquals("[prepare 3]", calls.toString());
    }

    @Test
    public void finishWhileTheBarIsShownDestroysAtOnceAndOnlyOnce() {
        m mode = bar.startActionMode(callback);
        mode.c();
        assertEquals("[create, destroy]", calls.toString());
        mode.c();
        runAnimations();
        assertEquals("[create, destroy]", calls.toString());
        assertEquals(View.VISIBLE, bar.q.getVisibility());
    }

    @Test
    public void finishWhileTheBarIsHiddenWaitsForTheHideAnimation() {
        for (boolean bySystem : new boolean[]{false, true}) {
            bar.setHiddenByApp(!bySystem);
            bar.setHiddenBySystem(bySystem);
            runAnimations();
            assertEquals(View.GONE, bar.q.getVisibility());
            calls.clear();

            m mode = bar.startActionMode(callback);
            runAnimations();
            assertEquals(View.VISIBLE, bar.q.getVisibility());
            mode.c();
            assertEquals("[create]", calls.toString());
            runAnimations();
            mode.c();
            runAnimations();

            assertEquals("[create, destroy]", calls.toString());
            assertEquals(View.GONE, bar.q.getVisibility());
            assertNull(bar.x);
        }
    }

    @Test
    public void customViewIsHeldWeakly() throws InterruptedException {
        m mode = bar.startActionMode(callback);
        assertNull(mode.i());
        mode.a(new TextView(activity));
        assertFalse(mode.i() == null);

        mode.c();
        for (int tries = 0; tries < 50 && mode.i() != null; tries++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(mode.i());
    }
}
