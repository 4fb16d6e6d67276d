/*
 * A registration and password-reset screen. The user enters a mobile number, requests an SMS or
 * voice code, and types the code and a password; registration also needs a city, shop name,
 * contact name and address. The registered argument, read in onCreate, picks the mode sent with
 * code requests and the branch nextStep takes, and initView hides the registration-only rows when
 * it is true. Button handlers validate input and call VerifyFragmentPresenter, which answers
 * through the IVerifyFragmentView callbacks below; these show toasts, start the resend countdown,
 * re-enable the next button and report success to the host's OnLoginListener. The location display
 * is refreshed on onStart and on every EventBus LocationEvent received between onCreate and
 * onDestroy.
 */
package sh.diqi.store.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.andexert.library.RippleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.user.UserInfo;
import sh.diqi.core.presenter.impl.VerifyFragmentPresenter;
import sh.diqi.core.ui.view.IVerifyFragmentView;
import sh.diqi.store.R;
import sh.diqi.store.activity.LocationActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;
import sh.diqi.store.widget.HistoryEditText;

public class VerifyFragment extends BaseFragment implements IVerifyFragmentView {

    /**
     * Argument key for the flag that selects reset mode. The mobile number uses the literal key
     * "mobile_number" in both newInstance and onCreate.
     */
    private static final String ARG_REGISTERED = "mobile_registered";

    /**
     * Resend lockout in seconds. startCountDown multiplies it by 1000, giving a 60,000 ms timer
     * that ticks every 1,000 ms.
     */
    private static final int COUNT_DOWN = 60;

    @InjectView(R.id.location_container)
    FrameLayout mLocationContainer;

    @InjectView(R.id.shop_container)
    LinearLayout mShopContainer;

    @InjectView(R.id.contact_name_container)
    LinearLayout mContactNameContainer;

    @InjectView(R.id.address_container)
    LinearLayout mAddressContainer;

    @OnClick(R.id.city_name)
    public void onCityNameClicked() {
        // Province loading is refused only while the location state is 0. In any other state the
        // presenter fetches provinces, and onGetProvinceSuccess then opens LocationActivity with
        // them.
        if (LocationManager.instance().getLocationState() == 0) {
            Toast.makeText(getActivity(), "正在定位,请稍后", Toast.LENGTH_SHORT).show();
        } else {
            mVerifyPresenter.getProvince();
        }
    }

    @InjectView(R.id.city_name)
    TextView mCityName;

    @InjectView(R.id.shop_name)
    EditText mShopName;

    @InjectView(R.id.contact_name)
    EditText mContactName;

    @InjectView(R.id.address)
    EditText mAddress;

    @InjectView(R.id.verify_mobile)
    HistoryEditText mVerifyMobile;

    @InjectView(R.id.verify_code)
    EditText mVerifyCode;
    @InjectView(R.id.button_verify)
    Button mRequestCode;
    @InjectView(R.id.account_password)
    EditText mPassword;
    @InjectView(R.id.voice_button)
    TextView mVoice;
    @InjectView(R.id.tv_extra)
    TextView mExtra;

    @InjectView(R.id.ic_location_verify)
    ImageView mIcLocation;

    @InjectView(R.id.button_next)
    RippleView mBtnNext;
    @InjectView(R.id.content_next)
    TextView mBtnNextContent;

    @OnClick(R.id.ic_location_verify)
    public void onIcLocationClicked() {
        // A restart is requested only when CityManager holds no city id and the location state is
        // 2. In every other case the tap does nothing.
        if (CityManager.instance().getCityId() == null
                && LocationManager.instance().getLocationState() == 2)
            LocationManager.instance().start();

    }

    /**
     * Created in initView, so the click handlers depend on the view having been built first.
     */
    private VerifyFragmentPresenter mVerifyPresenter;

    /**
     * Set in onAttach from the host activity and cleared in onDetach. Only the register and reset
     * success callbacks use it.
     */
    private OnLoginListener mListener;

    /**
     * Holds the running resend timer so onDetach can cancel it. startCountDown replaces it each
     * time it runs.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Optional prefill for the mobile field, taken from the arguments.
     */
    private String mMobile;

    /**
     * When true, this screen resets the password of an existing number; when false, it registers a
     * new account.
     */
    private boolean hasRegistered = false;

    @OnClick(R.id.button_verify)
    public void verifyMobile() {
        if (CheckUtil.isValidMobile(getActivity(), mVerifyMobile.getText())) {
            // The mode string follows hasRegistered ("reset" or "register"), and the last argument
            // names the channel, here "sms".
            mVerifyPresenter.sendCode("", mVerifyMobile.getText().toString(), hasRegistered ? "reset" : "register", "sms");
        }
    }

