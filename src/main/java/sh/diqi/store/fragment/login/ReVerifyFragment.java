/*
 * Mobile verification screen: prefills the number from the "mobile_number" argument and checks the
 * entered code on the next button. A CountDownTimer drives the request button's cooldown.
 * startCountDown disables the button and shows the seconds left. onFinish or enableRequestCode
 * turns it back on as a retry. onDetach cancels any running timer and drops the listener, so no
 * tick touches a detached view. The host must implement OnLoginListener, enforced in onAttach.
 */
package sh.diqi.store.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;
import sh.diqi.store.widget.HistoryEditText;

public class ReVerifyFragment extends BaseFragment {
    /**
     * Cooldown length in seconds, so the timer runs for 60 × 1000 = 60000 ms with a tick every
     * 1000 ms.
     */
    private static final int COUNT_DOWN = 60;
    @InjectView(R.id.nav_title)
    TextView mNavTitle;
    @InjectView(R.id.verify_mobile)
    HistoryEditText mVerifyMobile;
    @InjectView(R.id.verify_code)
    EditText mVerifyCode;
    @InjectView(R.id.button_verify)
    Button mRequestCode;
    @InjectView(R.id.content_next)
    TextView mContentNext;
    private String mMobile;
    private OnLoginListener mListener;
    /**
     * Non-null only while a countdown runs. Every cancel also sets it back to null.
     */
    private CountDownTimer mCountDownTimer;
    private ProgressDialog mProgressDialog;

    @OnClick(R.id.button_verify)
    public void request() {
    }

    @OnClick(R.id.button_next)
    public void verify() {
        // Checks run in order: a valid number, then a non-empty code, then a digits-only code.
        // Each failure ends with its own toast.
        if (CheckUtil.isValidMobile(getActivity(), mVerifyMobile.getText())) {
            if (TextUtils.isEmpty(mVerifyCode.getText())) {
                Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The code is trimmed before the digit check, so " 1234 " passes and "12a4" shows
                // the format toast. An all-space code is not empty, trims to "", and isDigitsOnly
                // accepts "", so it gets no toast.
                if (!TextUtils.isDigitsOnly(mVerifyCode.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "验证码格式有误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static ReVerifyFragment newInstance(String mobile) {
        ReVerifyFragment fragment = new ReVerifyFragment();
        Bundle args = new Bundle();
        args.putString("mobile_number", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMobile = getArguments().getString("mobile_number");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (!TextUtils.isEmpty(mMobile)) {
            mVerifyMobile.setText(mMobile);
        }
        mContentNext.setText("验证手机号");
        mNavTitle.setText("验证手机号");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The timer is cancelled so no tick or finish callback runs after detach.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void startCountDown() {
        // Does nothing when the button is not bound. Otherwise the button stays disabled until
        // onFinish.
        if (mRequestCode != null) {
            mRequestCode.setEnabled(false);
            mCountDownTimer = new CountDownTimer(COUNT_DOWN * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mRequestCode != null) {
                        // Whole seconds by integer division, for example 59990 ms gives "剩余59秒".
                        mRequestCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    // Re-enables the button with the retry label once the full 60 s has passed.
                    if (mRequestCode != null) {
                        mRequestCode.setEnabled(true);
                        mRequestCode.setText("重新获取");
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    private void enableRequestCode() {
        // The running countdown is cancelled first, so a later tick cannot overwrite the retry
        // label set below.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mRequestCode != null) {
            mRequestCode.setEnabled(true);
            mRequestCode.setText("重新获取");
        }
    }
}
