/*
 * Shows the shopping cart held by the Cart singleton as a list of shops, and keeps a bottom bar of
 * totals in step with it. Every cart change follows the same order: call Cart.instance(), then
 * mShopAdapter.notifyDataSetChanged(), then refreshBar(). The isEditing flag, shared with the row
 * holders through mShopListener, switches between the checkout bar and the select/delete bar.
 * Submitting checks login, sends the checked items to the presenter, and then either opens the
 * order screen or shows a popup listing the returned items whose status is not 1. Confirming that
 * popup removes those items before ordering. initView must run before onResume, because it creates
 * the adapter that refresh uses.
 */
package sh.diqi.store.fragment.tab;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.CartShop;
import sh.diqi.core.model.entity.cart.PreOrderShop;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.ITabCartPresenter;
import sh.diqi.core.presenter.impl.TabcartPresenter;
import sh.diqi.core.ui.view.ITabcartView;
import sh.diqi.store.R;
import sh.diqi.store.activity.LocalOrderActivity;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.viewholder.CartViewHolders;
import sh.diqi.store.viewholder.PreOrderPopupViewHolders;

import uk.co.ribot.easyadapter.EasyAdapter;

public class TabCartFragment extends TabFragment implements ITabcartView {
    public static final String TAG = "TabCartFragment";

    @InjectView(R.id.nav_back_button)
    public TextView mBackButton;
    @InjectView(R.id.nav_title)
    protected TextView mTitle;
    @InjectView(R.id.nav_right_text_button)
    protected TextView mEditButton;

    @InjectView(R.id.list_container)
    PullToRefreshListView mListContainer;
    /**
     * The inner ListView of mListContainer. The shop adapter is attached to it in initView.
     */
    ListView mShopListView;
    EasyAdapter<String> mShopAdapter;

    // 购物车为空时
    @InjectView(R.id.cart_empty_image)
    ImageView mEmptyImageView;
    @InjectView(R.id.empty_text_hint)
    TextView mEmptyTextHint;
    @InjectView(R.id.empty_text_hint_below)
    TextView mEmptyTextHintBelow;

    // 底下的栏
    @InjectView(R.id.cart_bar)
    RelativeLayout mCartBar;
    @InjectView(R.id.check_layout)
    LinearLayout mCheckBar;
    @InjectView(R.id.btn_check)
    ImageButton mBtnCheckEdit;

    @InjectView(R.id.cart_bar_total_price)
    TextView cartShopTotalPrice;
    @InjectView(R.id.cart_bar_total_quantity)
    TextView cartShopTotalQuantity;

    /**
     * Toggled by the edit button and read by the shop rows. refreshBar and confirmOrder force it
     * back to false.
     */
    private boolean isEditing;
    private HashSet<String> mEditingShopSet = new HashSet<>();

