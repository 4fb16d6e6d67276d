package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.delivery.shop.CShopFragment;
import sh.diqi.store.fragment.delivery.shop.CShopListener;

/**
 * Shop management. "arg_cshop" is the bound shop; without it no shop is bound yet, and the shop
 * created on the base info page takes its place.
 */
public class CShopActivity extends BaseActivity implements CShopListener {

    public static final String ARG_CSHOP = "arg_cshop";

    private CShop mCShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCShop = (CShop) getIntent().getSerializableExtra(ARG_CSHOP);
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_CSHOP)) {
            mCShop = (CShop) savedInstanceState.getSerializable(ARG_CSHOP);
        }
        super.onCreate(savedInstanceState);
        setFragment(savedInstanceState, CShopFragment.newInstance());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCShop != null) {
            outState.putSerializable(ARG_CSHOP, mCShop);
        }
    }

    @Override
    public CShop getCShop() {
        return mCShop;
    }

    @Override
    public void onCreateSuccess(CShop cShop) {
        mCShop = cShop;
    }
}
