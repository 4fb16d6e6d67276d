/*
 * Binds one staff member to a list row. onSetValues shows the name, a dashed phone number, a role
 * badge with a promote or demote button chosen by type, and an enable switch set from status.
 * onSetListeners forwards the password, info, enable and transfer actions to a StaffItemListener
 * found through getListener, passing the currently bound Staff. The switch callback ignores
 * changes that already match the stored status, so only a real toggle reaches onEnable.
 */
package sh.diqi.store.viewholder.delivery;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.store.R;
import sh.diqi.store.widget.TriangleTextView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_staff)
public class StaffItemViewHolder extends ItemViewHolder<Staff> {
    @ViewId(R.id.staff_type)
    TriangleTextView typeView;
    @ViewId(R.id.tv_name)
    TextView nameView;
    @ViewId(R.id.staff_transfer)
    TextView transferButton;
    @ViewId(R.id.staff_transfer_img)
    ImageView transferImage;
    @ViewId(R.id.update_psw)
    TextView updatePswButton;
    @ViewId(R.id.update_info)
    TextView updateInfoButton;
    @ViewId(R.id.staff_switch)
    SwitchCompat statusSwitch;
    @ViewId(R.id.tv_mobile)
    TextView mobileView;

    public StaffItemViewHolder(View view) {
        super(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onSetValues(Staff staff, PositionInfo positionInfo) {
        nameView.setText(staff.getName());
        // Splits an 11-digit number into groups of 3, 4 and 4; for example, 13812345678 becomes
        // 138-1234-5678. substring throws if the mobile is shorter than 11 characters, and
        // characters after the 11th are dropped.
        StringBuffer phoneNumber = new StringBuffer();
        phoneNumber
                .append(staff.getMobile().substring(0, 3)).append("-")
                .append(staff.getMobile().substring(3, 7)).append("-")
                .append(staff.getMobile().substring(7, 11));
        mobileView.setText(phoneNumber.toString());
        // Type 2 shows the badge in the main color and offers demotion (降为配送员, to delivery staff).
        // Type 1 hides the badge and offers promotion (升为店长, to store manager). Other types leave
        // these views as they were.
        if(staff.getType() == 2){
            typeView.setVisibility(View.VISIBLE);
            typeView.setShowText(true);
            typeView.setColor(getContext().getResources().getColor(R.color.main));
            transferButton.setText("降为配送员");
            transferImage.setBackground(getContext().getResources().getDrawable(R.drawable.staff_off_img));
        }else if(staff.getType() == 1){
            transferButton.setText("升为店长");
            typeView.setVisibility(View.GONE);
            transferImage.setBackground(getContext().getResources().getDrawable(R.drawable.staff_transfer));
        }
        // Status 2 shows the switch off and status 1 shows it on. setChecked here also fires the
        // change listener, and the guard below ignores that call when the new state matches the
        // status.
        if(staff.getStatus() == 2){
            statusSwitch.setChecked(false);
        }else if(staff.getStatus() == 1){
            statusSwitch.setChecked(true);
        }
    }

    @Override
    public void onSetListeners() {
        final StaffItemListener listener = getListener(StaffItemListener.class);
        // With no listener, nothing is forwarded; the switch still flips on screen but no callback
        // runs.
        if (listener != null) {
            updatePswButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onUpdatePsw(getItem());
                }
            });
            updateInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onUpdateInfo(getItem());
                }
            });
            statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Staff staff = getItem();
                    int status = staff.getStatus();
                    // onEnable is called only when the switch moved to checked while status equals
                    // STATUS_DISABLE, or to unchecked while it equals STATUS_ENABLE. onEnable gets
                    // no checked flag, so the listener must decide from the staff's status.
                    if((isChecked && status == Staff.STATUS_DISABLE) || (!isChecked && status == Staff.STATUS_ENABLE)
                            ){
                        listener.onEnable(staff);
                    }
                }
            });
            transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTransfer(getItem());
                }
            });
        }
    }

    /**
     * Row callbacks; each one receives the Staff bound to the row at the moment of the tap.
     */
    public interface StaffItemListener {
        void onUpdatePsw(Staff staff);
        void onUpdateInfo(Staff staff);
        void onEnable(Staff staff);
        void onTransfer(Staff staff);
    }
}
