package sh.diqi.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Voucher;
import sh.diqi.core.model.impl.VoucherListModel;
import sh.diqi.core.ui.base.DLActivity;
import sh.diqi.store.R;
import sh.diqi.store.viewholder.TicketViewHolder;
import sh.diqi.store.widget.EndlessScrollListener;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * The user's usable coupons, a page at a time; pull down reloads from the first page. A coupon
 * with details shows them when tapped.
 */
public class VoucherActivity extends DLActivity implements VoucherListModel.OnGetListDataListener {

    private static final int THRESHOLD = 2;
    private static final int SIZE = 10;

    private PullToRefreshListView mListContainer;
    private ListView mListContent;
    private View mListEmpty;
    private View mEmptyView;

    private EasyAdapter<Voucher> mAdapter;
    private VoucherListModel mVoucherListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        mVoucherListModel = new VoucherListModel();

        ((TextView) findViewById(R.id.nav_title)).setText("我的优惠券");
        View back = findViewById(R.id.nav_back_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mListContainer = (PullToRefreshListView) findViewById(R.id.list_container);
        mListEmpty = findViewById(R.id.list_empty);
        mEmptyView = findViewById(R.id.empty);
        mListContent = mListContainer.getRefreshableView();
        // Neither hint shows before the first page has come back.
        mListEmpty.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.INVISIBLE);
        if (mListEmpty instanceof TextView) {
            ((TextView) mListEmpty).setText("暂无可用优惠券");
        }

        mAdapter = new EasyAdapter<>(this, TicketViewHolder.class, new ArrayList<Voucher>());
        mListContent.setAdapter(mAdapter);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows of the pull container give no coupon.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Voucher) {
                    showDetail((Voucher) item);
                }
            }
        });
        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.setVisibility(View.INVISIBLE);
                mListContainer.setRefreshing();
            }
        });

        mListContainer.setRefreshing(true);
    }

    /**
     * Starts again from the first page, with a fresh page count for loading more.
     */
    private void refresh() {
        mListContent.setOnScrollListener(new EndlessScrollListener(THRESHOLD,
                mListContent.getHeaderViewsCount() + mListContent.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                mVoucherListModel.getListData(true, totalItemsCount, SIZE, VoucherActivity.this);
            }
        });
        mVoucherListModel.getListData(true, 0, SIZE, this);
    }

    /**
     * Only a usable coupon's details are offered, the same rule its row uses for "[查看详情]".
     */
    private void showDetail(Voucher voucher) {
        if (voucher.getExtra() != null && voucher.getStatus() == 1) {
            new MaterialDialog.Builder(this)
                    .title(voucher.getDesc() == null ? "" : voucher.getDesc())
                    .content(voucher.getExtra())
                    .positiveText("确定")
                    .show();
        }
    }

    @Override
    public void onGetListDataSuccess(List<Map> items, int skip) {
        if (isFinishing()) return;
        List<Voucher> vouchers = Voucher.parse(items == null ? new ArrayList<Map>() : items);
        // The first page replaces the list, later pages add to it.
        if (skip == 0) {
            mAdapter.setItems(vouchers);
        } else {
            mAdapter.addItems(vouchers);
        }
        mAdapter.notifyDataSetChanged();
        mListContainer.onRefreshComplete();
        mEmptyView.setVisibility(View.INVISIBLE);
        mListEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetListDataFail(String msg, int skip) {
        if (isFinishing()) return;
        mListContainer.onRefreshComplete();
        // The error view with its reload button shows only while nothing is listed.
        if (mAdapter.getCount() == 0) {
            mListEmpty.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTokenOverdue() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UserManager.tokenOverdue(this, intent);
    }
}
