/*
 * Lists staff members and switches their enabled status or role, relaying CApi results to
 * per-operation listeners. Each call posts a map to a staffs endpoint and, on success, casts the
 * reply to a list of maps. enableStaffs and transfer choose between two endpoints from a boolean,
 * and both also hand back a list. No results are cached in this class.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class StaffListModel {

    public interface OnGetStaffsListener extends IBaseListener {
        void onGetStaffsSuccess(List<Map> items);
        void onGetStaffsFail(String msg);
    }

    public void getStaffs(final OnGetStaffsListener listener) {
        Map<String, Object> data = new HashMap<>();
        // The list request always filters with status 0; this method offers no way to ask for
        // another status.
        data.put("status", 0);
        CApi.call("POST", "staffs/list", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                // The cast is unchecked; the elements are assumed to be maps, and a reply of
                // another shape throws ClassCastException here.
                List<Map> items = (List<Map>)ret;
                listener.onGetStaffsSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetStaffsFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnEnableStaffsListener extends IBaseListener {
        void onEnableStaffsSuccess(List<Map> staffs);
        void onEnableStaffsFail(String msg);
    }

    /**
     * enable true posts to "staffs/enable" and false to "staffs/disable", with only the id in the
     * body. The success reply is passed on as a list of maps.
     */
    public void enableStaffs(boolean enable, int id, final OnEnableStaffsListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        CApi.call("POST", enable ? "staffs/enable" : "staffs/disable", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                List<Map> items = (List<Map>)ret;
                listener.onEnableStaffsSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.onEnableStaffsFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnTransferListener extends IBaseListener {
        void onTransferSuccess(List<Map> staffs);
        void onTransferFail(String msg);
    }

    /**
     * promote true posts to "staffs/promote" and false to "staffs/demote", using the same id-only
     * body and list reply as enableStaffs.
     */
    public void transfer(boolean promote, int id, final OnTransferListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        CApi.call("POST", promote ? "staffs/promote" : "staffs/demote", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                List<Map> items = (List<Map>)ret;
                listener.onTransferSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.onTransferFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
