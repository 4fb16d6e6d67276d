/*
 * Searches customer orders by keyword, either as a registered phone number (search type 1) or as
 * an order number (type 2), and passes along the status given to newInstance. A button click
 * stores the trimmed keywords and calls searchCOrders, which asks SearchCOrdersPresenter for a
 * page of PAGE_SIZE orders. The presenter answers through the ISearchCOrdersView callbacks, which
 * append results to mItems and decide whether more pages load on scroll. Row buttons reach
 * mOrderListener, which confirms a cancel or finish in a dialog, fetches staff for assignment,
 * opens the item list or prints. After a cancel, finish or assignment succeeds, the search reruns
 * from offset 0.
 */
package sh.diqi.store.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.presenter.impl.SearchCOrdersPresenter;
import sh.diqi.core.ui.view.ISearchCOrdersView;
import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.print.PrintUtils;
import sh.diqi.store.util.UiUtil;
import sh.diqi.store.viewholder.CHistoryOrderViewHolder;
import sh.diqi.store.widget.EndlessScrollListener;

import uk.co.ribot.easyadapter.EasyAdapter;

public class SearchCOrdersFragment extends BaseFragment implements ISearchCOrdersView {

    private static final String ARG_STATUS = "ARG_STATUS";
    private static final String ARG_SEARCH_TYPE = "ARG_SEARCH_TYPE";
    /**
     * Tags that tell showDialog's confirm button whether to cancel or finish the order.
     */
    private static final int ARG_CANCEL = 1;
    private static final int ARG_FINISH = 2;
    /**
     * Page size sent to the presenter; a reply of exactly this many orders is taken to mean more
     * may follow.
     */
    private static final int PAGE_SIZE = 10;

    private static final int THRESHOLD = 2;//离集合底部还剩余两条的时候开始load more

    /**
     * mStatus and mSearchType are read from the arguments in onCreate; both stay 0 when the
     * fragment has no arguments.
     */
    private int mStatus;
    private int mSearchType;

    /**
     * Set only by the search button. Later pages and the refreshes after cancel, finish or assign
     * reuse the last submitted keywords, even if the text field has been edited since.
     */
    private String mKeywords;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<CHistoryOrder> mItems;
    private EasyAdapter<CHistoryOrder> mAdapter;

