/*
 * Stand-in for ShareSDK's sliding menu settings (m.framework, served by no registry): only the
 * height above which BodyContainer leaves touches to its children while the menu is open.
 */
package m.framework.ui.widget.slidingmenu;

public class SlidingMenuConfig {
    public int interceptTop;
}
