/*
 * Horizontal scroll view that holds the body beside a SlidingMenu and decides from touch gestures
 * whether the menu opens or closes. onInterceptTouchEvent records where each gesture starts in
 * downX. onTouchEvent then uses that start point and the finger velocity to call showMenu or
 * hideMenu on release. onScrollChanged darkens the menu's mask view as the scroll offset changes.
 * It reads menuWidth, dragEdgeWidth, config and maskView straight from the menu it was built with.
 */
package m.framework.ui.widget.slidingmenu;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class BodyContainer extends HorizontalScrollView {

    /**
     * Integer.MAX_VALUE marks that no gesture start is recorded; being larger than any width, it
     * passes both the downX > dragEdgeWidth and downX >= menuWidth checks.
     */
    private float downX = Integer.MAX_VALUE;

    private SlidingMenu menu;

    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;

    public BodyContainer(SlidingMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        maxFlingVelocity = ViewConfiguration.get(menu.getContext()).getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                // While the menu is open, a down to the right of the menu and below interceptTop
                // is taken over for the whole gesture; super still sees it so the scroll view
                // starts tracking from this point.
                if (menu.isMenuShown() && downX > menu.menuWidth && e.getY() > menu.config.interceptTop) {
                    super.onInterceptTouchEvent(e);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = Integer.MAX_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Touches starting beyond the drag edge are left to the children
                if (!menu.isMenuShown() && downX > menu.dragEdgeWidth) {
                    // super still receives the move even though returning false hands the event on
                    // to the children.
                    super.onInterceptTouchEvent(e);
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {

        boolean handled = false;

        // The tracker is obtained lazily and recycled when the gesture is released in the branch
        // below, so the next gesture gets a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases of gestures that began on the visible menu (downX below menuWidth) are
                // not handled here and return false.
                if (!menu.isMenuShown() || downX >= menu.menuWidth) {
                    downX = Integer.MAX_VALUE;
                    // Velocity is in pixels per second, capped at the system's maximum fling
                    // speed; it is read before the tracker is recycled.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vX = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;

                    int scrollX = getScrollX();

                    // A fast fling decides the direction, otherwise the scroll position does
                    if (vX - 500.0f > 0) {
                        menu.showMenu();
                    } else if (vX + 500.0f < 0) {
                        menu.hideMenu();
                    } else {
                        // Example: with menuWidth 600 and scrollX 400 the body is past the halfway
                        // mark of 300, so the menu hides; at scrollX 200 it shows.
                        if (scrollX > menu.menuWidth / 2) {
                            menu.hideMenu();
                        } else {
                            menu.showMenu();
                        }
                    }

                    handled = true;
                }
                break;
            default:
                if (!menu.isMenuShown() || downX >= menu.menuWidth) {
                    handled = super.onTouchEvent(e);
                }
                break;
        }


        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Alpha rises linearly with the scroll offset: 0 at offset 0 and 230 at menuWidth, e.g.
        // 300 of 600 gives 115.
        int argb = Color.argb(l * 230 / menu.menuWidth, 0, 0, 0);
        menu.maskView.setBackgroundColor(argb);
    }
}