    @OnClick(R.id.button_next)
    public void nextStep() {
        // Checks run in a fixed order and stop at the first failure. The order is: a valid mobile,
        // a code that is present, a code that is digits only after trimming, and a password that
        // is present. Reset mode then submits at once; registration also needs a city plus the
        // shop, contact and address fields.
        if (CheckUtil.isValidMobile(getActivity(), mVerifyMobile.getText())) {
            if (TextUtils.isEmpty(mVerifyCode.getText())) {
                Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isDigitsOnly(mVerifyCode.getText().toString().trim())) {
                Toast.makeText(getActivity(), "验证码格式有误", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mPassword.getText())) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                UserInfo userInfo = new UserInfo();
                userInfo.setMobile(mVerifyMobile.getText().toString());
                userInfo.setPsw(mPassword.getText().toString());
                userInfo.setVerifyCode(mVerifyCode.getText().toString());
                if (hasRegistered) {
                    // Disabled before the request so repeated taps cannot submit twice. Each
                    // register and reset callback re-enables it while the fragment is still
                    // visible.
                    setBtnNextEnabled(false);
                    //重置密码
                    mVerifyPresenter.resetPassword("正在验证", userInfo);
                } else {
                    // A city is accepted either from CityManager or, when none was chosen there,
                    // from the location result in state 1. A CityManager id takes precedence over
                    // the located city.
                    if (CityManager.instance().getCityId() == null
                            && LocationManager.instance().getLocationState() != 1) {
                        Toast.makeText(getActivity(), "请先选择城市", Toast.LENGTH_SHORT).show();
                    } else {
                        String cityId = CityManager.instance().getCityId();
                        userInfo.setCityId(cityId == null ?
                                LocationManager.instance().getCity().getObjectId() : cityId);

                        if (TextUtils.isEmpty(mShopName.getText().toString().trim())) {
                            Toast.makeText(getActivity(), "店铺名称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (!CheckUtil.isValidContactName(getActivity(), mContactName.getText()
                                .toString().trim())) {
                            // Unlike the sibling branches, this one shows no toast itself before
                            // returning.
                            return;
                        } else if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
                            Toast.makeText(getActivity(), "地址不能为空", Toast.LENGTH_SHORT).show();
                        } else if (!CheckUtil.isValidStr(mAddress.getText().toString().trim())) {
                            // The address must pass isValidStr after trimming. The toast says only
                            // digits, letters and Chinese characters are allowed.
                            Toast.makeText(getContext(), "地址只可以为数字、字母、中文字符", Toast.LENGTH_SHORT).show();
                        } else {
                            // These fields are stored trimmed, while the mobile, password and code
                            // above are stored as typed.
                            userInfo.setShopName(mShopName.getText().toString().trim());
                            userInfo.setContactName(mContactName.getText().toString().trim());
                            userInfo.setAddress(mAddress.getText().toString().trim());
                            //注册
                            setBtnNextEnabled(false);
                            mVerifyPresenter.register("正在验证", userInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * The ripple view and the text inside it are always toggled together.
     */
    private void setBtnNextEnabled(boolean enabled) {
        mBtnNext.setEnabled(enabled);
        mBtnNextContent.setEnabled(enabled);
    }

    @OnCheckedChanged(R.id.check_visible)
    public void onChecked(boolean checked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (checked) {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mPassword.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = mPassword.getText();
        if (charSequence != null) {
            // The cast relies on an EditText's text being Editable, which extends Spannable.
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @OnClick(R.id.voice_button)
    public void onVoice() {
        if (CheckUtil.isValidMobile(getActivity(), mVerifyMobile.getText())) {
            // Uses the same checks and mode as verifyMobile but makes the voice-code request. Its
            // success also starts the shared countdown.
            mVerifyPresenter.sendVoiceCode("", mVerifyMobile.getText().toString(), hasRegistered ? "reset" : "register", "voice");
        }
    }

    /**
     * Values go through the arguments Bundle rather than a constructor, so they survive when the
     * system re-creates the fragment.
     */
    public static VerifyFragment newInstance(String mobile, boolean registered) {
        VerifyFragment f = new VerifyFragment();
        Bundle args = new Bundle();
        args.putString("mobile_number", mobile);
        args.putBoolean(ARG_REGISTERED, registered);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fragment stays in registration mode with an empty mobile field.
        if (getArguments() != null) {
            mMobile = getArguments().getString("mobile_number");
            hasRegistered = getArguments().getBoolean(ARG_REGISTERED, false);
        }
        // Registering here and unregistering in onDestroy keeps onEvent active across view
        // re-creation. onEvent checks mCityName because events can arrive while no view is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The presenter receives this fragment as its view and reports results through the
        // callbacks below.
        mVerifyPresenter = new VerifyFragmentPresenter(this);
        if (!TextUtils.isEmpty(mMobile)) {
            mVerifyMobile.setText(mMobile);
        }
        // setFlags replaces all paint flags with the underline flag alone.
        mVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRequestCode.setText("发送短信验证码");
        mVoice.setText("若短信收不到，点击此处获取语音验证码进行验证");
        mExtra.setText("稍后您将收到语音来电，请记录电话提示的验证码");

        // Reset mode hides every registration-only row, including the city selector. nextStep's
        // reset branch reads none of those fields.
        if (hasRegistered) {
            mNavTitle.setText("重置密码");
            mShopContainer.setVisibility(View.GONE);
            mContactNameContainer.setVisibility(View.GONE);
            mAddressContainer.setVisibility(View.GONE);
            mLocationContainer.setVisibility(View.GONE);
        } else {
            mNavTitle.setText("注册");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on each start picks up a city changed in LocationActivity, which is opened
        // with startActivity and returns no result.
        refreshLocation();
    }

    /**
     * Chooses the city label and icon by priority. A CityManager city comes first, then the
     * located city in state 1, then a spinning loading icon in state 0, and otherwise the location
     * manager's message with a refresh icon. Every case except loading clears the spin.
     */
    private void refreshLocation() {
        if (CityManager.instance().getCityName() != null) {
            mCityName.setText(CityManager.instance().getCityName() + "【可手动选择城市】");
            mIcLocation.setImageResource(R.drawable.account_address);
            mIcLocation.clearAnimation();
        } else if (LocationManager.instance().getLocationState() == 1) {
            mCityName.setText(LocationManager.instance().getCity().getName() + "【可手动选择城市】");
            mIcLocation.setImageResource(R.drawable.account_address);
            mIcLocation.clearAnimation();
        } else if (LocationManager.instance().getLocationState() == 0) {
            mCityName.setText("正在定位...");
            mIcLocation.setImageResource(R.drawable.location_loading);
            // Skips creating a new animation when one is already attached, so repeated refreshes
            // in state 0 keep a single spin running. One turn takes 500 ms around the icon's
            // centre and repeats without end.
            if (mIcLocation.getAnimation() == null) {
                RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(RotateAnimation.INFINITE);
                mIcLocation.startAnimation(animation);
            }
        } else {
            mCityName.setText(LocationManager.instance().getMessage() + "【可手动选择城市】");
            mIcLocation.setImageResource(R.drawable.location_refresh1);
            mIcLocation.clearAnimation();
        }
    }

    /**
     * EventBus calls this for each LocationEvent. mCityName is null before binding and after
     * reset.
     */
    public void onEvent(Events.LocationEvent e) {
        if (mCityName != null) {
            refreshLocation();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnLoginListener fails here at attach time with a
            // clearer message, not later on the first success callback.
            mListener = (OnLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling stops ticks from arriving after the fragment has left its activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void startCountDown() {
        // Without a bound button there is nothing to show the countdown on, so no timer starts.
        if (mRequestCode != null) {
            // Both the SMS and the voice requests stay locked until the timer finishes.
            mRequestCode.setEnabled(false);
            mVoice.setEnabled(false);
            mCountDownTimer = new CountDownTimer(COUNT_DOWN * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mRequestCode != null) {
                        // Integer division drops the fraction: 59,400 ms left shows 59 seconds.
                        mRequestCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    if (mRequestCode != null) {
                        mRequestCode.setEnabled(true);
                        mVoice.setEnabled(true);
                        // Both buttons unlock again, and the SMS button reads "重新获取" (get again).
                        mRequestCode.setText("重新获取");
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    private void enableRequestCode() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mRequestCode != null) {
            mRequestCode.setEnabled(true);
            mRequestCode.setText("重新获取");
        }
    }

    @Override
    public void onSendCodeSucceed() {
        // Each callback acts only while the fragment has an activity and is visible, since the
        // response can arrive after the user has left the screen. Otherwise the result is dropped
        // with no feedback.
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
            startCountDown();
        }
    }

    @Override
    public void onSendCodeFailed(String error) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegisterSucceed() {
        if (getActivity() != null && isVisible()) {
            setBtnNextEnabled(true);
            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
            // The host activity decides what follows a successful registration.
            mListener.onLoginSuccessful();
        }
    }

    @Override
    public void onRegisterFailed(String error) {
        if (getActivity() != null && isVisible()) {
            setBtnNextEnabled(true);
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResetPasswordSucceed() {
        if (getActivity() != null && isVisible()) {
            setBtnNextEnabled(true);
            Toast.makeText(getActivity(), "重置密码成功", Toast.LENGTH_SHORT).show();
            mListener.onLoginSuccessful();
        }
    }

    @Override
    public void onResetPasswordFailed(String error) {
        if (getActivity() != null && isVisible()) {
            setBtnNextEnabled(true);
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSendVoiceCodeSucceed() {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), "语音验证码已发送", Toast.LENGTH_SHORT).show();
            startCountDown();
        }
    }

    @Override
    public void onSendVoiceCodeFailed(String error) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetProvinceSuccess(ArrayList<String> chars, ArrayList<City> provinces) {
        if (getActivity() != null && isVisible()) {
            // Opens the city picker with the province list and its index characters. On the next
            // onStart, refreshLocation reads CityManager again and shows any change.
            Intent intent = new Intent(getContext(), LocationActivity.class);
            intent.putExtra(LocationActivity.ARG_CITIES, provinces);
            intent.putExtra(LocationActivity.ARG_CHARS, chars);
            startActivity(intent);
        }
    }

    @Override
    public void onGetProvinceFail(String error) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