    private SearchCOrdersPresenter mPresenter;
    private CHistoryOrderViewHolder.HistoryOrderListener mOrderListener = new CHistoryOrderViewHolder.HistoryOrderListener() {
        @Override
        public void onItemListClicked(CHistoryOrder CHistoryOrder) {
            Intent intent = new Intent(getActivity(), ItemListActivity.class);
            // The item list is copied into a new ArrayList so it can travel as a Serializable
            // extra under arg_list.
            intent.putExtra("arg_list", new ArrayList<>(CHistoryOrder
                    .getItemList()));
            startActivity(intent);
        }

        @Override
        public void onCancelClicked(CHistoryOrder CHistoryOrder) {
            showDialog("确定取消该订单?",
                    "确定取消", CHistoryOrder
                    , ARG_CANCEL);
        }

        @Override
        public void onAssignClicked(CHistoryOrder CHistoryOrder) {
            // Assignment begins by fetching staff. The order goes along with the request and comes
            // back in onGetStaffsSuccess.
            mPresenter.getStaffs(CHistoryOrder);
        }

        @Override
        public void onFinishClicked(CHistoryOrder CHistoryOrder) {
            showDialog("确定完成此订单?",
                    "确定完成", CHistoryOrder
                    , ARG_FINISH);
        }

        @Override
        public void onPrintClicked(CHistoryOrder CHistoryOrder) {
            // Printing needs a bound shop; without one, only a toast is shown.
            if (UserManager.instance().isBindShop()) {
                PrintUtils.getInstance().onOrderPrint(getContext(), CHistoryOrder);
            } else {
                Toast.makeText(getContext(), "请先开通店铺", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @InjectView(R.id.keywords_et)
    EditText mKeywordsEt;
    @InjectView(R.id.search_list)
    ListView mListContent;
    @InjectView(R.id.list_empty)
    View mListEmpty;

    public SearchCOrdersFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_corders_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments()
                    .getInt(ARG_STATUS);
            mSearchType = getArguments().getInt(ARG_SEARCH_TYPE);
        }
    }

    /**
     * The values are stored as arguments, which survive fragment re-creation, and onCreate reads
     * them back.
     */
    public static SearchCOrdersFragment newInstance(int status, int searchType) {
        SearchCOrdersFragment fragment = new SearchCOrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mPresenter = new SearchCOrdersPresenter(this);
        // Picks the navigation title from the status; values not listed leave the title unchanged.
        switch (mStatus) {
            case -100:
                mNavTitle.setText("搜索全部订单");
                break;
            case CHistoryOrder.STATUS_READY:
                mNavTitle.setText("搜索已下单订单");
                break;
            case CHistoryOrder.STATUS_SHIPPING:
                mNavTitle.setText("搜索配送中订单");
                break;
            case CHistoryOrder.STATUS_COMPLETED:
                mNavTitle.setText("搜索已完成订单");
                break;
            case CHistoryOrder.STATUS_CANCELED:
                mNavTitle.setText("搜索已取消订单");
                break;
            default:
                break;
        }
        // The hint follows the search type; other types keep the existing hint.
        switch (mSearchType) {
            case 1:
                mKeywordsEt.setHint("请输入用户注册手机号");
                break;
            case 2:
                mKeywordsEt.setHint("请输入用户订单号（至少6位）");
            default:
                break;
        }
        mItems = new ArrayList<CHistoryOrder>();
        mAdapter = new EasyAdapter<>(getContext(), CHistoryOrderViewHolder.class,
                mItems, mOrderListener);
        mListContent.setAdapter(mAdapter);
        // This first scroll listener gets the threshold and the list's header plus footer count.
        // onSearchOrdersSuccess later replaces or removes it depending on how full each page is.
        mListContent.setOnScrollListener(new EndlessScrollListener(THRESHOLD,
                mListContent.getHeaderViewsCount() + mListContent.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int offset) {
                // only phone-number searches page further
                if (mSearchType == 1) {
                    searchCOrders(offset);
                }
            }
        });
    }

    @OnClick(R.id.search_btn)
    void onSearchBtnClicked() {
        // Trimmed, so input of only spaces counts as empty and stops the search in searchCOrders.
        mKeywords = mKeywordsEt.getText().toString().trim();
        searchCOrders(0);
    }

    private void searchCOrders(int offset) {
        // The keyboard is hidden even when the search stops for empty keywords.
        UiUtil.hideIme(mKeywordsEt, getActivity());
        if (TextUtils.isEmpty(mKeywords)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Offset 0 starts a fresh search. Old results are dropped, and the empty view shows until
        // onSearchOrdersSuccess hides it for a non-empty page.
        if (offset == 0) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            if (mListEmpty.getVisibility() == View.GONE) {
                mListEmpty.setVisibility(View.VISIBLE);
            }
        }
        mPresenter.searchOrders(mSearchType, mKeywords, offset, PAGE_SIZE, mStatus);
    }

    private void showDialog(String content, String positiveContent, final CHistoryOrder CHistoryOrder, final int
            type) {
        new MaterialDialog.Builder(getActivity())
                .content(content)
                .negativeText("我再想想")
                .positiveText(positiveContent)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        // Any type other than ARG_CANCEL finishes the order; the negative button
                        // has no callback.
                        if (type == ARG_CANCEL) {
                            mPresenter.cancelCOrder(CHistoryOrder);
                        } else {
                            mPresenter.finishCOrder(CHistoryOrder);
                        }

                    }
                })
                .show();
    }

    @Override
    public void onSearchOrdersSuccess(int offset, List<CHistoryOrder> historyOrders) {
        // Replies that arrive after the fragment has left the screen are dropped before any view
        // is touched.
        if (getActivity() == null || !isVisible()) return;
        // Only an empty first page reports "nothing found"; an empty later page just ends paging
        // below.
        if (offset == 0 && historyOrders.isEmpty()) {
            if (mListEmpty.getVisibility() == View.GONE) {
                mListEmpty.setVisibility(View.VISIBLE);
            }
            Toast.makeText(getActivity(), "没有找到符合条件的订单", Toast.LENGTH_SHORT).show();
        }
        if (historyOrders.size() > 0) {
            if (mListEmpty.getVisibility() == View.VISIBLE) {
                mListEmpty.setVisibility(View.GONE);
            }
            mItems.addAll(historyOrders);
            mAdapter.notifyDataSetChanged();
        }
        // A full page means more orders may exist. For example, 10 results install a new paging
        // listener, while 7 results remove it so nothing more loads. For an order-number search, a
        // full first page also prompts for a more precise number, since its listener never loads
        // further.
        if (historyOrders.size() == PAGE_SIZE) {
            if (offset == 0 && mSearchType == 2) {
                Toast.makeText(getContext(), "请输入更加精确的订单号", Toast.LENGTH_SHORT).show();
            }
            // Installed anew after each full page; it loads the next page only for phone-number
            // searches.
            mListContent.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public void onLoadMore(int page, int offset) {
                    if (mSearchType == 1) {
                        searchCOrders(offset);
                    }
                }
            });
        } else {
            mListContent.setOnScrollListener(null);
        }
    }

    @Override
    public void onSearchOrdersFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCOrdersSuccess(int offset, List<CHistoryOrder> historyOrders) {

    }

    @Override
    public void onGetCOrdersFail(String message) {

    }

    @Override
    public void onAssignCOrderSuccess() {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getActivity(), "配送成功", Toast.LENGTH_SHORT).show();
        // Reruns the search from the start so the list shows the order's new state.
        searchCOrders(0);
    }

    @Override
    public void onAssignCOrderFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishCOrderSuccess() {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getActivity(), "订单已完成", Toast.LENGTH_SHORT).show();
        // Same full refresh as after an assignment, so the finished order shows its new state.
        searchCOrders(0);
    }

    @Override
    public void onFinishCOrderFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelCOrderSuccess() {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getActivity(), "订单已取消", Toast.LENGTH_SHORT).show();
        // Refreshes from offset 0 as well, so the canceled order is shown in its new state.
        searchCOrders(0);
    }

    @Override
    public void onCancelCOrderFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetStaffsSuccess(List<Staff> staffs, final CHistoryOrder historyOrder) {
        // The order handed to getStaffs comes back here and is passed on, so the picked staff
        // member is assigned to the order whose button was tapped.
        if (getActivity() == null || !isVisible()) return;
        showStaffs(staffs, historyOrder);
    }

    /**
     * Inserts a Staff that carries only a name at index 0 of the list it receives, so the dialog's
     * position which maps directly onto staffs. Picking the first row passes that inserted Staff
     * to assignCOrder; row n passes the fetched staff member at n - 1 of the original list.
     */
    private void showStaffs(final List<Staff> staffs, final CHistoryOrder historyOrder) {
        Staff staff = new Staff();
        staff.setName("指派给自己");
        staffs.add(0, staff);
        new MaterialDialog.Builder(getActivity())
                .title("指派给:")
                .items(staffs)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        mPresenter.assignCOrder(staffs.get(which), historyOrder);
                    }
                })
                .show();
    }

    @Override
    public void onGetStaffsFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
