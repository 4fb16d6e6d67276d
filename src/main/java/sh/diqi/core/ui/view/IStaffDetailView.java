/*
 * Success and failure callbacks for updating a staff member, creating one and changing a password;
 * each failure carries a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface IStaffDetailView extends IBaseView {
    void onUpdateStaffSuccess();

    void onUpdateStaffFail(String message);

    void onCreateStaffSuccess();

    void onCreateStaffFail(String message);

    void onChangePswSuccess();

    void onChangePswFail(String message);
}