    /**
     * Created on the first warning popup and reused afterwards.
     */
    PopupWindow mPopupWindow;
    View mPopupView;
    /**
     * Created in initView. Pre-order results come back through onPreOrderSuccess and
     * onPreOrderFail.
     */
    ITabCartPresenter mTabCartPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * The select-all button in the edit bar. Its selected state is set in refreshBar from
     * Cart.isAllCheck().
     */
    @OnClick(R.id.btn_check) 
    public void onCheckButtonClicked() {
        Cart.instance().checkAllShop();
        mShopAdapter.notifyDataSetChanged();
        refreshBar();
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteButtonClicked() {
        // Deletion happens only on the positive button. Cancelling the dialog leaves the cart
        // unchanged.
        new MaterialDialog.Builder(getContext()).title("移除商品").content("是否将选中商品从购物车中移除？")
                .negativeText("取消").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Cart.instance().deleteAllCheck();
                mShopAdapter.notifyDataSetChanged();
                refreshBar();
            }
        }).show();
    }

    @OnClick(R.id.nav_right_text_button)
    public void onEditButtonClicked() {
        // Flips edit mode. If the cart is empty, refreshBar immediately turns it off again.
        if (isEditing)
            isEditing = false;
        else
            isEditing = true;
        mShopAdapter.notifyDataSetChanged();
        refreshBar();
    }

    @OnClick(R.id.cart_bar_submit)
    public void onSubmitClicked() {

        // Users who are not logged in are sent to the login page and nothing is submitted.
        if (!UserManager.hasLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
            startActivity(intent);
            return;
        }
        if (Cart.instance().isValid()) {

            // Maps each checked item's object id to its quote seconds. Because the map is keyed by
            // id, an id that appears twice keeps only the last value seen.
            Map<String, Long> itemMap = new HashMap<String, Long>();
            for (CartShop cartShop : Cart.instance().getCartShopMap().values()) {
                for (CartItem cartItem : cartShop.getCartItemMap().values()) {
                    if (cartItem.isCheck()) {
                        itemMap.put(cartItem.getObjectId(), cartItem.getQuotesSeconds());
                    }
                }
            }

            // The result arrives asynchronously in onPreOrderSuccess or onPreOrderFail.
            mTabCartPresenter.preOrder(itemMap);

        } else {
            Toast.makeText(getActivity(), "购物车无可结算商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mShopAdapter.notifyDataSetChanged();
        refreshBar();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        mTabCartPresenter = new TabcartPresenter(this);
        mBackButton.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.fragment_cart_title);
        mShopListView = mListContainer.getRefreshableView();
        // The adapter is built on the list returned by getCartSupplierIdList, so one row is one
        // shop. Cart changes reach the screen only through notifyDataSetChanged.
        mShopAdapter = new EasyAdapter<>(getActivity(), CartViewHolders.CartShopViewHolder.class, Cart.instance().getCartSupplierIdList(), mShopListener);
        mShopListView.setAdapter(mShopAdapter);

        // Disables pull-to-refresh, so the container acts as a plain list.
        mListContainer.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Callbacks from each shop row. Every mutating callback updates the Cart and then redraws both
     * the bar and the list.
     */
    private CartViewHolders.CartShopViewHolder.ShopListener mShopListener = new CartViewHolders.CartShopViewHolder.ShopListener() {

        @Override
        public boolean isEditing() {
            return isEditing;
        }

        @Override
        public void onShopCheckClicked(CartShop shop) {
            Cart.instance().checkCartShop(shop);
            refreshBar();
            mShopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemCheckClicked(CartItem item) {
            Cart.instance().checkCartGoods(item);
            refreshBar();
            mShopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemMinusClicked(CartItem i) {
            // Converts the row item into an Item so the Cart's add and remove API can take it,
            // together with the row's op value.
            Item item = Item.parseCartItem(i);

            Cart.instance().removeGoods(item, i.getOp());
            refreshBar();
            mShopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemPlusClicked(CartItem i) {
            Item item = Item.parseCartItem(i);

            int flag = Cart.instance().addGoods(item, i.getOp());
            // When addGoods returns 1, only a warning toast is shown and the bar and list are not
            // redrawn. Any other value counts as success.
            if (flag == 1) {
                Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
            } else {
                refreshBar();
                mShopAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemDeleteClicked(final CartItem item) {
            new MaterialDialog.Builder(getContext()).title("移除商品").
                    content("是否将商品 " + item.getName() + " 从购物车中移除？").negativeText("取消").
                    positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The redraw and the confirmation toast happen only when deleteGoods reports a
                    // removal.
                    if (Cart.instance().deleteGoods(item)) {
                        refreshBar();
                        mShopAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
        }

        @Override
        public void onItemClicked(CartItem item) {
            Intent intent = new Intent(getContext(), MarketActivity.class);
            // Opens the market screen with this item attached as a parcelable extra.
            intent.putExtra("arg_target", 3);
            intent.putExtra("arg_item", Item.parseCartItem(item));
            startActivity(intent);
        }
    };


    /**
     * Derives every piece of bar and empty-state visibility from the Cart and isEditing. Handlers
     * therefore call this after each change instead of toggling views themselves. The price is the
     * cart's total price, while the count is the number of checked items only.
     */
    private void refreshBar() {
        cartShopTotalPrice.setText("￥" + FormatUtil.parseMoney(Cart.instance().getTotalPrice()));
        cartShopTotalQuantity.setText("总计" + Cart.instance().getTotalCheckQuantity() + "件");

        // An empty cart also exits edit mode, so the next item added starts in normal checkout
        // mode.
        if (Cart.instance().getTotalQuantity() == 0) {
            isEditing = false;
            mCartBar.setVisibility(View.GONE);
            mCheckBar.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.VISIBLE);
            mEmptyTextHint.setVisibility(View.VISIBLE);
            mEmptyTextHintBelow.setVisibility(View.VISIBLE);
        } else {
            if (isEditing) {
                mCartBar.setVisibility(View.GONE);
                mCheckBar.setVisibility(View.VISIBLE);
                // Marks select-all as selected only while every item is checked.
                mBtnCheckEdit.setSelected(Cart.instance().isAllCheck());
            } else {
                mCartBar.setVisibility(View.VISIBLE);
                mCheckBar.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the empty-state views' layout space while they are hidden.
            mEmptyImageView.setVisibility(View.INVISIBLE);
            mEmptyTextHint.setVisibility(View.INVISIBLE);
            mEmptyTextHintBelow.setVisibility(View.INVISIBLE);
        }

        // 如果没有登陆或者购物车店铺的数量为0，就不显示编辑按钮
        if (UserManager.hasLoggedIn() && mShopAdapter.getCount() > 0) {
            // Uses the adapter's shop count, so the edit button appears as soon as one shop row
            // exists.
            mEditButton.setVisibility(View.VISIBLE);
            if (isEditing) {
                mEditButton.setText("完成");
                mEditButton.setTextColor(getContext().getResources().getColor(R.color.btn_orange_normal));
            } else {
                mEditButton.setText("编辑");
                mEditButton.setTextColor(getContext().getResources().getColor(R.color.color_666));
            }
        } else {
            mEditButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStop() {
        // 购物车列表选择停止刷新
        mListContainer.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onPreOrderSuccess(List<CartItem> response) {
        // Drops the result if the fragment has been detached or is hidden, because the code below
        // needs the activity and its window.
        if (getActivity() == null || !isVisible())
            return;
        // Redraws first, since the cart may have changed while the request was pending.
        refresh();
        List<CartItem> offlineCartItemList = new ArrayList<CartItem>();
        for (CartItem item : response) {
            // Collects each returned item whose status is not 1. For example, statuses 1, 0 and 2
            // put two items in the popup; if all are 1, the order proceeds directly.
            if (item.getStatus() != 1) {
                offlineCartItemList.add(item);
            }
        }
        if (!offlineCartItemList.isEmpty()) {
            showWarningPopup(offlineCartItemList);
        } else {
            confirmOrder();
        }

    }

    // 展示弹窗
    private void showWarningPopup(final List<CartItem> offlineCartItemList) {

        // Groups the flagged items by supplier for display in the popup.
        List<PreOrderShop> preOrderShops = handleCartItems(offlineCartItemList);
        BaseAdapter baseAdapter = new EasyAdapter<>(getActivity(), PreOrderPopupViewHolders.PreOrderShopViewHolder.class, preOrderShops);

        // The popup and its view are built once. Later calls only rebind the content and
        // listeners.
        if (mPopupWindow == null||mPopupView==null) {
            mPopupView = getActivity().getLayoutInflater().inflate(R.layout.offline_items_pop, null, false);
            mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Restores full window opacity when the popup closes, undoing the 0.7 dim set in
            // showPopupWindow.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });

            mPopupWindow.setAnimationStyle(R.style.popupAnimation);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Rebinds on every show, so the continue button acts on this call's list rather than an
        // earlier one.
        handlePopupView(baseAdapter, offlineCartItemList);
        showPopupWindow();


    }

    /**
     * Does nothing if mPopupView is null.
     */
    private void handlePopupView(BaseAdapter baseAdapter, final List<CartItem> offlineCartItemList) {
        if (mPopupView != null) {
            ListView list = (ListView) mPopupView.findViewById(R.id.offline_items);
            list.setAdapter(baseAdapter);
            Button cancelBtn = (Button) mPopupView.findViewById(R.id.btn_cancle);
            Button continueBtn = (Button) mPopupView.findViewById(R.id.btn_continue);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        // Removes the flagged items from the cart before re-checking validity in
                        // confirmOrder. Items with a null supplier are removed too, even though
                        // the popup did not show them.
                        Cart.instance().deleteOffLineCartItems(offlineCartItemList);
                        refresh();
                        confirmOrder();
                    }
                }
            });
        }

    }

    private void showPopupWindow() {
        // Dims the activity window behind the popup. The dismiss listener sets it back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        // Anchors the popup to the list's window and slides it up from the bottom edge.
        mPopupWindow.showAtLocation(mListContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }

    // 将CartItem转为PreOrderShop列表
    private List<PreOrderShop> handleCartItems(List<CartItem> response) {
        Map<String, PreOrderShop> preOrderShopMap = new HashMap<String, PreOrderShop>();
        for (CartItem item : response) {
            String supplierId = item.getSupplierId();
            if (supplierId == null) {
                continue;
            }
            PreOrderShop preOrderShop = preOrderShopMap.get(supplierId);
            if (preOrderShop == null) {
                preOrderShop = new PreOrderShop(new ArrayList<CartItem>(), supplierId);
                preOrderShop.getItems().add(item);
                preOrderShopMap.put(supplierId, preOrderShop);
            } else {
                preOrderShop.getItems().add(item);
            }

        }
        return new ArrayList<>(preOrderShopMap.values());
    }

    // 确认订单
    private void confirmOrder() {
        // Re-checks validity because removing the flagged items may have left nothing to order.
        // Edit mode is then cleared before leaving.
        if (Cart.instance().isValid()) {
            isEditing = false;

            Intent intent = new Intent(getActivity(), LocalOrderActivity.class);
            startActivity(intent);

        } else {
            Toast.makeText(getActivity(), "购物车无可结算商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreOrderFail(String errorMsg) {
        // Ignores the failure when the fragment is detached or hidden. Otherwise it shows the
        // presenter's message as a toast.
        if (getActivity() == null || !isVisible())
            return;
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }


}
