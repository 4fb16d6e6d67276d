/*
 * Shows one form that either adds a staff member, edits an existing member's name and mobile
 * number, or changes that member's password, and picks the mode from its arguments. newInstance
 * stores the staff and the password flag, onCreate reads them into mStaff and mChangePsw, and
 * initView hides the rows the mode does not use and fills the form. On submit the form is checked
 * for that mode, the keyboard is hidden and a StaffDetailPresenter request is sent. The presenter
 * answers through the IStaffDetailView callbacks, which show a message and, on success, leave the
 * screen.
 */
package sh.diqi.store.fragment.delivery.staff;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.presenter.impl.StaffDetailPresenter;
import sh.diqi.core.ui.view.IStaffDetailView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;

public class StaffDetailFragment extends BaseFragment implements IStaffDetailView {
    private static final String ARG_STAFF = "arg_staff";
    private static final String ARG_CHANGE_PSW = "arg_change_psw";
    @InjectView(R.id.account_container)
    View mAccountContainer;
    @InjectView(R.id.edit_account)
    EditText mAccount;
    @InjectView(R.id.type_container)
    View mStaffTypeContainer;
    @InjectView(R.id.tv_type)
    TextView mTvType;
    @InjectView(R.id.mobile_container)
    View mMobileContainer;
    @InjectView(R.id.edit_mobile)
    EditText mMobile;
    @InjectView(R.id.password_container)
    View mPasswordContainer;
    @InjectView(R.id.edit_password)
    EditText mPassword;
    private StaffDetailPresenter mStaffDetailPresenter;
    private Staff mStaff;
    private boolean mChangePsw;
    /**
     * Type sent for a new staff member; it starts as TYPE_STAFF so the label shows a type before
     * the dialog is ever used.
     */
    private int mType = Staff.TYPE_STAFF;

