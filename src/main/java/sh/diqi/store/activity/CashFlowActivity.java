/*
 * Hosts the cash flow fragment and passes on the stats object that the caller put in the intent.
 */
package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.delivery.cashflow.CashFlowFragment;

/**
 * Cash flow of the bound shop, started with today's stats.
 */
public class CashFlowActivity extends BaseActivity {

    /**
     * Callers put a Serializable CShopStats under this key; without it, the fragment gets null.
     */
    public static final String ARG_STATS = "arg_stats";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CShopStats stats = (CShopStats) getIntent().getSerializableExtra(ARG_STATS);
        setFragment(savedInstanceState, CashFlowFragment.newInstance(stats));
    }
}
