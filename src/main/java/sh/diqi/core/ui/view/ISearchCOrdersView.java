/*
 * Extends ICOrdersView, so an implementer must also handle every order and staff callback there,
 * and adds callbacks for search results.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.order.CHistoryOrder;

public interface ISearchCOrdersView extends ICOrdersView {
    void onSearchOrdersSuccess(int total, List<CHistoryOrder> orderList);

    void onSearchOrdersFail(String message);
}
