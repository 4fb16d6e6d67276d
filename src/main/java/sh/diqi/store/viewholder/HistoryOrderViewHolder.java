/*
 * Binds one past-order row: shop name, object id as the code, formatted order time, a status
 * label, thumbnails with an item count, a remark and the paid amount. The status drives two
 * optional controls: the confirm action for sent orders, and the import layout for completed
 * orders when OrdersFragment.isItemsImport is set. Click listeners are attached in onSetListeners,
 * and each forwards the currently bound order to the HistoryOrderListener set on the adapter.
 */
package sh.diqi.store.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.store.R;
import sh.diqi.store.fragment.OrdersFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.TimeUtil;
import sh.diqi.store.widget.HorizotalItemListView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_order_good)
public class HistoryOrderViewHolder extends ItemViewHolder<HistoryOrder> {

    @ViewId(R.id.shop_name)
    private TextView shopName;

    @ViewId(R.id.status)
    private TextView status;

    @ViewId(R.id.code)
    private TextView code;

    @ViewId(R.id.order_time)
    private TextView orderTime;

    @ViewId(R.id.item_list)
    private HorizotalItemListView itemList;

    @ViewId(R.id.result)
    private TextView result;

    @ViewId(R.id.action_confirm)
    private TextView confirmAction;

    @ViewId(R.id.push_layout)
    private LinearLayout pushLayout;

    @ViewId(R.id.push_confirm)
    private TextView pushConfirm;

    @ViewId(R.id.remark_value)
    private TextView remark;

    public HistoryOrderViewHolder(View view) {
        super(view);
    }

    public HistoryOrderViewHolder(View view, HistoryOrder order) {
        super(view, order);

    }

    @Override
    public void onSetValues(HistoryOrder order, PositionInfo positionInfo) {
        shopName.setText(order.getShopName());
        code.setText(order.getObjectId());
        orderTime.setText(TimeUtil.format(order.getOrderTime()));
        // Both optional controls are hidden first, so a recycled row shows only the one its
        // current status turns on.
        confirmAction.setVisibility(View.GONE);
        pushLayout.setVisibility(View.GONE);
        // Statuses are tested in this order, and any status at or above STATUS_COMPLETED lands in
        // the last branch.
        if (order.getStatus() == HistoryOrder.STATUS_ORDERED) {
            status.setText("已下单");
        } else if (order.getStatus() == HistoryOrder.STATUS_SEND_PREPARE) {
            status.setText("待出货");
        } else if (order.getStatus() == HistoryOrder.STATUS_SEND) {
            status.setText("待确认");
            confirmAction.setVisibility(View.VISIBLE);
        } else if (order.getStatus() == HistoryOrder.STATUS_CONFIRM) {
            status.setText("已确认");
        } else if (order.getStatus() >= HistoryOrder.STATUS_COMPLETED) {
            // With the static import flag on, completed orders show the import control. An
            // unimported order gets an enabled 开始导入 button, and an imported one gets a disabled
            // 已导入 button. With the flag off, completed orders just read 已完成.
            if (OrdersFragment.isItemsImport) {
                pushLayout.setVisibility(View.VISIBLE);
                if (!order.isImport()) {
                    status.setText("未导入");
                    pushConfirm.setEnabled(true);
                    pushConfirm.setText("开始导入");
                } else {
                    status.setText("已导入");
                    pushConfirm.setEnabled(false);
                    pushConfirm.setText("已导入");
                }
            } else {
                status.setText("已完成");
            }

        }

        // Passes the order's item images and its count to the horizontal thumbnail strip.
        itemList.setCount(order.getItemsImage(), order.getCount());
        // A null or empty remark shows 无.
        remark.setText(TextUtils.isEmpty(order.getRemark()) ? "无" : order.getRemark());

        // The paid amount uses readySum unless it equals the NO_READYSUM marker, in which case it
        // falls back to the order result.
        if (order.getReadySum() != HistoryOrder.NO_READYSUM) {
            result.setText("实付款：￥" + FormatUtil.parseMoney(order.getReadySum()));
        } else {
            result.setText("实付款：￥" + FormatUtil.parseMoney(order.getResult()));
        }


    }

    /**
     * EasyAdapter calls this when the holder is created, so each click reads getItem() to act on
     * whichever order the row shows at that moment. A missing listener ignores the click.
     */
    @Override
    public void onSetListeners() {
        itemList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onItemListClicked(getItem());
                }
            }
        });

        confirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onConfirmOrder(getItem());
                }
            }
        });

        pushConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onImportClicked(getItem());
                }

            }
        });

    }

    /**
     * Implemented by the owner of the adapter: a thumbnail tap, the confirm action and the import
     * button each report the row's order.
     */
    public interface HistoryOrderListener {
        void onItemListClicked(HistoryOrder order);

        void onConfirmOrder(HistoryOrder order);

        void onImportClicked(HistoryOrder order);
    }
}
