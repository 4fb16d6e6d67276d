/*
 * Shows the outcome of an item import passed in as a serialized ItemsImportResult. The result is
 * stored in the arguments by newInstance, read back in onCreate and rendered in initView, which
 * shows either the success panel or the failure panel. The failure case keeps the result's items
 * so that the update button can hand them to ImportItemsEditFragment. The other exits either
 * finish the host activity after posting a refresh event, or open the completed-orders list.
 */
package sh.diqi.store.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.delivery.ItemsImportResult;
import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.store.R;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.base.BaseFragment;

public class ItemsImportResultFragment extends BaseFragment {
    @InjectView(R.id.import_txt)
    TextView mImportSuccessTxt;
    @InjectView(R.id.import_fail_count)
    TextView mImportFailTxt;
    @InjectView(R.id.import_count)
    TextView mImportCount;
    @InjectView(R.id.fail_rl)
    RelativeLayout failRl;
    @InjectView(R.id.success_rl)
    RelativeLayout successRl;

    private static final String ARG_IMPORT_RESULT = "arg_import_result";
    /**
     * Null until onCreate reads it; initView dereferences it, so the fragment must be built
     * through newInstance.
     */
    private ItemsImportResult mResult;
    /**
     * Stays an empty list unless initView takes the failure branch, so the update button then
     * passes an empty list.
     */
    private ArrayList<ItemsImportResult.Item>mItems = new ArrayList<>();

    /**
     * Back navigation leaves for the orders screen instead of popping this fragment.
     */
    @Override
    protected void onNavBackButtonClicked() {
        goToOrdersActivity();
    }

    /**
     * Opens OrdersActivity on the completed status with the push flag set, then finishes the
     * current activity so that it is not left beneath.
     */
    private void goToOrdersActivity() {
        Intent intent = new Intent(getContext(), OrdersActivity.class);
        intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_COMPLETED);
        intent.putExtra("ARG_ISPUSH", true);
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.import_success_txt)
    void onSuccessClick() {
        // Subscribers reload their items before the activity closes.
        EventBus.getDefault().post(new Events.EventRefreshItems());
        getActivity().finish();
    }

    @OnClick(R.id.import_update)
    void onUpdateClick() {
        pushFragment(ImportItemsEditFragment.newInstance(mItems));
    }

    /**
     * Needs confirmation first; only the positive button leaves, and the negative one just
     * dismisses the dialog.
     */
    @OnClick(R.id.import_cancel)
    void onCancelAllClick() {
        new MaterialDialog.Builder(getActivity())
                .content("确定忽略？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        goToOrdersActivity();
                    }
                })
                .negativeColor(getResources().getColor(R.color.brightOrange))
                .build()
                .show();
    }

    /**
     * The result must be Serializable because it travels in the arguments Bundle, which also lets
     * it survive fragment re-creation.
     */
    public static ItemsImportResultFragment newInstance(ItemsImportResult result) {
        ItemsImportResultFragment fragment = new ItemsImportResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMPORT_RESULT, result);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResult = (ItemsImportResult) getArguments().getSerializable(ARG_IMPORT_RESULT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_items_import_result;
    }

    @Override
    protected void initView(View view, Bundle inflatedView) {
        super.initView(view, inflatedView);
        mNavTitle.setText("导入结果");
        int totalcount = mResult.getUpdated();
        int failed = mResult.getCreated();
        if(failed == 0){
            successRl.setVisibility(View.VISIBLE);
        } else {
            mItems = mResult.getItems();
            failRl.setVisibility(View.VISIBLE);
        }

        // All three texts are set whichever panel is visible.
        mImportSuccessTxt.setText("已成功导入:" + (totalcount-failed) + "个商品,"+ "共" + totalcount +"个商品");
        mImportFailTxt.setText(failed + "个商品");
        mImportCount.setText("共" + totalcount +"个商品");
    }
}
