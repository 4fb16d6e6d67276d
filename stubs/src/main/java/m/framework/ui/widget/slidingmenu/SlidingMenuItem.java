/*
 * Stand-in for ShareSDK's sliding menu item (m.framework, served by no registry): only the id
 * that SlidingMenuGroup looks items up by.
 */
package m.framework.ui.widget.slidingmenu;

public class SlidingMenuItem {
    public int id;
}