    /**
     * The position picked, not its text, sets mType: 0 gives TYPE_STAFF, 1 gives TYPE_MANAGER, and
     * any other position keeps the previous type. refreshType then redraws the label.
     */
    @OnClick(R.id.type_container)
    void onTypeContainerClicked(){
        new MaterialDialog.Builder(getContext()).title("请选择员工类型").titleGravity(GravityEnum.CENTER)
                .items(R.array.staff_type).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                switch (position){
                    case 0:
                        mType = Staff.TYPE_STAFF;
                        break;
                    case 1:
                        mType = Staff.TYPE_MANAGER;
                        break;
                }
                refreshType();
            }
        }).negativeText("取消").show();
    }

    /**
     * A value that is neither TYPE_STAFF nor TYPE_MANAGER leaves the label as it was.
     */
    private void refreshType(){
        switch (mType){
            case Staff.TYPE_STAFF:
                mTvType.setText("配送员");
                break;
            case Staff.TYPE_MANAGER:
                mTvType.setText("店长");
                break;
        }

    }

    /**
     * Checked shows the password as plain text and unchecked masks it again. An EditText's text is
     * an Editable and so a Spannable, which allows the cursor to be put back at the end of the
     * text after the change.
     */
    @OnCheckedChanged(R.id.check_visible)
    public void onChecked(boolean isCheck) {
        if (isCheck){
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mPassword.postInvalidate();
        CharSequence charSequence = mPassword.getText();
        if (charSequence != null){
            Spannable spanText = (Spannable)charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * The checks depend on the mode. Adding needs a non-blank name, a mobile number that CheckUtil
     * accepts and a non-empty password. Changing the password needs only a non-empty password, and
     * editing needs the name and mobile number but not the password. The first failed check shows
     * a toast and returns before anything is sent; for example, editing with a name of three
     * spaces fails because its trimmed length is 0.
     */
    @OnClick(R.id.tv_submit)
    void onSubmitClicked() {
        if (mStaff == null){
            if (TextUtils.isEmpty(mAccount.getText()) || TextUtils.getTrimmedLength(mAccount.getText()) == 0) {
                Toast.makeText(getActivity(), "请填写姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!CheckUtil.isValidMobile(getActivity(), mMobile.getText().toString())) {
                Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mPassword.getText())){
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            if (mChangePsw){
                if (TextUtils.isEmpty(mPassword.getText())){
                    Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                if (TextUtils.isEmpty(mAccount.getText()) || TextUtils.getTrimmedLength(mAccount.getText()) == 0) {
                    Toast.makeText(getActivity(), "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CheckUtil.isValidMobile(getActivity(), mMobile.getText().toString())) {
                    Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The input service, the focused view and its window token are each checked for null,
        // since with nothing focused there is no window to hide the keyboard from.
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Only the add path sends mType; both edit modes hide the type row and send their values
        // together with the existing mStaff.
        if (mStaff == null){
            Staff staff = new Staff();
            staff.setName(mAccount.getText().toString());
            staff.setMobile(mMobile.getText().toString());
            staff.setPsw(mPassword.getText().toString());
            staff.setType(mType);
            crateStaff(staff);
        }else {
            if (mChangePsw){
                changePsw(mPassword.getText().toString());
            }else {
                updateStaff(mAccount.getText().toString(), mMobile.getText().toString());
            }
        }

    }

    private void updateStaff(String name, String mobile) {
        mStaffDetailPresenter.updateStaff(name, mobile, mStaff);
    }

    private void changePsw(String password) {
        mStaffDetailPresenter.changePsw(mStaff, password);
    }

    /**
     * With a null staff no arguments are set at all, so changePsw is dropped and the fragment
     * opens in add mode with mChangePsw left false.
     */
    public static StaffDetailFragment newInstance(Staff staff, boolean changePsw) {
        StaffDetailFragment fragment = new StaffDetailFragment();
        if (staff != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_STAFF, staff);
            args.putBoolean(ARG_CHANGE_PSW, changePsw);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * This runs before initView, which reads mStaff and mChangePsw to lay out the form; with no
     * arguments both keep their defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStaff = (Staff) getArguments().getSerializable(ARG_STAFF);
            mChangePsw = getArguments().getBoolean(ARG_CHANGE_PSW);
        }
    }

    private void crateStaff(Staff staff) {
        mStaffDetailPresenter.createStaff(staff);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_staff_detail;
    }

    /**
     * The presenter is created here, before any button can be pressed, because every submit path
     * calls it. For an existing member the type row is hidden; password mode also hides the name
     * and mobile rows, while edit mode hides the password row and prefills the name and mobile
     * number. Add mode shows every row and sets the type label from the default mType.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mStaffDetailPresenter = new StaffDetailPresenter(this);
        if (mStaff != null) {
            mStaffTypeContainer.setVisibility(View.GONE);
            if (mChangePsw){
                mNavTitle.setText("修改 " + mStaff.getName() + " 的密码");
                mAccountContainer.setVisibility(View.GONE);
                mMobileContainer.setVisibility(View.GONE);
            }else {
                mNavTitle.setText("编辑 " + mStaff.getName() + " 信息");
                mPasswordContainer.setVisibility(View.GONE);
                mAccount.setText(mStaff.getName());
                mMobile.setText(mStaff.getMobile());
            }
        } else {
            mNavTitle.setText("添加员工");
            refreshType();
        }

    }

    /**
     * The presenter may answer after the fragment has lost its activity or been hidden, so each
     * callback returns early then and touches no views; on success the fragment is popped.
     */
    @Override
    public void onChangePswSuccess() {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
        popFragment();
    }

    /**
     * On failure the form stays open with what was typed, so it can be corrected and submitted
     * again.
     */
    @Override
    public void onChangePswFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateStaffSuccess() {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
        popFragment();
    }

    @Override
    public void onUpdateStaffFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreateStaffSuccess() {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
        popFragment();
    }

    @Override
    public void onCreateStaffFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


}
