/*
 * Shows an order confirmation screen for an Order owned by the host activity, which must implement
 * OrderFragmentListener. Every read goes through getOrder(), so edits made elsewhere to that
 * shared order show on the next refresh(). refresh() runs on each resume and fills the address and
 * payment header, the coupon footer, one row per shop and the totals bar. Remarks and delivery
 * durations for each shop are kept in two maps keyed by shop object id; shop rows read them
 * through mListener, and submit passes both maps with the order to OrderPresenter. Presenter
 * results come back through the IOrderView callbacks, and each one is ignored unless the fragment
 * is attached and visible.
 */
package sh.diqi.store.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.model.entity.order.OrderShop;
import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.presenter.impl.OrderPresenter;
import sh.diqi.core.ui.view.IOrderView;
import sh.diqi.store.R;
import sh.diqi.store.activity.AddressActivity;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.OrderResultActivity;
import sh.diqi.store.activity.PaymentActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.viewholder.OrderViewHolders;
import sh.diqi.store.widget.OrderFooter;
import sh.diqi.store.widget.OrderHeader;

import uk.co.ribot.easyadapter.EasyAdapter;

public class OrderFragment extends BaseFragment implements IOrderView {

    /**
     * Request code for AddressActivity; onActivityResult acts only on results that carry it.
     */
    private static final int REQ_ADDRESS = 0x0;

    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.cart_bar_total_price)
    TextView cartShopTotalPrice;
    @InjectView(R.id.cart_bar_total_quantity)
    TextView cartShopTotalQuantity;
    @InjectView(R.id.cart_bar_total_express)
    TextView cartShopTotalExpress;

    /**
     * Remarks typed per shop, keyed by shop object id and filled by onRemarksChanged.
     */
    HashMap<String,String> mRemarksMap = new HashMap<>();
    /**
     * Chosen delivery duration per shop id, filled by the picker; checkBeforeSubmit needs a
     * non-empty entry for every shop.
     */
    HashMap<String,String> mDurationMap = new HashMap<>();

    OrderHeader mHeader;
    OrderFooter mFooter;

    EasyAdapter<OrderShop> mAdapter;
    
    /**
     * Host activity, set in onAttach and cleared in onDetach, which is why every use checks it for
     * null.
     */
    OrderFragmentListener mOrderFragmentListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }
    
    private OrderPresenter mOrderPresenter;

    @OnClick(R.id.submit)
    void onSubmitClicked(){
        if(mOrderFragmentListener!=null){
            Order order = mOrderFragmentListener.getOrder();
            mOrderPresenter.submit(order,mRemarksMap,mDurationMap);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here at attach time with a
        // ClassCastException that names the activity.
        try{
            mOrderFragmentListener = (OrderFragmentListener) activity;
        }catch (Exception e) {
            throw new ClassCastException(activity.toString()+ " must implement OrderFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOrderFragmentListener= null;
    }

    @Override
    public void onResume() {
        // Refreshing on every resume picks up an address set by onActivityResult and changes made
        // to the shared order by the pushed payment or coupon fragments.
        super.onResume();
        refresh();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Created with the view, so it exists before any click handler below can fire.
        mOrderPresenter = new OrderPresenter(this);
        mNavTitle.setText("订单确认");
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Header and footer are inflated without a parent and injected separately because they are
        // not part of the fragment layout; they are added before setAdapter at the end, which
        // older ListView versions require.
        mHeader = (OrderHeader)inflater.inflate(R.layout.item_list_order_header,null);
        ButterKnife.inject(mHeader);

        mFooter = (OrderFooter) inflater.inflate(R.layout.item_list_order_footer, null);
        ButterKnife.inject(mFooter);

        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooter);

        // Opens AddressActivity with the current order; the chosen address comes back through
        // onActivityResult under REQ_ADDRESS.
        mHeader.mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderFragmentListener != null) {
                    Order order = mOrderFragmentListener.getOrder();
                    if (order != null) {
                        Intent intent = new Intent(getActivity(), AddressActivity.class);
                        intent.putExtra("arg_order", order);
                        startActivityForResult(intent, REQ_ADDRESS);
                    }
                }
            }
        });

        mHeader.mPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment(OrderPaymentFragment.newInstance());
            }
        });
        // The coupon page opens only when at least one coupon is enabled, which matches the
        // no-coupon hint that refresh shows when the count is zero.
        mFooter.mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderFragmentListener != null) {
                    Order order = mOrderFragmentListener.getOrder();
                    if(order!=null&&order.getEnabledCouponCount()>0){
                        pushFragment(OrderCouponFragment.newInstance());
                    }
                }
            }
        });

        mFooter.mCouponAdapter = new EasyAdapter<>(getActivity(), OrderViewHolders.CouponViewHolder.class);
        mFooter.mCouponListView.setAdapter(mFooter.mCouponAdapter);

        // Shop rows get mListener so each row can read and report its own remark and duration.
        mAdapter= new EasyAdapter<>(getActivity(), OrderViewHolders.ShopViewHolder.class,mListener);
        mListView.setAdapter(mAdapter);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the address as it was; the new address appears
        // because onResume follows and calls refresh.
        if(requestCode==REQ_ADDRESS && resultCode == Activity.RESULT_OK){
            Address address = (Address)data.getSerializableExtra("address");
            if(address!=null&&mOrderFragmentListener!=null){
                Order order = mOrderFragmentListener.getOrder();
                if(order!=null){
                    order.setAddress(address);
                }
            }
        }
    }

    /**
     * Bridge between shop rows and the fragment: remarks are written straight into the map, while
     * durations go through the presenter and then the picker.
     */
    OrderViewHolders.ShopViewHolder.ShopListener mListener = new OrderViewHolders.ShopViewHolder.ShopListener() {
        @Override
        public String getRemark(String shopId) {
            return mRemarksMap.get(shopId);
        }

        @Override
        public String getDuration(String shopId) {
            return mDurationMap.get(shopId);
        }

        @Override
        public void onItemListClicked(OrderShop shop) {
            Intent intent = new Intent(getActivity(), ItemListActivity.class);
            // The item list is copied into an ArrayList so it can be put into the intent as a
            // Serializable extra.
            intent.putExtra("arg_list", new ArrayList<OrderItem>(shop.getItemList()));
            startActivity(intent);
        }

        @Override
        public void onDurationClicked(String shopId) {
            // Asynchronous; the list arrives in onGetDurationSuccess with the same shopId, which
            // opens the picker.
            mOrderPresenter.getDuration(shopId);
        }
        @Override
        public void onRemarksChanged(String shopId, String remarks) {
            mRemarksMap.put(shopId,remarks);
        }
    };

    /**
     * Does nothing when detached or when the host has no order yet.
     */
    private void refresh() {
        if (mOrderFragmentListener != null) {
            Order order = mOrderFragmentListener.getOrder();
            if (order != null) {
                if (order.getAddress() == null) {
                    mHeader.mAddressHint.setVisibility(View.VISIBLE);
                    mHeader.mAddressContent.setVisibility(View.GONE);
                } else {
                    // The hint becomes INVISIBLE rather than GONE, so it still keeps its layout
                    // space.
                    mHeader.mAddressHint.setVisibility(View.INVISIBLE);
                    mHeader.mAddressContent.setVisibility(View.VISIBLE);
                    mHeader.mName.setText(order.getAddress().getName());
                    mHeader.mMobile.setText(order.getAddress().getMobile());
                    mHeader.mAddress.setText(order.getAddress().getResult());
                }

                mHeader.mPayment.setText(order.getPayment());

                // There are three coupon states: chosen coupons are listed; otherwise, if three
                // coupons are enabled, a prompt shows with a badge of "3"; with none enabled, a
                // no-coupon hint shows without a badge.
                if (order.getSelectedCouponList().size() > 0) {
                    mFooter.mCouponListView.setVisibility(View.VISIBLE);
                    mFooter.mCouponHint.setVisibility(View.INVISIBLE);
                    mFooter.mCouponBadge.setVisibility(View.INVISIBLE);
                    mFooter.mCouponAdapter.setItems(order.getSelectedCouponList());
                    mFooter.mCouponAdapter.notifyDataSetChanged();
                } else if(order.getEnabledCouponCount()>0){
                    mFooter.mCouponListView.setVisibility(View.GONE);
                    mFooter.mCouponHint.setVisibility(View.VISIBLE);
                    mFooter.mCouponBadge.setVisibility(View.VISIBLE);
                    mFooter.mCouponHint.setText("请选择可用的现金券");
                    mFooter.mCouponBadge.setText(""+order.getEnabledCouponCount());
                } else{
                    mFooter.mCouponListView.setVisibility(View.GONE);
                    mFooter.mCouponHint.setVisibility(View.VISIBLE);
                    mFooter.mCouponBadge.setVisibility(View.INVISIBLE);
                    mFooter.mCouponHint.setText("无可用现金券");
                }
                // Rows are rebound on each refresh, so they read the current remark and duration
                // maps again.
                mAdapter.setItems(order.getShopList());
                mAdapter.notifyDataSetChanged();

                cartShopTotalPrice.setText("￥"+ FormatUtil.parseMoney(order.getOrderResult()));
                cartShopTotalExpress.setText("含运费"+FormatUtil.parseDouble(order.getFees())+"元");
                cartShopTotalQuantity.setText("总计"+order.getCount()+"件");
            }
        }
    }

    /**
     * Single-column wheel that starts on the first entry; picking index 1 stores
     * durationList.get(1) for the shop and redraws the rows so the choice appears.
     */
    private void showPicker(final String shopId,final ArrayList<String> durationList){
        OptionsPopupWindow wheelOptions = new OptionsPopupWindow(getActivity());
        wheelOptions.setPicker(durationList);
        wheelOptions.setSelectOptions(0,0);
        
        wheelOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mDurationMap.put(shopId,durationList.get(options1));
                mAdapter.notifyDataSetChanged();
            }
        });
        // Anchored to the bottom of the fragment's root view.
        wheelOptions.showAtLocation(getView(), Gravity.BOTTOM,0,0);
    }

    @Override
    public boolean checkBeforeSubmit(Order order) {
        if(order!=null){
            int index = 0;
            for(OrderShop shop:order.getShopList()){
                String duration = mDurationMap.get(shop.getObjectId());
                if(TextUtils.isEmpty(duration)){
                    Toast.makeText(getActivity(),"请选择商家 "+shop.getName()+"的配送时间",Toast.LENGTH_SHORT).show();
                    mListView.setSelection(index+1);
                    return false;
                }
                index++;
            }

            Address address = order.getAddress();
            if(address==null){
                Toast.makeText(getActivity(),"请添加收货地址",Toast.LENGTH_SHORT).show();
                mListView.setSelection(0);
                return false;
            }
            
            return true;
        }
        // A null order never passes the check.
        return false;
    }

    @Override
    public void onSubmitSuccess(ShareActivity a, String billingId, double billingResult, List<Map> billingPayments) {
        // Finishes the host first, then starts the next screen from the same activity reference. A
        // non-null billingId leads to PaymentActivity with the amount and a copied payment list; a
        // null billingId leads to the result screen with the share activity.
        if(getActivity()!=null&&isVisible()){
            getActivity().finish();
            if(billingId!=null){
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("billing_id",billingId);
                intent.putExtra("billing_result",billingResult);
                intent.putExtra("billing_payments",new ArrayList(billingPayments));
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), OrderResultActivity.class);
                intent.putExtra(OrderResultActivity.ARG_SHAREACTIVITY, a);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSubmitFail(String message) {
        // Failure messages are dropped when the fragment is detached or hidden.
        if(getActivity()!=null&&isVisible()){
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetDurationSuccess(List<String> respArray, String shopId) {
        // The response is copied into an ArrayList because showPicker takes that type.
        if(getActivity()!=null&&isVisible()){
            showPicker(shopId,new ArrayList<String>(respArray));
        }
    }

    @Override
    public void onGetDurationFail(String message) {
        if(getActivity()!=null&&isVisible()){
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
