/*
 * Runs the phone verification flow used for registration and password reset: sending SMS or voice
 * codes, submitting a registration or a reset, and loading the province list. Every request shows
 * a loading indicator with a message, and every callback hides it first. A successful register or
 * reset writes the mobile number and the returned user data into UserManager. A code sent for the
 * reset action stores the returned employeeId as the user id. The province list is sorted by
 * pinyin and paired with a list of distinct initial letters.
 */
package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.user.UserInfo;
import sh.diqi.core.model.impl.VerifyFragmentModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IVerifyFragmentView;
import sh.diqi.core.util.ParseUtil;

public class VerifyFragmentPresenter extends BasePresenter implements VerifyFragmentModel.onGetProvinceListener,
        VerifyFragmentModel.onRegisterListener, VerifyFragmentModel.onResetPasswordListener, 
        VerifyFragmentModel.onSendCodeListener, VerifyFragmentModel.onSendVoiceCodeListener {
    /**
     * Action values compared against in the send-code callbacks; only ACTION_RESET triggers
     * storing the user id.
     */
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_RESET = "reset";
    private IVerifyFragmentView view;
    private VerifyFragmentModel model;

    public VerifyFragmentPresenter(IVerifyFragmentView view) {
        super(view);
        this.view = view;
        model = new VerifyFragmentModel();
    }

    /**
     * 发送验证码
     * @param message 提示信息
     * @param mobile 手机号码
     * @param module 模块
     * @param action 操作
     */
    public void sendCode(String message, String mobile, String module, String action) {
        view.showLoading(message);
        // The module and action are passed to the model unchanged. The action that the model
        // reports in onSendCodeSucceed decides whether the user id is stored.
        model.sendCode(mobile, module, action, this);
    }

    /**
     * 重置密码
     * @param msg 提示信息
     * @param userInfo  用户信息
     */
    public void resetPassword(String msg, UserInfo userInfo) {
        view.showLoading(msg);
        model.resetPassword(userInfo, this);
    }

    /**
     * 注册
     * @param msg 提示信息
     * @param userInfo 用户信息
     */
    public void register(String msg, UserInfo userInfo) {
        view.showLoading(msg);
        model.register(userInfo, this);
    }

    /**
     * 语音验证码
     * @param message 提示信息
     * @param mobile 手机号码
     * @param module 模块
     * @param action 操作
     */
    public void sendVoiceCode(String message, String mobile, String module, String action) {
        view.showLoading(message);
        // Voice codes go through the model's setVoiceCode and report back through the
        // onSendVoiceCode callbacks.
        model.setVoiceCode(mobile, module, action, this);
    }

    /**
     * 获取省份列表
     */
    public void getProvince() {
        view.showLoading("");
        model.getProvince(this);
    }

    /**
     * 注册成功
     * @param mobile  手机号码
     * @param updated 用户信息
     */
    @Override
    public void onRegisterSucceed(String mobile, Map updated) {
        view.hideLoading();

        // The mobile is stored before the returned user fields are applied; the reset path applies
        // them in the opposite order.
        UserManager.instance().updateMobile(mobile);
        UserManager.instance().update(updated);
        view.onRegisterSucceed();
    }

    /**
     * 注册失败
     * @param msg 失败信息
     */
    @Override
    public void onRegisterFailed(String msg) {
        view.hideLoading();
        view.onRegisterFailed(msg);
    }

    /**
     * 重置密码成功
     * @param mobile 手机号码
     * @param updated 用户信息
     **/
    @Override
    public void onResetPasswordSucceed(String mobile, Map updated) {
        view.hideLoading();

        UserManager.instance().update(updated);
        UserManager.instance().updateMobile(mobile);
        view.onResetPasswordSucceed();
    }

    /**
     * 重置密码失败
     * @param msg 失败信息
     */
    @Override
    public void onResetPasswordFailed(String msg) {
        view.hideLoading();
        view.onResetPasswordFailed(msg);
    }

    /**
     * 发送验证码成功
     * @param action 操作
     * @param updated 修改项
     */
    @Override
    public void onSendCodeSucceed(String action, Map updated) {
        view.hideLoading();

        // The null check guards the equals call. For any action other than reset, including
        // register, no user id is written.
        if (action != null && action.equals(ACTION_RESET)) {
            String userId = ParseUtil.parseString(updated, "employeeId");
            UserManager.instance().updateUserId(userId);
        }
        view.onSendCodeSucceed();
    }

    /**
     * 发送验证码失败
     * @param msg 失败信息
     */
    @Override
    public void onSendCodeFailed(String msg) {
        view.hideLoading();
        view.onSendCodeFailed(msg);
    }

    /**
     * 发送语音验证码成功
     * @param action 操作
     * @param updated 修改项
     */
    @Override
    public void onSendVoiceCodeSucceed(String action, Map updated) {
        view.hideLoading();

        // Same rule as onSendCodeSucceed: only the reset action stores the employeeId.
        if (action != null && action.equals(ACTION_RESET)) {
            String userId = ParseUtil.parseString(updated, "employeeId");
            UserManager.instance().updateUserId(userId);
        }

        view.onSendVoiceCodeSucceed();
    }

    /**
     * 发送语音验证码失败
     * @param msg 失败信息
     */
    @Override
    public void onSendVoiceCodeFailed(String msg) {
        view.hideLoading();
        view.onSendVoiceCodeFailed(msg);
    }

    /**
     * 获取省份列表成功
     * @param list 省份列表
     */
    @Override
    public void onGetProvinceSuccess(List<Map> list) {
        view.hideLoading();

        // When the list is null, only the indicator is hidden and the view gets no callback.
        if (list != null) {
            // The cast requires City.parse to return an ArrayList; any other List type throws
            // ClassCastException.
            ArrayList<City> cities = (ArrayList<City>) City.parse(list);
            Collections.sort(cities, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    City c1 = (City) o1;
                    City c2 = (City) o2;
                    // The initial-letter pass below removes only adjacent repeats, so it depends
                    // on this order to group equal first letters together.
                    return c1.getPinyin().compareTo(c2.getPinyin());
                }
            });
            ArrayList<String> initial = new ArrayList<>();
            // ch starts at char 0, so the first city's letter is added.
            char ch = 0;
            for (City city : cities) {
                // getFirstLetter must return a non-empty string, or charAt(0) throws.
                char f = city.getFirstLetter().charAt(0);
                // Example: first letters A, A, B, C, C give initial [A, B, C]. A letter that
                // reappears after a different one would be listed again.
                if (f != ch) {
                    initial.add(String.valueOf(f));
                }
                ch = f;
            }
            view.onGetProvinceSuccess(initial, cities);
        }
    }

    /**
     * 获取省份列表失败
     * @param msg 错误信息
     */
    @Override
    public void onGetProvinceFail(String msg) {
        view.hideLoading();
        view.onGetProvinceFail(msg);
    }
}
