/*
 * Binds one history order to a list row. It fills in the order number, creation time, payment
 * name, a status label, item thumbnails, money lines, staff, address and remarks. It then shows
 * action buttons according to the order's status and payment method. Clicks on the item strip and
 * on the four action buttons go to a HistoryOrderListener, fetched from the adapter at click time,
 * with the order currently bound to the row. onSetValues runs on every bind, so each visibility it
 * handles is set explicitly and a recycled row does not keep state from an earlier order.
 */
package sh.diqi.store.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.OrderUtil;
import sh.diqi.store.util.PaymentUtil;
import sh.diqi.store.util.TimeUtil;
import sh.diqi.store.widget.HorizotalItemListView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.citem_list_order_good)
public class CHistoryOrderViewHolder extends ItemViewHolder<CHistoryOrder> {
    /**
     * Position of the row from the latest onSetValues call.
     */
    PositionInfo position;
    @ViewId(R.id.status)
    TextView statusText;
    @ViewId(R.id.code)
    TextView noText;
    @ViewId(R.id.order_time)
    TextView orderTimeText;
    @ViewId(R.id.order_payment)
    TextView paymentText;
    @ViewId(R.id.item_list)
    HorizotalItemListView itemListView;
    @ViewId(R.id.origin_value)
    TextView originValueText;
    @ViewId(R.id.fees_value)
    TextView feesText;
    @ViewId(R.id.result)
    TextView resultText;
    @ViewId(R.id.address)
    TextView addressText;
    @ViewId(R.id.staff_layout)
    View staffLayout;
    @ViewId(R.id.staff)
    TextView staffText;
    @ViewId(R.id.remarks)
    TextView remarksText;
    @ViewId(R.id.action_layout)
    LinearLayout actionLayout;
    @ViewId(R.id.action_cancel)
    TextView cancelButton;
    @ViewId(R.id.action_assign)
    TextView assignButton;
    @ViewId(R.id.action_finsh)
    TextView finishButton;
    @ViewId(R.id.action_print)
    TextView printButton;

    public CHistoryOrderViewHolder(View view) {
        super(view);
    }

    public CHistoryOrderViewHolder(View view, CHistoryOrder item) {
        super(view, item);
    }

    @Override
    public void onSetValues(CHistoryOrder item, PositionInfo positionInfo) {
        position = positionInfo;
        noText.setText(item.getNo());
        orderTimeText.setText(TimeUtil.format(item.getCreate()));
        paymentText.setText(PaymentUtil.getPaymentName(item.getPayment()));
        // Status codes 1 to 4 each map to a fixed label. Any other code sets nothing, so the label
        // keeps the text of whatever order this recycled row showed last.
        if (item.getStatus() == 1) {
            statusText.setText("已下单");
        } else if (item.getStatus() == 2) {
            statusText.setText("配送中");
        } else if (item.getStatus() == 3) {
            statusText.setText("已完成");
        } else if (item.getStatus() == 4) {
            statusText.setText("已取消");
        }

        // The widget receives the first images collected by OrderUtil from the order lines,
        // together with the total number of order lines.
        itemListView.setCount(OrderUtil.getItemsFirstImages(item.getItemList()), item.getItemList().size());

        // The goods subtotal is not stored; it is total minus fees. For example, total 25 and fees
        // 5 show 20 here, +5 on the fees line and 25 as the amount paid.
        originValueText.setText("￥" + FormatUtil.parseMoney(item.getTotal() - item.getFees()));
        feesText.setText("+￥" + FormatUtil.parseMoney(item.getFees()));
        resultText.setText("实付款：￥" +
                FormatUtil.parseMoney(item.getTotal()));
        // Without staff, the whole staff row is set to GONE and takes no space. With staff, the
        // name and mobile are joined by spaces.
        if (item.getStaff() == null) {
            staffLayout.setVisibility(View.GONE);
        } else {
            staffLayout.setVisibility(View.VISIBLE);
            staffText.setText(item.getStaff().getName() + "    " + item.getStaff().getMobile());
        }

        // The address line joins the address, recipient name and original mobile with three
        // spaces. It assumes getOrderAddress returns an object.
        addressText.setText(item.getOrderAddress().getAddress()
                + "   "
                + item.getOrderAddress().getName()
                + "   "
                + item.getOrderAddress().getOriginMobile());
        // A null or empty remark is replaced by a fixed placeholder text.
        remarksText.setText(TextUtils.isEmpty(item.getRemarks()) ? "无" : item.getRemarks());

        // Print is hidden first and shown again only for status 2, so a recycled row never keeps a
        // print button from an earlier order.
        printButton.setVisibility(View.GONE);
        // Status 1 offers assign but not finish. Cancel appears only when the payment is exactly
        // "cash".
        if (item.getStatus() == 1) {
            /**
             * Pending
             */
            actionLayout.setVisibility(View.VISIBLE);
            if ("cash".equals(item.getPayment())) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            assignButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            // Status 2 replaces assign with finish and adds print. The cash-only cancel rule is
            // the same as for status 1.
            printButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            assignButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            if ("cash".equals(item.getPayment())) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        } else {
            // Status 3, status 4 and any other value hide the whole action bar, so the child
            // buttons' visibility has no effect there.
            actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetListeners() {
        // Each handler looks up the listener at click time and does nothing when none is
        // registered. getItem returns the order bound at the moment of the click, not the one
        // bound when the handler was set.
        itemListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onItemListClicked(getItem());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onCancelClicked(getItem());
                }
            }
        });
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onAssignClicked(getItem());
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onFinishClicked(getItem());
                }
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryOrderListener listener = getListener(HistoryOrderListener.class);
                if (listener != null) {
                    listener.onPrintClicked(getItem());
                }
            }
        });
    }

    /**
     * Callbacks for the hosting screen. Every method receives the order of the clicked row.
     */
    public interface HistoryOrderListener {
        void onItemListClicked(CHistoryOrder order);

        void onCancelClicked(CHistoryOrder order);

        void onAssignClicked(CHistoryOrder order);

        void onFinishClicked(CHistoryOrder order);

        void onPrintClicked(CHistoryOrder order);
    }
}
