/*
 * Stand-in for ShareSDK's sliding menu (m.framework, served by no registry): the members
 * BodyContainer calls. The menu is shown when the body is scrolled fully left (scrollX 0) and
 * hidden when the body is scrolled by the menu's width; the mask darkens with the scroll.
 */
package m.framework.ui.widget.slidingmenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public int menuWidth;
    public int dragEdgeWidth;
    public SlidingMenuConfig config = new SlidingMenuConfig();
    public View maskView;
    private BodyContainer body;

    public SlidingMenu(Context context, int menuWidth, int dragEdgeWidth) {
        super(context);
        this.menuWidth = menuWidth;
        this.dragEdgeWidth = dragEdgeWidth;
        maskView = new View(context);
        body = new BodyContainer(this);
        addView(body);
    }

    public boolean isMenuShown() {
        return body.getScrollX() < menuWidth;
    }

    public void showMenu() {
        body.smoothScrollTo(0, 0);
    }

    public void hideMenu() {
        body.smoothScrollTo(menuWidth, 0);
    }
}
