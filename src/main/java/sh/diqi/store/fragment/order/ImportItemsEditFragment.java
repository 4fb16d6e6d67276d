/*
 * Walks through imported items one at a time so the user can set a price and discount for each one
 * and send it to the "items/init" endpoint. The arguments carry the list; index is the cursor, and
 * both skipping and a successful update move it forward and call listener.refresh. refresh fills
 * the form for the new item or, once index passes the last item, swaps the form for the success
 * panel. The success button posts a refresh event and closes the host activity, and the back
 * button opens the completed orders screen instead.
 */
package sh.diqi.store.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.delivery.ItemsImportResult;
import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.network.CApi;
import sh.diqi.store.R;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.base.BackEventFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

/**
 * 导入商品数据编辑页面
 */
public class ImportItemsEditFragment extends BackEventFragment {

    private static final String ARG_EDIT_ITEMS = "arg_edit_items";

    @InjectView(R.id.item_image)
    ImageView mItemImage;
    @InjectView(R.id.import_update_name)
    TextView nameTxt;
    @InjectView(R.id.price_edt)
    EditText priceEdt;
    @InjectView(R.id.discount_edt)
    EditText discountEdt;
    @InjectView(R.id.success_rl)
    RelativeLayout successRl;
    @InjectView(R.id.update_rl)
    RelativeLayout updateRl;
    @InjectView(R.id.update_ll)
    LinearLayout updateLl;

    /**
     * Replaced in onCreate by the list from the arguments when arguments exist.
     */
    private ArrayList<ItemsImportResult.Item> mItems = new ArrayList<>();
    /**
     * Points at the item in the form; it runs from 0 up to mItems.size(), and reaching size means
     * every item has been handled.
     */
    private int index = 0;
    /**
     * Created in initView; the cancel and update callbacks call it, so they depend on initView
     * having run.
     */
    private refreshListener listener;
    /**
     * Set while a request is in flight, so repeated taps on update send only one request.
     */
    private boolean mUpdating = false;

    @OnClick(R.id.nav_back_button)
    void onNavBackClicked() {
        Intent intent = new Intent(getContext(), OrdersActivity.class);
        // Opens the orders screen on the completed status with the push flag, then finishes this
        // activity.
        intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_COMPLETED);
        intent.putExtra("ARG_ISPUSH", true);
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.import_cancel)
    void onCancelClick() {
        new MaterialDialog.Builder(getActivity())
                .content("确定不编辑此商品？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Skips the item without sending anything and shows the next one.
                        index++;
                        listener.refresh(index);
                    }
                })
                .negativeColor(getResources().getColor(R.color.brightOrange))
                .build()
                .show();
    }

    @OnClick(R.id.import_update)
    void onUpdateClick() {
        if (mUpdating) {
            return;
        }
        String price = priceEdt.getText().toString().trim();
        // Both fields are checked before the map is built, so parseDouble below only gets strings
        // that FormatUtil accepted.
        if (FormatUtil.isInvalidAmount(price)) {
            Toast.makeText(getContext(), "请输入合法的价格", Toast.LENGTH_SHORT).show();
            return;
        }
        String discount = discountEdt.getText().toString().trim();
        if (FormatUtil.isInvalidAmount(discount)) {
            Toast.makeText(getContext(), "请输入合法的折扣价", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The id, and the name in the success toast, come from mItems at the current index, which
        // is read before the index moves forward.
        map.put("id", mItems.get(index).getId());
        map.put("price", Double.parseDouble(price));
        map.put("discount", Double.parseDouble(discount));

        mUpdating = true;
        CApi.call("POST", "items/init", null, map, new CApi.Callback<Map>() {

            @Override
            public void onTokenOverdue() {
                // An expired token only clears the flag and shows no message.
                mUpdating = false;
            }

            @Override
            public void onFail(String message) {
                // The flag is cleared before the visibility check, so the button works again even
                // if the fragment was hidden in the meantime.
                mUpdating = false;
                if (getActivity() == null || !isVisible()) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Map data, String message) {
                mUpdating = false;
                if (getActivity() == null || !isVisible()) {
                    return;
                }
                Toast.makeText(getActivity(), mItems.get(index).getName() + "已完善信息", Toast.LENGTH_SHORT).show();
                index++;
                listener.refresh(index);
            }
        });

    }

    @OnClick(R.id.import_success_txt)
    void onSuccessClick() {
        // Listeners on the EventBus are told to reload items before the activity closes.
        EventBus.getDefault().post(new Events.EventRefreshItems());
        getActivity().finish();
    }

    public static ImportItemsEditFragment newInstance(ArrayList<ItemsImportResult.Item> items) {
        ImportItemsEditFragment fragment = new ImportItemsEditFragment();
        Bundle args = new Bundle();
        // The list is stored as a Serializable so onCreate can cast it back to an ArrayList of
        // items.
        args.putSerializable(ARG_EDIT_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItems = (ArrayList<ItemsImportResult.Item>) getArguments().getSerializable(ARG_EDIT_ITEMS);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_items_import_edit;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        listener = new refreshListener() {
            @Override
            public void refresh(int position) {
                // For example, with 3 items, position 1 shows "(2/3)" and the second item, and
                // position 3 shows the success panel.
                if (position < mItems.size()) {
                    mNavTitle.setText("(" + (position + 1) + "/" + mItems.size() + ")");
                    nameTxt.setText(mItems.get(position).getName());
                    priceEdt.setText(FormatUtil.parseMoney(mItems.get(position).getPrice()));
                    discountEdt.setText(FormatUtil.parseMoney(mItems.get(position).getPrice()));
                    List<String> images = mItems.get(position).getImages();
                    // With no images, mItemImage is cleared.
                    if (images.isEmpty()) {
                        // Cancelling the pending Picasso load keeps an earlier item's image from
                        // arriving after the view is cleared.
                        Picasso.with(getContext()).cancelRequest(mItemImage);
                        mItemImage.setImageDrawable(null);
                    } else {
                        // The URL asks for a thumbnail-sized image, which Picasso then resizes to
                        // a square of that size and center-crops.
                        Picasso.with(getContext()).load(ImageUtil.getUrl(images.get(0),
                                getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)))
                                .resize(getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                                        getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail))
                                .centerCrop().into(mItemImage);
                    }
                } else {
                    successRl.setVisibility(View.VISIBLE);
                    updateRl.setVisibility(View.GONE);
                    updateLl.setVisibility(View.GONE);
                }
            }
        };
        // The first item is shown directly, not through refresh, and needs at least one item in
        // the list.
        if (mItems != null) {
            mNavTitle.setText("(" + 1 + "/" + mItems.size() + ")");
            nameTxt.setText(mItems.get(0).getName());
            priceEdt.setText(FormatUtil.parseMoney(mItems.get(0).getPrice()));
            discountEdt.setText(FormatUtil.parseMoney(mItems.get(0).getPrice()));
            List<String> images = mItems.get(0).getImages();
            if (!images.isEmpty()) {
                Picasso.with(getContext()).load(ImageUtil.getUrl(images.get(0),
                        getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)))
                        .resize(getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                                getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail))
                        .centerCrop().into(mItemImage);
            }
        }


    }

    /**
     * Callback that redraws the form for a given item index.
     */
    public interface refreshListener {
        void refresh(int index);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
