package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.orderresult.OrderResultFragment;

/**
 * Shown after an order is placed or paid, with the share activity the server offered.
 */
public class OrderResultActivity extends BaseActivity {

    /**
     * The intent extra and OrderResultFragment's argument share this key.
     */
    public static final String ARG_SHAREACTIVITY = "share_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareActivity shareActivity = (ShareActivity) getIntent().getSerializableExtra(ARG_SHAREACTIVITY);
        setFragment(savedInstanceState, OrderResultFragment.newInstance(shareActivity));
    }
}
