/*
 * Shows a paged list of customer orders for one status and lets the user act on each order.
 * newInstance stores the status and a nav-bar flag as arguments, onCreate reads them, and initView
 * creates the presenter and sets up the nav bar. The base list asks for pages through getListData,
 * and the presenter answers through the ICOrdersView callbacks. Row buttons reach mOrderListener,
 * which opens dialogs or starts presenter calls. A successful cancel, finish or assign sets the
 * list container refreshing, and every callback first returns if the fragment has no activity or
 * is not visible.
 */
package sh.diqi.store.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.presenter.impl.COrdersPresenter;
import sh.diqi.core.ui.view.ICOrdersView;
import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.fragment.BaseListFragment;
import sh.diqi.store.print.PrintUtils;
import sh.diqi.store.viewholder.CHistoryOrderViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * 订单列表
 */
public class COrdersFragment extends BaseListFragment<CHistoryOrder> implements ICOrdersView {

    /**
     * Shown and given the search icon only when the nav bar is shown; otherwise it keeps its
     * layout visibility.
     */
    @InjectView(R.id.nav_right_image_button)
    ImageView mIvSearch;

    private static final String ARG_STATUS = "order_status";
    private static final String ARG_SHOW_NAV_BAR = "ARG_SHOW_NAV_BAR";
    /**
     * Action codes passed through showDialog: ARG_CANCEL cancels, and any other value finishes the
     * order.
     */
    private static final int ARG_CANCEL = 1;
    private static final int ARG_FINISH = 2;

    private COrdersPresenter mCOrdersPresenter;
    /**
     * Order status from the arguments; it picks the nav title, filters each fetch and is passed on
     * to the search screen.
     */
    private int mStatus;
    private boolean mShowNavBar;

