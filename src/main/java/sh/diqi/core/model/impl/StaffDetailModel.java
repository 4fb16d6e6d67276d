/*
 * Wraps three staff operations, password reset, profile update and creation, each as a single POST
 * whose outcome is relayed to its own listener interface. Each method builds a small map and sends
 * it through CApi.call with no query parameters. onSuccess, onFail and onTokenOverdue are then
 * mapped onto the listener, and the success callbacks discard the server's reply. No fields are
 * kept between calls.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.network.CApi;

public class StaffDetailModel {

    public interface OnChangePswListener extends IBaseListener {
        void onChangePswSuccess();
        void onChangePswFail(String msg);
    }

    /**
     * Identifies the staff member only by getId; psw is sent exactly as given, so any confirmation
     * check has to happen before this call.
     */
    public void changePsw(Staff member, String psw, final OnChangePswListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", member.getId());
        data.put("password", psw);
        CApi.call("POST", "staffs/resetpassword", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                listener.onChangePswSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onChangePswFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnUpdateStaffListener extends IBaseListener {
        void onUpdateStaffSuccess();
        void onUpdateStaffFail(String msg);
    }

    /**
     * name and phone come from the caller rather than from member, so member supplies only its id;
     * phone is sent under the key "mobile".
     */
    public void updateStaff(String name, String phone, Staff member, final OnUpdateStaffListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("mobile", phone);
        data.put("id", member.getId());
        CApi.call("POST", "staffs/update", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                listener.onUpdateStaffSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onUpdateStaffFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnCreateStaffListener extends IBaseListener {
        void onCreateStaffSuccess();
        void onCreateStaffFail(String msg);
    }

    /**
     * Every field comes from member, and no id is sent in this body.
     */
    public void createStaff(Staff member, final OnCreateStaffListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", member.getName());
        data.put("mobile", member.getMobile());
        data.put("password", member.getPsw());
        // The manager flag is derived from the type code: a type of 2 sends true, and any other
        // value, such as 1, sends false.
        data.put("manager", member.getType() == 2);
        CApi.call("POST", "staffs/create", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                // The reply body is ignored, so the caller gets no data back from a successful
                // create.
                listener.onCreateStaffSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onCreateStaffFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
