package android.support.v7.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ActionMode;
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
    private final WindowDecorActionBar bar = new WindowDecorActionBar(activity);
    private final List<String> calls = new ArrayList<String>();

    /** Records the mode's callbacks; its create inflates a menu. */
    private final ActionMode.Callback callback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            calls.add("create");
            mode.getMenuInflater().inflate(R.menu.menu_settings, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            calls.add("prepare " + menu.size());
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            calls.add("click " + item.getTitle());
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            calls.add("destroy");
        }
    };

    private void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void actionModeRunsThroughTheActionBar() {
        ActionModeImpl mode = bar.startActionMode(callback);

        assertEquals("[create]", calls.toString());
        assertSame(mode, bar.actionMode);
        assertEquals(View.VISIBLE, bar.contextView.getVisibility());
        assertEquals(3, mode.getMenu().size());

        mode.setTitle("Two wounds");
        mode.setSubtitle("selected");
        assertEquals("Two wounds", mode.getTitle());
        assertEquals("selected", mode.getSubtitle());
        mode.setTitle(R.string.action_share);
        mode.setSubtitle(R.string.action_reload);
        assertEquals("Share", mode.getTitle());
        assertEquals("Reload", mode.getSubtitle());
        mode.setTitleOptionalHint(true);
        assertTrue(mode.isTitleOptional());
        TextView custom = new TextView(activity);
        mode.setCustomView(custom);
        assertSame(custom, mode.getCustomView());

        mode.invalidate();
        mode.getMenu().performIdentifierAction(R.id.action_about, 0);
        mode.finish();

        assertEquals("[create, prepare 3, click About, destroy]", calls.toString());
        assertNull(bar.actionMode);
        assertEquals(View.GONE, bar.contextView.getVisibility());
    }

    @Test
    public void onlyTheActiveModeInvalidates() {
        ActionModeImpl first = bar.startActionMode(callback);
        ActionModeImpl second = bar.startActionMode(callback);
        calls.clear();

        first.invalidate();
        assertTrue(calls.isEmpty());
        second.invalidate();
        assertEquals("[prepare 3]", calls.toString());
    }

    @Test
    public void finishWhileTheBarIsShownDestroysAtOnceAndOnlyOnce() {
        ActionModeImpl mode = bar.startActionMode(callback);
        mode.finish();
        assertEquals("[create, destroy]", calls.toString());
        mode.finish();
        runAnimations();
        assertEquals("[create, destroy]", calls.toString());
        assertEquals(View.VISIBLE, bar.containerView.getVisibility());
    }

    @Test
    public void finishWhileTheBarIsHiddenWaitsForTheHideAnimation() {
        for (boolean bySystem : new boolean[]{false, true}) {
            bar.setHiddenByApp(!bySystem);
            bar.setHiddenBySystem(bySystem);
            runAnimations();
            assertEquals(View.GONE, bar.containerView.getVisibility());
            calls.clear();

            ActionModeImpl mode = bar.startActionMode(callback);
            runAnimations();
            assertEquals(View.VISIBLE, bar.containerView.getVisibility());
            mode.finish();
            assertEquals("[create]", calls.toString());
            runAnimations();
            mode.finish();
            runAnimations();

            assertEquals("[create, destroy]", calls.toString());
            assertEquals(View.GONE, bar.containerView.getVisibility());
            assertNull(bar.currentShowAnim);
        }
    }

    @Test
    public void customViewIsHeldWeakly() throws InterruptedException {
        ActionModeImpl mode = bar.startActionMode(callback);
        assertNull(mode.getCustomView());
        mode.setCustomView(new TextView(activity));
        assertFalse(mode.getCustomView() == null);

        mode.finish();
        for (int tries = 0; tries < 50 && mode.getCustomView() != null; tries++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(mode.getCustomView());
    }
}
