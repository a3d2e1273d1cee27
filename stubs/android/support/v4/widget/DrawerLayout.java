/*
 * Stand-in for support-v4's DrawerLayout, which support-v4 r7 does not have: a FrameLayout whose
 * drawer child is shown while open and gone while closed, telling its listener of each change.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Open here means visible; support-v4's DrawerLayout tracks its own open state instead.
     */
    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawer) {
        setDrawerOpen(drawer, true);
    }

    public void closeDrawer(View drawer) {
        setDrawerOpen(drawer, false);
    }

    private void setDrawerOpen(View drawer, boolean open) {
        if (isDrawerOpen(drawer) == open) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener == null) {
            return;
        }
        if (open) {
            listener.onDrawerOpened(drawer);
        } else {
            listener.onDrawerClosed(drawer);
        }
    }

}
