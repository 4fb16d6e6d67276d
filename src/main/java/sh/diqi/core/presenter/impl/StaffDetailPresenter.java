/*
 * Handles a single staff member's record: changing their password, updating their name and mobile,
 * or creating a new staff entry, each through StaffDetailModel with this presenter registered as
 * the listener. Every request shows a loading indicator with an empty message, and every success
 * or failure callback hides it before forwarding to the view. Success callbacks carry no data, so
 * the view receives only a signal that the operation finished.
 */
package sh.diqi.core.presenter.impl;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.impl.StaffDetailModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IStaffDetailPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.IStaffDetailView;

public class StaffDetailPresenter extends BasePresenter implements StaffDetailModel.OnChangePswListener, StaffDetailModel.OnCreateStaffListener, StaffDetailModel.OnUpdateStaffListener, IStaffDetailPresenter {
    private IStaffDetailView view;
    private StaffDetailModel model;
    public StaffDetailPresenter(IBaseView view) {
        super(view);
        // The cast requires the supplied view to be an IStaffDetailView; otherwise construction
        // throws ClassCastException.
        this.view = (IStaffDetailView) view;
        model = new StaffDetailModel();
    }

    /**
     * 更改员工密码
     * @param psw 新密码
     */
    @Override
    public void changePsw(Staff headStaff, String psw) {
        view.showLoading("");
        // The staff member whose password changes is passed together with the new value, and the
        // presenter does no validation of either.
        model.changePsw(headStaff, psw, this);
    }

    /**
     * 更新员工
     * @param name 员工昵称
     * @param mobile 员工电话
     * @param staff 员工信息
     */
    @Override
    public void updateStaff(String name, String mobile, Staff staff) {
        view.showLoading("");
        // Name and mobile are passed separately from the staff object, leaving it to the model to
        // decide how they are combined.
        model.updateStaff(name, mobile, staff, this);
    }

    /**
     * 创建员工
     * @param staff 员工信息
     */
    @Override
    public void createStaff(Staff staff) {
        view.showLoading("");
        model.createStaff(staff, this);
    }

    /**
     * 更改密码成功
     */
    @Override
    public void onChangePswSuccess() {
        view.hideLoading();
        view.onChangePswSuccess();
    }

    /**
     * 更改密码失败
     * @param msg 错误信息
     */
    @Override
    public void onChangePswFail(String msg) {
        view.hideLoading();
        view.onChangePswFail(msg);
    }

    /**
     * 创建员工成功
     */
    @Override
    public void onCreateStaffSuccess() {
        view.hideLoading();
        view.onCreateStaffSuccess();
    }

    /**
     * 创建员工失败
     * @param msg 错误信息
     */
    @Override
    public void onCreateStaffFail(String msg) {
        view.hideLoading();
        view.onCreateStaffFail(msg);
    }

    /**
     * 更新员工成功
     */
    @Override
    public void onUpdateStaffSuccess() {
        view.hideLoading();
        view.onUpdateStaffSuccess();
    }

    /**
     * 更新员工失败
     * @param msg 错误信息
     */
    @Override
    public void onUpdateStaffFail(String msg) {
        view.hideLoading();
        view.onUpdateStaffFail(msg);
    }
}
