/*
 * Groups the server calls behind a sign-up and verification screen: loading the location list,
 * requesting verification codes, registering a shop account and resetting a password. Each method
 * builds a map, sends it through Api.call and forwards the three callback outcomes to a dedicated
 * listener. Except in getProvince, every callback checks listener for null first, so those methods
 * accept a null listener. register and resetPassword both send a "code" field read from
 * UserInfo.getVerifyCode and "embed" fixed to "home".
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.user.UserInfo;
import sh.diqi.core.network.Api;

public class VerifyFragmentModel {

    public interface onGetProvinceListener extends IBaseListener{
        void onGetProvinceSuccess(List<Map> provinces);
        void onGetProvinceFail(String msg);
    }

    /**
     * Sends a GET to "locations" with neither query nor body, and casts the reply to a list of
     * maps. Unlike the other methods here, listener is not null-checked, so it must be non-null.
     */
    public void getProvince(final onGetProvinceListener listener) {
        Api.call("GET", "locations", null, null, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                List<Map> provinces = (List<Map>)ret;
                listener.onGetProvinceSuccess(provinces);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetProvinceFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface onSendCodeListener extends IBaseListener{
        void onSendCodeSucceed(String action, Map result);
        void onSendCodeFailed(String msg);
    }

    /**
     * Posts mobile, action and type to "verifications/code". action is captured and echoed in
     * onSendCodeSucceed, so one listener can tell apart replies for different actions.
     */
    public void sendCode(String mobile, final String action, String type, final onSendCodeListener listener){
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("action", action);
        data.put("type", type);
        Api.call("POST", "verifications/code", null, data, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map ids = (Map)ret;
                // The null check lets a caller send the request and ignore the result.
                if(listener != null){
                    listener.onSendCodeSucceed(action, ids);
                }
            }

            @Override
            public void onFail(String msg) {
                if(listener != null){
                    listener.onSendCodeFailed(msg);
                }
            }

            @Override
            public void onTokenOverdue() {
                if(listener != null){
                    listener.onTokenOverdue();
                }
            }
        });
    }

    public interface onRegisterListener extends IBaseListener{
        void onRegisterSucceed(String mobile, Map results);
        void onRegisterFailed(String msg);
    }

    /**
     * Maps UserInfo fields onto the keys of the "users" endpoint: the shop name goes under "name",
     * the contact name under "contact" and the mobile under "signPhone". getMobile is called again
     * when the reply arrives, so the listener sees userInfo as it is at that moment.
     */
    public void register(final UserInfo userInfo, final onRegisterListener listener){
        Map<String, Object> data = new HashMap<>();
        data.put("city", userInfo.getCityId());
        data.put("name", userInfo.getShopName());
        data.put("contact", userInfo.getContactName());
        data.put("address", userInfo.getAddress());
        data.put("signPhone", userInfo.getMobile());
        data.put("password", userInfo.getPsw());
        data.put("code", userInfo.getVerifyCode());
        data.put("embed", "home");
        Api.call("POST", "users", null, data, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map ids = (Map)ret;
                if(listener != null){
                    listener.onRegisterSucceed(userInfo.getMobile(), ids);
                }
            }

            @Override
            public void onFail(String msg) {
                if(listener != null){
                    listener.onRegisterFailed(msg);
                }
            }

            @Override
            public void onTokenOverdue() {
                if(listener != null){
                    listener.onTokenOverdue();
                }
            }
        });
    }

    public interface onSendVoiceCodeListener extends IBaseListener{
        void onSendVoiceCodeSucceed(String mobile, Map result);
        void onSendVoiceCodeFailed(String msg);
    }

    /**
     * Posts the same three fields to the same "verifications/code" endpoint as sendCode; the
     * listener type differs, and the listener's first argument is filled with action.
     */
    public void setVoiceCode(String mobile, final String action, String type, final onSendVoiceCodeListener listener){
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("action", action);
        data.put("type", type);
        Api.call("POST", "verifications/code", null, data, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map ids = (Map)ret;
                if(listener != null){
                    listener.onSendVoiceCodeSucceed(action, ids);
                }
            }

            @Override
            public void onFail(String msg) {
                if(listener != null){
                    listener.onSendVoiceCodeFailed(msg);
                }
            }

            @Override
            public void onTokenOverdue() {
                if(listener != null){
                    listener.onTokenOverdue();
                }
            }
        });
    }

    public interface onResetPasswordListener extends IBaseListener{
        void onResetPasswordSucceed(String mobile, Map result);
        void onResetPasswordFailed(String msg);
    }

    /**
     * Sends a PUT to "users/password" with the logged-in user's id from UserManager under
     * "employeeId", plus the mobile, new password and code from userInfo. A null user id is put
     * into the map unchanged. On success the listener gets userInfo's mobile and the reply map.
     */
    public void resetPassword(final UserInfo userInfo, final onResetPasswordListener listener){
        Map<String, Object> data = new HashMap<>();
        data.put("employeeId", UserManager.instance().getUserId());
        data.put("mobile", userInfo.getMobile());
        data.put("password", userInfo.getPsw());
        data.put("code", userInfo.getVerifyCode());
        data.put("embed", "home");
        Api.call("PUT", "users/password", null, data, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map ids = (Map)ret;
                if(listener != null){
                    listener.onResetPasswordSucceed(userInfo.getMobile(), ids);
                }
            }

            @Override
            public void onFail(String msg) {
                if(listener != null){
                    listener.onResetPasswordFailed(msg);
                }
            }

            @Override
            public void onTokenOverdue() {
                if(listener != null){
                    listener.onTokenOverdue();
                }
            }
        });
    }

}
