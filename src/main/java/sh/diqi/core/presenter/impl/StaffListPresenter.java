/*
 * Manages the staff list: loading all staff, enabling or disabling one member, and granting or
 * removing the manager role, through StaffListModel with this presenter as the listener. The
 * enable and transfer calls return the whole staff list, which is parsed into Staff objects and
 * handed to the view. Only those two mutating calls show and hide a loading indicator; loading the
 * list shows none.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.impl.StaffListModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IStaffListPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.IStaffListView;

public class StaffListPresenter extends BasePresenter implements StaffListModel.OnEnableStaffsListener, StaffListModel.OnGetStaffsListener, StaffListModel.OnTransferListener, IStaffListPresenter {
    private IStaffListView view;
    private StaffListModel model;

    public StaffListPresenter(IBaseView view) {
        super(view);
        // Construction fails with ClassCastException unless the view implements IStaffListView.
        this.view = (IStaffListView) view;
        model = new StaffListModel();
    }
    /**
     * 获取员工列表
     */
    @Override
    public void getStaffs() {
        model.getStaffs(this);
    }

    /**
     * 开关员工
     * @param enable True: 启用, False: 停用
     * @param staffId 员工Id
     */
    @Override
    public void enableStaffs(boolean enable, int staffId) {
        view.showLoading("");
        // The boolean and the id go to the model unchanged, and no local staff state is altered
        // here.
        model.enableStaffs(enable, staffId, this);
    }

    /**
     * 设置/取消管理员
     * @param manage True: 设置, False: 取消
     * @param staffId 员工Id
     */
    @Override
    public void transfer(boolean manage, int staffId) {
        view.showLoading("");
        model.transfer(manage, staffId, this);
    }


    /**
     * 员工列表获取成功
     * @param list 员工列表
     */
    @Override
    public void onGetStaffsSuccess(List<Map> list) {
        // getStaffs never showed the indicator, so neither list callback hides it.
        view.onGetStaffsSuccess(Staff.parse(list));
    }

    /**
     * 员工列表获取失败
     * @param msg 错误信息
     */
    @Override
    public void onGetStaffsFail(String msg) {
        view.onGetStaffsFail(msg);
    }

    /**
     * 设置员工是否启用成功
     * @param list 员工列表
     */
    @Override
    public void onEnableStaffsSuccess(List<Map> list) {
        view.hideLoading();
        // The returned list is parsed with Staff.parse, exactly as in the initial list load.
        view.onEnableStaffsSuccess(Staff.parse(list));
    }

    /**
     * 设置员工是否启用失败
     * @param msg 错误信息
     */
    @Override
    public void onEnableStaffsFail(String msg) {
        view.hideLoading();
        view.onEnableStaffsFail(msg);
    }

    /**
     * 设置角色成功
     * @param list 员工列表
     */
    @Override
    public void onTransferSuccess(List<Map> list) {
        view.hideLoading();
        view.onTransferSuccess(Staff.parse(list));
    }

    /**
     * 设置角色失败
     * @param msg 错误信息
     */
    @Override
    public void onTransferFail(String msg) {
        view.hideLoading();
        view.onTransferFail(msg);
    }
}
