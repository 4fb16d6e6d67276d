/*
 * Callbacks for sending a code or a voice code, loading provinces as names plus City objects,
 * resetting a password and registering. Each has a success method and a failure method, and each
 * failure carries a message.
 */
package sh.diqi.core.ui.view;

import java.util.ArrayList;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.ui.base.IBaseView;

public interface IVerifyFragmentView extends IBaseView {

    void onSendCodeSucceed();

    void onSendCodeFailed(String message);

    void onSendVoiceCodeSucceed();

    void onSendVoiceCodeFailed(String message);

    void onGetProvinceSuccess(ArrayList<String> provinceNames, ArrayList<City> provinceList);

    void onGetProvinceFail(String message);

    void onResetPasswordSucceed();

    void onResetPasswordFailed(String message);

    void onRegisterSucceed();

    void onRegisterFailed(String message);
}
