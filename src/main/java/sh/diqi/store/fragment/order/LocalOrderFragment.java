/*
 * Order confirmation screen for the checked items in the shared Cart. initView builds the
 * presenter and the footer, which holds the address, contact and remark, and sets up the adapter.
 * onResume then fills the list and totals from the cart each time the screen returns. On submit,
 * the code checks login, cart validity and the remark, asks for confirmation, and sends a map from
 * item id to count to the presenter. The presenter answers through onOrderSuccess or onOrderFail.
 */
package sh.diqi.store.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.CartShop;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.presenter.ILocalOrderPresenter;
import sh.diqi.core.presenter.impl.LocalOrderPresenter;
import sh.diqi.core.ui.view.ILocalOrderView;
import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.OrderResultActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.viewholder.LocalOrderViewHolders;
import sh.diqi.store.widget.LocalOrderFooter;

import uk.co.ribot.easyadapter.EasyAdapter;

public class LocalOrderFragment extends BaseFragment implements ILocalOrderView {
    @InjectView(R.id.list)
    ListView mListView;

    /**
     * Holds one row per cart shop; refresh resets its items from the checked shops.
     */
    EasyAdapter<CartShop> mAdapter;
    @InjectView(R.id.cart_bar_total_price)
    TextView cartShopTotalPrice;
    @InjectView(R.id.cart_bar_total_quantity)
    TextView cartShopTotalQuantity;
    /**
     * Inflated by hand and added as a list footer, so ButterKnife injects it separately in
     * initView.
     */
    LocalOrderFooter mFooter;

    private ILocalOrderPresenter mLocalOrderPresenter;

    @Override protected int getLayoutId() {
        return R.layout.fragment_order_local;
    }

    public static LocalOrderFragment newInstance() {
        LocalOrderFragment fragment = new LocalOrderFragment();
        return fragment;
    }

    /**
     * The checks run in order and each one returns early. A logged-out user goes to the login
     * page, an invalid cart shows a toast, and an invalid remark stops here.
     */
    @OnClick(R.id.submit) void onSubmitClicked() {
        if(!UserManager.hasLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
            startActivity(intent);
            return;
        }
        if(!Cart.instance().isValid()) {
            Toast.makeText(getActivity(), "购物车无可结算商品", Toast.LENGTH_SHORT).show();
            return;
        }
        // The remark is trimmed before validation and is captured as final for the dialog
        // callback.
        final String remark = mFooter.mRemark.getText().toString().trim();
        if(!CheckUtil.isValidRemark(getActivity(), remark))
            return;

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content("确定提交订单?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The map is keyed by item id across every shop, so if two shops held the
                        // same id, the later one's count would replace the earlier.
                        final Map<String, Integer> orders = new HashMap<String, Integer>();
                        for(CartShop shop: Cart.instance().getCartShopMap().values()) {
                            for(CartItem item: shop.getCartItemMap().values()) {
                                // Only checked items are sent; unchecked ones stay in the cart but
                                // are left out of the order.
                                if(item.isCheck())
                                orders.put(item.getObjectId(), item.getCount());
                            }
                        }
                        mLocalOrderPresenter.order(orders, remark);
                    }
                }).build();
        dialog.show();
    }

    /**
     * The cart may change while this screen is away, so the list and totals are rebuilt on every
     * resume, using the adapter and views created in initView.
     */
    @Override public void onResume() {
        super.onResume();
        refresh();
    }

    @Override protected void initView(View view, Bundle inflatedView) {
        super.initView(view, inflatedView);

        mLocalOrderPresenter = new LocalOrderPresenter(this);

        mFooter = (LocalOrderFooter)LayoutInflater.from(getActivity()).inflate(R.layout.item_list_localorder_footer, null, false);
        // The footer is not part of the fragment's layout, so its fields need their own injection
        // before they are used below.
        ButterKnife.inject(mFooter);
        String address = UserManager.instance().getAddress();
        // A null address falls back to a fixed label; contact and phone are set as returned.
        mFooter.mAddress.setText(address==null?"注册时地址": address);
        mFooter.mName.setText(UserManager.instance().getContact());
        mFooter.mMobile.setText(UserManager.instance().getMobilePhoneNumber());
        mFooter.mPayment.setText("货到付款");
        mListView.addFooterView(mFooter);

        mNavTitle.setText("订单确认");

        mAdapter = new EasyAdapter<>(getActivity(), LocalOrderViewHolders.OrderShopViewHolder.class, mListener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Tapping a shop row opens ItemListActivity with that shop's order items copied into an
     * ArrayList so they can go into the Intent.
     */
    LocalOrderViewHolders.OrderShopViewHolder.OrderShopListener mListener = new LocalOrderViewHolders.OrderShopViewHolder.OrderShopListener() {
        @Override public void onOrderItemsClicked(List<OrderItem> orderItems) {
            Intent intent = new Intent(getActivity(), ItemListActivity.class);
            intent.putExtra("arg_list", new ArrayList<OrderItem>(orderItems));
            startActivity(intent);
        }
    };

    private void refresh() {
            mAdapter.setItems(Cart.instance().getCheckedCartShopList());
            mAdapter.notifyDataSetChanged();

            // The price goes through FormatUtil.parseMoney before being shown with the yuan sign.
            cartShopTotalPrice.setText("￥" + FormatUtil.parseMoney(Cart.instance().getTotalPrice()));
            cartShopTotalQuantity.setText("总计" + Cart.instance().getTotalCheckQuantity() + "件");
    }

    @Override public void onOrderSuccess(String orderPromotionTitle) {
        // The presenter may answer after the fragment has detached or been hidden; such late
        // results are dropped.
        if (getActivity() == null || !isVisible())
            return;
        Intent intent = new Intent(getActivity(), OrderResultActivity.class);
        // The promotion title becomes the share content, and the share title is left empty.
        ShareActivity shareActivity = new ShareActivity();
        shareActivity.setActivityContent(orderPromotionTitle);
        shareActivity.setActivityTitle("");
        intent.putExtra(OrderResultActivity.ARG_SHAREACTIVITY, shareActivity);
        startActivity(intent);

        // Finishing the activity removes the confirmation screen from the back stack.
        getActivity().finish();
    }

    @Override public void onOrderFail(String message) {
        if(getActivity() == null || !isVisible())
            return;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
