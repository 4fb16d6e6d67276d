/*
 * Groups titled menu items under one id and finds an item by id with a linear scan that skips null
 * entries, returning the first match or null.
 */
package m.framework.ui.widget.slidingmenu;

import java.util.ArrayList;

final class SlidingMenuGroup {

    String title;
    int groupId;
    ArrayList<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();

    final SlidingMenuItem findItemById(int id) {
        if (items != null) {
            for (SlidingMenuItem mi : items) {
                if (mi != null && mi.id == id) {
                    return mi;
                }
            }
        }

        return null;
    }
}
