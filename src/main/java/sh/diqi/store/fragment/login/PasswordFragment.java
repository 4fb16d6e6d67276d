/*
 * Screen for entering a password for a given mobile number, used for registration or for a
 * password change. newInstance stores the number and an optional verification code in the
 * arguments, and onCreate reads both. initView shows the number and chooses the title and button
 * label by whether a code is present. The visibility toggle and the empty-password check work on
 * the password field, and the back button pops this fragment.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;

public class PasswordFragment extends BaseFragment {
    /**
     * Argument key for the code. The number uses the literal "mobile_number", the same key the
     * other login fragments use.
     */
    private static final String ARG_CODE = "verify_code";
    @InjectView(R.id.nav_title)
    TextView mNavTitle;
    @InjectView(R.id.account_mobile)
    TextView mAccountMobile;
    @InjectView(R.id.account_password)
    EditText mAccountPassword;
    @InjectView(R.id.confirm_content)
    TextView mConfirmContent;
    private String mMobile;
    private String mCode;
    private OnLoginListener mListener;

    @OnClick(R.id.nav_back_button)
    void onBackButtonClicked() {
        // Leaves this screen through the base class's fragment pop.
        popFragment();
    }

    @OnCheckedChanged(R.id.check_visible)
    public void onChecked(boolean isChecked) {
        if (isChecked) {
            mAccountPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mAccountPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mAccountPassword.postInvalidate();
        CharSequence text = mAccountPassword.getText();
        if (text != null) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    @OnClick(R.id.button_confirm)
    public void confirm() {
        // An empty password shows a toast, and nothing else happens here.
        if (TextUtils.isEmpty(mAccountPassword.getText())) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    public static PasswordFragment newInstance(String mobile, String code) {
        PasswordFragment fragment = new PasswordFragment();
        Bundle args = new Bundle();
        // Either value may be null, and initView handles a missing one.
        args.putString("mobile_number", mobile);
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMobile = getArguments().getString("mobile_number");
            mCode = getArguments().getString(ARG_CODE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (!TextUtils.isEmpty(mMobile)) {
            // The prefixed label is set only for a non-empty number.
            mAccountMobile.setText("当前账号：" + mMobile);
        }
        // A null or empty code selects the registration labels, and any other code selects the
        // password-change labels. For example, newInstance("x", null) shows "注册" in both the title
        // and the button.
        if (TextUtils.isEmpty(mCode)) {
            mConfirmContent.setText("注册");
            mNavTitle.setText("注册");
        } else {
            mConfirmContent.setText("修改密码");
            mNavTitle.setText("修改密码");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws with the activity named when the host does not implement OnLoginListener.
            mListener = (OnLoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so no reference to the detached activity remains.
        mListener = null;
    }
}
