/*
 * Callbacks for fetching, enabling and transferring staff. Every success, including enable and
 * transfer, delivers a List of Staff, and each failure delivers a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.ui.base.IBaseView;

public interface IStaffListView extends IBaseView {
    void onGetStaffsSuccess(List<Staff> staffs);

    void onGetStaffsFail(String message);

    void onEnableStaffsSuccess(List<Staff> staffs);

    void onEnableStaffsFail(String message);

    void onTransferSuccess(List<Staff> staffs);

    void onTransferFail(String message);
}
