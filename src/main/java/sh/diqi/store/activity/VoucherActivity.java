/*
 * Lists the coupons from VoucherListModel. The first page is requested at offset 0 on creation.
 * Each later page is requested by the endless scroll listener at the count of items already
 * loaded, and each answer is appended to the adapter. The empty label follows the adapter count
 * after every successful page. An expired token sends the user to login in a fresh task.
 */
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
 * The user's usable coupons, shown by the activity itself (there is no fragment for it), a page at
 * a time as the list scrolls.
 */
public class VoucherActivity extends DLActivity implements VoucherListModel.OnGetListDataListener {

    /**
     * The number of coupons requested per page, both on creation and on each scroll load.
     */
    private static final int SIZE = 10;

    private EasyAdapter<Voucher> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        ((TextView) findViewById(R.id.nav_title)).setText("我的优惠券");
        ((TextView) findViewById(R.id.list_empty)).setText("暂无可用优惠券");
        findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new EasyAdapter<>(this, TicketViewHolder.class, new ArrayList<Voucher>());
        PullToRefreshListView container = (PullToRefreshListView) findViewById(R.id.list_container);
        // Pull-to-refresh is turned off, so the list only grows by scrolling and is never
        // reloaded.
        container.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView list = container.getRefreshableView();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row of a usable coupon with details offers them ("[查看详情]").
                Object item = parent.getAdapter().getItem(position);
                // Only a usable coupon (status 1) with extra text opens a dialog; a tap on any
                // other row does nothing.
                if (item instanceof Voucher && ((Voucher) item).getExtra() != null && ((Voucher) item).getStatus() == 1) {
                    new MaterialDialog.Builder(VoucherActivity.this).title(((Voucher) item).getDesc())
                            .content(((Voucher) item).getExtra()).positiveText("确定").show();
                }
            }
        });
        final VoucherListModel model = new VoucherListModel();
        // The header and footer count is taken now, before the list has any, so it is 0 here.
        list.setOnScrollListener(new EndlessScrollListener(2, list.getHeaderViewsCount() + list.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The loaded count is the offset of the next page: after 10 coupons, the next
                // request starts at 10 for 10 more.
                model.getListData(true, totalItemsCount, SIZE, VoucherActivity.this);
            }
        });
        model.getListData(true, 0, SIZE, this);
    }

    @Override
    public void onGetListDataSuccess(List<Map> items, int skip) {
        // Pages are always appended, never replaced, because nothing reloads the list.
        mAdapter.addItems(Voucher.parse(items));
        // The label is shown only while the adapter holds no coupons.
        findViewById(R.id.list_empty).setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onGetListDataFail(String msg, int skip) {
        // A failed page only shows the message; the items already loaded stay.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTokenOverdue() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
        // Clearing the task keeps back from returning to this screen after login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UserManager.tokenOverdue(this, intent);
    }
}