    /**
     * Row button callbacks, handed to every CHistoryOrderViewHolder through the adapter built in
     * getAdapter(List).
     */
    private CHistoryOrderViewHolder.HistoryOrderListener mOrderListener = new CHistoryOrderViewHolder.HistoryOrderListener() {
        @Override
        public void onItemListClicked(CHistoryOrder order) {
            Intent intent = new Intent(getActivity(), ItemListActivity.class);
            // The items are copied into an ArrayList so they can travel as a Serializable extra
            // under "arg_list".
            intent.putExtra("arg_list", new ArrayList(order.getItemList()));
            startActivity(intent);
        }

        @Override
        public void onCancelClicked(CHistoryOrder order) {
            showDialog("确定取消该订单?", "确定取消", order, ARG_CANCEL);
        }

        @Override
        public void onAssignClicked(CHistoryOrder order) {
            // Assigning takes two steps: the presenter loads the staff, then onGetStaffsSuccess
            // shows the picker for this same order.
            getStaffs(order);
        }

        @Override
        public void onFinishClicked(CHistoryOrder order) {
            showDialog("确定完成此订单?", "确定完成", order, ARG_FINISH);
        }

        @Override
        public void onPrintClicked(CHistoryOrder order) {
            // Printing needs a bound shop; otherwise the user only gets a toast asking them to
            // open one.
            if (UserManager.instance().isBindShop()) {
                PrintUtils.getInstance().onOrderPrint(getContext(), order);
            } else {
                Toast.makeText(getContext(), "请先开通店铺", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick(R.id.nav_right_image_button)
    void onSearchBtnClicked(View view) {
        // The popup is anchored to the tapped button and opens below it.
        final PopupMenu menu = new PopupMenu(getContext(), view, Gravity.BOTTOM);
        menu.inflate(R.menu.orders_search);
        // force the popup to show item icons via its private helper
        try {
            // Reads PopupMenu's private "mPopup" field to turn on icons; if the field is missing
            // or of another type, the exception is caught and the menu shows without forced icons.
            Field field = menu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(menu);
            helper.setForceShowIcon(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menu.show();
        // The listener is set after show(), which still works because item clicks can only come
        // after the menu is on screen.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("search_target", "target_orders");
                intent.putExtra(ARG_STATUS, mStatus);
                // Search type 1 is by mobile number and 2 by order number; any other item starts
                // the search with no "search_type" extra.
                switch (item.getItemId()) {
                    case R.id.mobile_search:
                        intent.putExtra("search_type", 1);
                        break;
                    case R.id.order_no_search:
                        intent.putExtra("search_type", 2);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * The status and flag go into the arguments so onCreate can read them back.
     */
    public static COrdersFragment newInstance(int status, boolean showNavBar) {
        COrdersFragment fragment = new COrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        args.putBoolean(ARG_SHOW_NAV_BAR, showNavBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The presenter is created here, so getListData and the row actions depend on initView
        // having run first.
        mCOrdersPresenter = new COrdersPresenter(this);

        if (mShowNavBar) {
            mNavBar.setVisibility(View.VISIBLE);
            mIvSearch.setVisibility(View.VISIBLE);
            mIvSearch.setImageDrawable(getResources().getDrawable(R.drawable.nav_search_light));
            // A status with no case here leaves the nav title as the layout set it.
            switch (mStatus) {
                case CHistoryOrder.STATUS_READY:
                    mNavTitle.setText("已下单");
                    break;
                case CHistoryOrder.STATUS_SHIPPING:
                    mNavTitle.setText("配送中");
                    break;
                case CHistoryOrder.STATUS_COMPLETED:
                    mNavTitle.setText("已完成");
                    break;
                case CHistoryOrder.STATUS_CANCELED:
                    mNavTitle.setText("已取消");
                    break;
            }
        } else {
            mNavBar.setVisibility(View.GONE);
        }

        // setPadding takes pixels, so this adds 14 raw pixels below the list.
        mListContent.setPadding(0, 0, 0, 14);
    }

    @Override
    public EasyAdapter<CHistoryOrder> getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mStatus stays 0 and mShowNavBar stays false.
        if (getArguments() != null) {
            mStatus = getArguments().getInt(ARG_STATUS);
            mShowNavBar = getArguments().getBoolean(ARG_SHOW_NAV_BAR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected EasyAdapter<CHistoryOrder> getAdapter(List<CHistoryOrder> list) {
        EasyAdapter<CHistoryOrder> adapter = new EasyAdapter<>(getActivity(),
                CHistoryOrderViewHolder.class, list, mOrderListener);
        return adapter;
    }

    /**
     * A tap on the row itself does nothing; every order action comes through the row's buttons.
     */
    @Override
    protected void onItemClicked(CHistoryOrder order) {

    }

    @Override
    protected void getListData(int page, int size) {
        // The page and size come from the base list; only the status is added here.
        mCOrdersPresenter.getCOrders(mStatus, page, size);
    }

    /**
     * Builds the confirm dialog; type picks the action only when the positive button is pressed,
     * and the negative button just closes it.
     */
    private void showDialog(String tip, String btnString, final CHistoryOrder order, final int type) {
        new MaterialDialog.Builder(getActivity())
                .content(tip)
                .negativeText("我再想想")
                .positiveText(btnString)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (type == ARG_CANCEL) {
                            cancelOrder(order);
                        } else {
                            finishOrder(order);
                        }
                    }
                }).show();
    }

    private void finishOrder(CHistoryOrder order) {
        mCOrdersPresenter.finishCOrder(order);
    }

    private void cancelOrder(CHistoryOrder order) {
        mCOrdersPresenter.cancelCOrder(order);
    }

    private void getStaffs(final CHistoryOrder order) {
        mCOrdersPresenter.getStaffs(order);
    }

    private void showStaffs(final List<Staff> staffs, final CHistoryOrder order) {
        // Adds a placeholder staff, with only a name set, at index 0 of the list it was given, so
        // the list itself changes and dialog position N maps to staffs.get(N).
        Staff staff = new Staff();
        staff.setName("指派给自己");
        staffs.add(0, staff);
        new MaterialDialog.Builder(getActivity())
                .title("指派给:")
                .items(staffs)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        assign(staffs.get(position), order);
                    }
                })
                .show();
    }

    private void assign(Staff staff, CHistoryOrder order) {
        mCOrdersPresenter.assignCOrder(staff,order);
    }

    @Override
    public void onGetCOrdersSuccess(int lastPage, List<CHistoryOrder> list) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        mEmptyView.setVisibility(View.INVISIBLE);
        dataFetched(list);
        // The empty marker appears only when lastPage is 0 and the adapter holds no rows after
        // dataFetched; for example lastPage 0 with 3 rows hides it.
        if (lastPage == 0 && getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetCOrdersFail(String message) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        // The error view is shown only when the list is empty and the empty marker is hidden, so
        // it never covers a "no orders" state; the toast shows in every case.
        finishLoading();
        if (mEmptyView != null && getAdapter().getCount() == 0) {
            if (mListEmpty.getVisibility() == View.INVISIBLE || mListEmpty.getVisibility() == View.GONE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAssignCOrderSuccess() {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        // The changed order is reflected by setting the list container refreshing after the server
        // confirms the assignment.
        mListContainer.setRefreshing();
        Toast.makeText(getActivity(), "配送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAssignCOrderFail(String message) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishCOrderSuccess() {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        mListContainer.setRefreshing();
        Toast.makeText(getActivity(), "订单已完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishCOrderFail(String message) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelCOrderSuccess() {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        mListContainer.setRefreshing();
        Toast.makeText(getActivity(), "订单已取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelCOrderFail(String message) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetStaffsSuccess(List<Staff> staffs, CHistoryOrder order) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        // The order passes through the presenter so the picker assigns the order whose button was
        // tapped.
        showStaffs(staffs, order);
    }

    @Override
    public void onGetStaffsFail(String message) {
        if(getActivity()==null||!isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
