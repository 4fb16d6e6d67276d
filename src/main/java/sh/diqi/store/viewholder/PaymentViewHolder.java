/*
 * Binds one payment-channel row from a raw Map. The "key" entry picks a fixed icon and label, and
 * an optional "description" map supplies the text, color and style of a small note shown beside
 * it.
 */
package sh.diqi.store.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_payment)
public class PaymentViewHolder extends ItemViewHolder<Map> {
    @ViewId(R.id.icon)
    ImageView iconView;
    @ViewId(R.id.name)
    TextView nameView;
    @ViewId(R.id.desc)
    TextView descView;

    public PaymentViewHolder(View view) {
        super(view);
    }

    public PaymentViewHolder(View view, Map map) {
        super(view, map);
    }

    @Override
    public void onSetValues(Map item, PositionInfo info) {
        String paymentKey = ParseUtil.parseString(item, "key");
        // 1. Set icon and name
        if ("alipay".equals(paymentKey)) {
            iconView.setImageResource(R.drawable.pay_alipay);
            nameView.setText("支付宝钱包支付");
        } else if ("wechat".equals(paymentKey)) {
            iconView.setImageResource(R.drawable.pay_wechat);
            nameView.setText("微信支付");
        } else if ("bestpay".equals(paymentKey)) {
            iconView.setImageResource(R.drawable.pay_bestpay);
            nameView.setText("翼支付");
        } else {
            // Unknown or missing keys clear the icon and name, so a recycled row shows nothing
            // from a previous channel.
            iconView.setImageDrawable(null);
            nameView.setText("");
        }

        // 2. Set desc of payment channel and set desc background
        Map desc = ParseUtil.parseMap(item, "description");
        if (desc != null) {
            descView.setVisibility(View.VISIBLE);
            String style = ParseUtil.parseString(desc, "style");
            // RGB color from the server, made opaque
            int color = ParseUtil.parseInt(desc, "color", 0x999999) - 0x1000000;
            String text = ParseUtil.parseString(desc, "text");
            // Only "stroke" gets a bordered background, built as a new 1px rounded drawable on
            // each bind. "parenthesis" and any other style wrap the text in parentheses on a
            // transparent background.
            if ("parenthesis".equals(style)) {
                descView.setText("(" + text + ")");
                descView.setTextColor(color);
                descView.setBackgroundResource(R.color.transparent);
            } else if ("stroke".equals(style)) {
                descView.setText(text);
                descView.setTextColor(color);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(1, color);
                gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
                descView.setBackgroundDrawable(gradientDrawable);
            } else {
                descView.setText("(" + text + ")");
                descView.setTextColor(color);
                descView.setBackgroundResource(R.color.transparent);
            }
        } else {
            // INVISIBLE rather than GONE keeps the note's space in the row when there is no
            // description.
            descView.setVisibility(View.INVISIBLE);
        }
    }
}
