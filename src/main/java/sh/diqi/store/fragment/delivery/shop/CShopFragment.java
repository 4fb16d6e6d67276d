/*
 * Shop management screen: a switch opens or closes the shop, and two rows lead to the base-info
 * and delivery settings screens. The host activity supplies the shop in initView, so onAttach must
 * have stored the listener before then. refresh makes the switch match mCShop. A real toggle asks
 * CShopPresenter to open or close the shop, and the presenter's success callbacks update the
 * stored status and call refresh again. A null shop counts as not yet bound: the switch is
 * disabled and unchecked, and the delivery row is refused.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.presenter.impl.CShopPresenter;
import sh.diqi.core.ui.view.ICShopView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;

/**
 * 商家店铺管理主界面
 */
public class CShopFragment extends BaseFragment implements ICShopView {

    // 商家基本信息设置
    @InjectView(R.id.shop_base_info)
    ViewGroup mShopBaseInfo;

    // 商家快递设置
    @InjectView(R.id.shop_delivery_info)
    ViewGroup mShopDeliveryInfo;

    // 设置商家状态
    @InjectView(R.id.shop_status_info)
    SwitchCompat mShopStatus;

    /**
     * Set in onAttach and cleared in onDetach, so it is usable only while the fragment is
     * attached.
     */
    private CShopListener mCShopListener;
    private CShopPresenter mCShopPresenter;

    /**
     * Null until the host activity has a bound shop. Every action except opening base info checks
     * this first.
     */
    private CShop mCShop;

    public static CShopFragment newInstance() {
        return new CShopFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CShopListener.
        mCShopListener = (CShopListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCShopListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cshop;
    }

    @OnClick({R.id.shop_base_info, R.id.shop_delivery_info})
    void onShopInfoClicked(View view) {
        switch (view.getId()) {
            // 店铺基本信息编辑
            case R.id.shop_base_info:
                pushFragment(CShopBaseInfoFragment.newInstance());
                break;
            // 店铺快递服务管理
            case R.id.shop_delivery_info:
                // Delivery settings need a bound shop. Without one, a toast points the user to
                // base info and nothing is pushed.
                if (mCShop == null) {
                    Toast.makeText(getContext(), "请先点击基本信息进行店铺绑定操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                pushFragment(CShopDeliveryFragment.newInstance());
                break;
        }
    }

    @OnCheckedChanged(R.id.shop_status_info)
    void onShopCheckChanged(boolean checked) {
        // A toggle with no shop is undone: refresh sets the switch back to disabled and unchecked.
        if (mCShop == null) {
            Toast.makeText(getContext(), "请先点击基本信息进行店铺绑定操作", Toast.LENGTH_SHORT).show();
            refresh();
        } else {
            // && binds tighter than ||, so this is true when the switch already matches the stored
            // status. That happens when refresh's own setChecked triggers this listener. Calling
            // refresh then sets the same value and fires nothing, which ends the chain. Example:
            // status is OPEN and the user turns the switch off, so checked is false, neither
            // clause holds, and closeCShop is requested.
            if (mCShop.getStatus() == CShop.OPEN && checked || mCShop.getStatus() == CShop.CLOSE && !checked) {
                refresh();
            } else {
                showLoading("");
                if (checked) {
                    mCShopPresenter.openCShop();
                } else {
                    mCShopPresenter.closeCShop();
                }
            }
        }
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);
        mCShopPresenter = new CShopPresenter(this);
        // Reads the shop once per view creation. It is not re-read on resume.
        mCShop = mCShopListener.getCShop();
        mNavTitle.setText("店铺管理");
    }

    @Override
    public void onResume() {
        // Syncs the switch with the stored status each time the screen becomes visible again.
        refresh();
        super.onResume();
    }

    private void refresh() {
        if (mCShop == null) {
            mShopStatus.setEnabled(false);
            mShopStatus.setChecked(false);
        } else {
            mShopStatus.setEnabled(true);
            mShopStatus.setChecked(mCShop.getStatus() == CShop.OPEN);
        }
    }

    @Override
    public void onOpenShopSuccess() {
        // Drops the result if the fragment was detached or hidden while the request ran.
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), "店铺已营业", Toast.LENGTH_SHORT).show();
        // The stored status changes only after the server confirms, so refresh then shows the
        // switch as open.
        mCShop.setStatus(1);    // 设置为营业中
        refresh();
    }

    @Override
    public void onOpenShopFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // On failure the status is left unchanged, so refresh moves the switch back to its
        // previous position.
        refresh();
    }

    @Override
    public void onCloseShopSuccess() {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), "店铺已关闭", Toast.LENGTH_SHORT).show();
        // Same pattern as opening: record the confirmed status, then resync the switch.
        mCShop.setStatus(2);    // 设置关闭状态
        refresh();
    }

    @Override
    public void onCloseShopFail(String message) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        refresh();
    }
}
