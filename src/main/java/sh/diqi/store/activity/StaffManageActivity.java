/*
 * Shows the staff list fragment as its only screen. When the activity is restored, setFragment
 * keeps the fragment the fragment manager brought back.
 */
package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.delivery.staff.StaffListFragment;

/**
 * Staff management of the bound shop.
 */
public class StaffManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragment(savedInstanceState, StaffListFragment.newInstance());
    }
}
