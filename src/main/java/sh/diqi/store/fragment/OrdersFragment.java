/*
 * Shows a paged list of history orders for one status through BaseListFragment. An OrdersPresenter
 * fetches the data and reports back through the IOrdersView callbacks. The arguments fix the
 * status, whether the nav bar shows and an import mode. The import flag is also copied into the
 * static isItemsImport on create and on resume, so row holders see the mode of the list created or
 * resumed last. Row actions go through mOrderListener: viewing or confirming fetches order detail
 * and opens the item list. Importing runs the import and, on success, opens the result screen and
 * finishes this activity.
 */
package sh.diqi.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.delivery.ItemsImportResult;
import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.presenter.impl.OrdersPresenter;
import sh.diqi.core.ui.view.IOrdersView;
import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.ItemsImportResultActivity;
import sh.diqi.store.viewholder.HistoryOrderViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class OrdersFragment extends BaseListFragment<HistoryOrder> implements IOrdersView {
    private OrdersPresenter mOrdersPresenter;

    private static final String ARG_STATUS = "order_status";
    private static final String ARG_SHOW_NAV_BAR = "ARG_SHOW_NAV_BAR";
    private static final String ARG_IS_ITEMS_IMPORT = "ARG_IS_ITEMS_IMPORT";

    /**
     * The three fields are read from the arguments in onCreate and are fixed for the life of the
     * fragment.
     */
    private int mStatus;
    private boolean mShowNavBar;
    private boolean mIsItemsImport;

    /**
     * Static: the rows read it. Set from the arguments by the list that is created or resumes.
     */
    public static boolean isItemsImport;

    /**
     * Values are kept in the arguments so onCreate can restore them after the fragment is
     * recreated.
     */
    public static OrdersFragment newInstance(int status, boolean showNavBar, boolean isItemsImport) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        args.putBoolean(ARG_SHOW_NAV_BAR, showNavBar);
        args.putBoolean(ARG_IS_ITEMS_IMPORT, isItemsImport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The presenter is created here, so getListData cannot be served before initView has run.
        mOrdersPresenter = new OrdersPresenter(this);

        if (mShowNavBar) {
            mNavBar.setVisibility(View.VISIBLE);
            // The title depends on the status. Completed orders show a different title in import
            // mode, and any other status leaves the title unchanged.
            switch (mStatus) {
                case HistoryOrder.STATUS_ORDERED:
                    mNavTitle.setText("已下单");
                    break;
                case HistoryOrder.STATUS_SEND_PREPARE:
                    mNavTitle.setText("待出货");
                    break;
                case HistoryOrder.STATUS_SEND:
                    mNavTitle.setText("待确认");
                    break;
                case HistoryOrder.STATUS_CONFIRM:
                    mNavTitle.setText("已确认");
                    break;
                case HistoryOrder.STATUS_COMPLETED:
                    if (mIsItemsImport) {
                        mNavTitle.setText("一键导入");
                    } else {
                        mNavTitle.setText("已完成");
                    }
                    break;
            }
        } else {
            mNavBar.setVisibility(View.GONE);
        }
        // setPadding takes pixels, so the bottom gap is 14 px regardless of screen density.
        mListContent.setPadding(0,0,0,14);
    }

    @Override
    public EasyAdapter<HistoryOrder> getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getInt(ARG_STATUS);
            mShowNavBar = getArguments().getBoolean(ARG_SHOW_NAV_BAR);
            mIsItemsImport = getArguments().getBoolean(ARG_IS_ITEMS_IMPORT);
            isItemsImport = mIsItemsImport;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this list's mode in the shared static field, because another OrdersFragment may
        // have changed it.
        isItemsImport = mIsItemsImport;
        // Lists of sent orders reload on every resume, so changes made on other screens show up.
        if (mStatus == HistoryOrder.STATUS_SEND){
            mListContainer.setRefreshing();
        }
    }

    @Override
    public EasyAdapter<HistoryOrder> getAdapter(List<HistoryOrder> list) {
        // Every row gets mOrderListener, which is assigned at construction and is therefore
        // already set when this runs.
        return new EasyAdapter<>(getActivity(), HistoryOrderViewHolder.class, list, mOrderListener);
    }

    @Override
    public void onItemClicked(HistoryOrder item) {
    }

    @Override
    public void getListData(int offset, int size) {
        // Forwards the import mode and status with the paging values, so each list asks only for
        // its own orders.
        mOrdersPresenter.getListData(mIsItemsImport, offset, size, mStatus);
    }

    @Override
    public void onGetListDataSuccess(List<HistoryOrder> data, int offset) {
        // Results that arrive after the fragment has lost its activity or become hidden are
        // dropped.
        if (getActivity() == null || !isVisible()) return;
        mEmptyView.setVisibility(View.INVISIBLE);
        dataFetched(data);
        // The empty message shows only when a first-page load leaves the list empty. An empty
        // later page keeps the current rows and hides the message.
        if (offset == 0 && getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetListDataFail(String message) {
        if (getActivity() == null) return;
        // Loading ends first, so the spinner stops even if no message can be shown.
        finishLoading();
        // The reload view shows only when nothing is loaded and the empty message is hidden, so
        // the two never show together.
        if (mEmptyView != null && getAdapter().getCount() == 0 && (mListEmpty.getVisibility() == View.INVISIBLE || mListEmpty.getVisibility() == View.GONE)) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onImportSuccess(Map map) {
        if (getActivity() == null || !isVisible()) return;
        Intent intent = new Intent(getContext(), ItemsImportResultActivity.class);
        // The result map is parsed into an ItemsImportResult and passed as the extra, then this
        // activity is closed.
        intent.putExtra("arg_import_result", ItemsImportResult.parse(map));
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onImportFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrderDetailSuccess(List<OrderItem> itemList, String orderId) {
        if (getActivity() == null || !isVisible()) return;
        Intent intent = new Intent(getActivity(), ItemListActivity.class);
        // The items are copied into an ArrayList so they can be put in the intent as a
        // serializable extra.
        intent.putExtra("arg_list", new ArrayList(itemList));
        // The order status is passed along, so the item list screen knows which stage the order is
        // in.
        intent.putExtra("arg_status", mStatus);
        intent.putExtra("arg_orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onGetOrderDetailFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Viewing the items and confirming an order both start the same order-detail request and end
     * in onGetOrderDetailSuccess.
     */
    private HistoryOrderViewHolder.HistoryOrderListener mOrderListener = new HistoryOrderViewHolder.HistoryOrderListener() {
        @Override
        public void onItemListClicked(HistoryOrder item) {
            mOrdersPresenter.getOrderDetail(item.getObjectId());
        }

        @Override
        public void onConfirmOrder(HistoryOrder item) {
            mOrdersPresenter.getOrderDetail(item.getObjectId());
        }

        @Override
        public void onImportClicked(HistoryOrder item) {
            // The result arrives in onImportSuccess or onImportFail.
            mOrdersPresenter.importItems(item.getObjectId());
        }
    };
}
