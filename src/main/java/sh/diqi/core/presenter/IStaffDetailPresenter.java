package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.delivery.Staff;

/**
 * Manages rider accounts; changePsw takes the new password in plain text.
 */
public interface IStaffDetailPresenter {

    /**
     * 修改骑手密码
     * @param staff 骑手
     * @param psw 明文密码
     */
    void changePsw(Staff staff, String psw);

    /**
     * 修改骑手信息
     * @param staffId 骑手id
     * @param psw   密码
     * @param staff 骑手
     */
    void updateStaff(String staffId, String psw, Staff staff);

    /**
     * 创建骑手
     * @param staff 骑手
     */
    void createStaff(Staff staff);
}
