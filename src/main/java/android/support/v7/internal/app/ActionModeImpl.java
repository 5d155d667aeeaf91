package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in the owner's context bar; once finish() clears the callback, menu events
 * become no-ops.
 */
public final class ActionModeImpl extends ActionMode
    implements MenuBuilder.Callback
{

    final WindowDecorActionBar actionBar;
    private ActionMode.Callback callback;
    private final Context actionModeContext;
    private final MenuBuilder menu;
    private WeakReference<View> customView;

    public ActionModeImpl(WindowDecorActionBar owner, Context context, ActionMode.Callback callback)
    {
        super();
        actionBar = owner;
        actionModeContext = context;
        this.callback = callback;
        menu = new MenuBuilder(context);
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // This object implements the menu callback type, so menu events come back through
        // onMenuItemSelected and onMenuModeChange.
        menu.setCallback(this);
    }

    @Override
    public final MenuInflater getMenuInflater()
    {
        return new MenuInflater(actionModeContext);
    }

    @Override
    public final CharSequence getSubtitle()
    {
        return actionBar.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle()
    {
        return actionBar.contextView.getTitle();
    }

    @Override
    public final void invalidate()
    {
        // Only the bar's active mode refreshes; a finished or replaced mode returns without
        // touching the menu.
        if (actionBar.actionMode != this)
        {
            return;
        }
        // The dispatch stop and start bracket the callback; finally keeps them paired even if the
        // callback throws.
        menu.stopDispatchingItemsChanged();
        try
        {
            callback.onPrepareActionMode(this, menu);
        }
        finally
        {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
    {
        if (callback != null)
        {
            return callback.onActionItemClicked(this, item);
        } else
        {
            return false;
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu)
    {
        if (callback == null)
        {
            return;
        } else
        {
            invalidate();
            actionBar.contextView.showOverflowMenu();
            return;
        }
    }

    @Override
    public final void setCustomView(View view)
    {
        actionBar.contextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView() returns null once the view is collected
        // or if none was set.
        customView = new WeakReference<View>(view);
    }

    @Override
    public final void setSubtitle(int resId)
    {
        setSubtitle(actionBar.context.getResources().getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle)
    {
        actionBar.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId)
    {
        setTitle(actionBar.context.getResources().getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        actionBar.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional)
    {
        super.setTitleOptionalHint(titleOptional);
        actionBar.contextView.setTitleOptional(titleOptional);
    }

    /**
     * Same bracketing as invalidate() but with no active-mode check; it must run before finish(),
     * since the callback is null afterwards.
     */
    public final boolean dispatchOnCreate()
    {
        menu.stopDispatchingItemsChanged();
        try
        {
            return callback.onCreateActionMode(this, menu);
        }
        finally
        {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public final Menu getMenu()
    {
        return menu;
    }

    @Override
    public final boolean isTitleOptional()
    {
        return actionBar.contextView.isTitleOptional();
    }

    @Override
    public final void finish()
    {
        if (actionBar.actionMode != this)
        {
            return;
        }
        // Defer the callback while the bar is still animating; otherwise finish right away.
        if (!WindowDecorActionBar.checkShowingFlags(actionBar.hiddenByApp, actionBar.hiddenBySystem))
        {
            actionBar.deferredDestroyActionMode = this;
            actionBar.deferredModeDestroyCallback = callback;
        } else
        {
            callback.onDestroyActionMode(this);
        }
        // Cleared on both paths so this mode never reaches the callback again; the deferred pair
        // stays for the hide listener.
        callback = null;
        actionBar.animateToMode(false);
        if (actionBar.contextView.close == null)
        {
            actionBar.contextView.killMode();
        }
        actionBar.decorToolbar.getViewGroup().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        actionBar.overlayLayout.setHideOnContentScrollEnabled(actionBar.hideOnContentScroll);
        // Cleared last, so a second finish() sees another active mode and returns.
        actionBar.actionMode = null;
    }

    @Override
    public final View getCustomView()
    {
        View view = null;
        if (customView != null)
        {
            view = customView.get();
        }
        return view;
    }
}
