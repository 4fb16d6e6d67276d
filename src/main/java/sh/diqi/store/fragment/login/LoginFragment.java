/*
 * Login screen where the user enters a mobile number and password, can toggle password visibility,
 * and either submits to an ILoginPresenter or hands off to the host activity to register or reset
 * the password. An optional number arrives in the arguments under "mobile_number". onCreate reads
 * it and initView prefills it. login disables the button before calling the presenter, and
 * onLoginSuccess or onLoginFail enables it again and shows a toast. Success also tells the host
 * through OnLoginListener, which onAttach requires the activity to implement.
 */
package sh.diqi.store.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.andexert.library.RippleView;

import sh.diqi.core.presenter.ILoginPresenter;
import sh.diqi.core.presenter.impl.LoginPresenter;
import sh.diqi.core.ui.view.ILoginView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;
import sh.diqi.store.widget.HistoryEditText;
import sh.diqi.store.widget.ProgressHUD;

public class LoginFragment extends BaseFragment implements ILoginView {
    /**
     * Set in onAttach and cleared in onDetach. The click handlers call it without a null check, so
     * they rely on the fragment being attached.
     */
    private OnLoginListener mListener;
    @InjectView(R.id.login_main)
    LinearLayout mLoginMain;
    @InjectView(R.id.login_mobile)
    HistoryEditText mLoginMobile;
    @InjectView(R.id.login_password)
    EditText mLoginPassword;
    @InjectView(R.id.login_button)
    RippleView mLoginButton;

    /**
     * Prefill number from the arguments, null when none was given.
     */
    private String mMobile;
    /**
     * Created in initView with this fragment as the view it reports back to.
     */
    private ILoginPresenter mLoginPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * Swaps how the password is displayed, then moves the caret to the end, because otherwise it
     * can be left elsewhere after the text is redrawn.
     */
    @OnCheckedChanged(R.id.check_visible)
    public void onChecked(boolean isChecked) {
        if (isChecked) {
            mLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mLoginPassword.postInvalidate();
        CharSequence text = mLoginPassword.getText();
        if (text != null) {
            // An EditText's getText returns an Editable, which is Spannable, so the cast holds.
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    @OnClick(R.id.login_button)
    public void login() {
        // The mobile number is checked first and the password second. The request is sent only
        // when both checks pass.
        if (CheckUtil.isValidMobile(getActivity(), mLoginMobile.getText())) {
            if (TextUtils.isEmpty(mLoginPassword.getText())) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // History is saved and the button disabled before the request, so a second tap
                // cannot send a duplicate while one is pending.
                mLoginMobile.updateHistory();
                mLoginButton.setEnabled(false);
                mLoginPresenter.login(mLoginMobile.getText().toString(), mLoginPassword.getText().toString());
            }
        }
    }

    @OnClick(R.id.register_button)
    public void register() {
        // An empty field is passed as null rather than "". The false flag marks registration, and
        // resetPassword passes true for a reset. With an empty field this calls
        // onVerifyClicked(null, false).
        mListener.onVerifyClicked(TextUtils.isEmpty(mLoginMobile.getText()) ? null : mLoginMobile.getText().toString(), false);
    }

    @OnClick(R.id.forget_button)
    public void resetPassword() {
        mListener.onVerifyClicked(TextUtils.isEmpty(mLoginMobile.getText()) ? null : mLoginMobile.getText().toString(), true);
    }

    /**
     * The number is stored under "mobile_number". A null or empty value leaves the field unfilled
     * in initView.
     */
    public static LoginFragment newInstance(String mobileNumber) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("mobile_number", mobileNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for a host that does not implement OnLoginListener, and it is
            // rethrown with a message naming the activity.
            mListener = (OnLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMobile = getArguments().getString("mobile_number");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mLoginPresenter = new LoginPresenter(this);
        // The base class's back button is hidden on this screen, and the title is set here.
        mNavBackButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mMobile)) {
            mLoginMobile.setText(mMobile);
        }
        mNavTitle.setText("登录");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getTitleColor() {
        return 2;
    }

    @Override
    public void onLoginSuccess() {
        // Presenter callbacks can arrive after the fragment has left the screen. This guard skips
        // all UI work then, and the null check covers a view that has already been reset.
        if (getActivity() != null && isVisible()) {
            if (mLoginButton != null) {
                mLoginButton.setEnabled(true);
            }
            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
            mListener.onLoginSuccessful();
        }
    }

    @Override
    public void onLoginFail(String message) {
        // Same guard as on success. The message is shown as given by the presenter.
        if (getActivity() != null && isVisible()) {
            if (mLoginButton != null) {
                mLoginButton.setEnabled(true);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading(String message) {
        if (null != getActivity()) {
            // Any HUD already showing is hidden first, so only one stays in mProgress.
            hideLoading();
            mProgress = ProgressHUD.show(getActivity(), message);
        }
    }
}
