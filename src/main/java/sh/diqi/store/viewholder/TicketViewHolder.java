/*
 * Binds a voucher row. It shows the voucher value formatted by FormatUtil.parseDouble, text colors
 * and a stamp image chosen by status, and a description that may carry a highlighted suffix. It
 * also shows the serial and a validity date range.
 */
package sh.diqi.store.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sh.diqi.core.model.entity.cart.Voucher;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.TimeUtil;
import sh.diqi.store.util.UiUtil;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_voucher)
public class TicketViewHolder extends ItemViewHolder<Voucher>{

    @ViewId(R.id.voucher_name)
    TextView nameView;
    @ViewId(R.id.voucher_title)
    TextView titleView;
    @ViewId(R.id.voucher_value)
    TextView valueView;
    @ViewId(R.id.img_status)
    ImageView statusIcon;
    @ViewId(R.id.voucher_code)
    TextView codeView;
    @ViewId(R.id.voucher_description)
    TextView descView;
    @ViewId(R.id.voucher_validity)
    TextView validityView;

    public TicketViewHolder(View view) {
        super(view);
    }

    public TicketViewHolder(View view, Voucher voucher) {
        super(view, voucher);
    }

    @Override
    public void onSetValues(Voucher voucher, PositionInfo positionInfo) {

        // The name view shows the voucher's value, not a name field.
        nameView.setText(FormatUtil.parseDouble(voucher.getValue()));
        // Status 1 sets the orange text colors and clears the stamp image. Statuses 0,
        // 2 and 3 set grey text plus their own stamp drawable. Other values change no colors.
        if(1==voucher.getStatus()){
            // Clearing the stamp matters on reused rows. A status outside 0 to 3 changes neither
            // the stamp nor the colors, so such a row keeps the ones from the voucher it showed
            // before.
            statusIcon.setImageDrawable(null);
            nameView.setTextColor(getContext().getResources().getColor(R.color.color_orange));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_orange));
            valueView.setTextColor(getContext().getResources().getColor(R.color.color_orange));
        }else if(0==voucher.getStatus()){
            statusIcon.setImageResource(R.drawable.voucher_consumed);
            nameView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            valueView.setTextColor(getContext().getResources().getColor(R.color.color_999));
        }else if(2==voucher.getStatus()){
            statusIcon.setImageResource(R.drawable.voucher_expired);
            nameView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            valueView.setTextColor(getContext().getResources().getColor(R.color.color_999));
        }else if(3 == voucher.getStatus()){
            statusIcon.setImageResource(R.drawable.voucher_invalid);
            nameView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_999));
            valueView.setTextColor(getContext().getResources().getColor(R.color.color_999));
        }

        String description = voucher.getDesc();
        // The suffix is appended only when the voucher has extra data and status 1.
        // getStyledString receives a color, the full text and the suffix itself.
        if(voucher.getExtra()!=null && 1==voucher.getStatus()){
            descView.setText(UiUtil.getStyledString(getView().getResources().getColor(R.color.font_address),description+" [查看详情]" , " [查看详情]"));
        }else{
            descView.setText(description);
        }
        // The serial gets a fixed label prefix. Validity shows the start and end dates in
        // yyyy/MM/dd form, joined by " ~ ".
        codeView.setText("券号："+voucher.getSerial());
        String startTime = TimeUtil.format(voucher.getStartTime(), "yyyy/MM/dd");
        String endTime = TimeUtil.format(voucher.getEndTime(), "yyyy/MM/dd");
        validityView.setText("有效期："+startTime+" ~ "+endTime);
    }
}
