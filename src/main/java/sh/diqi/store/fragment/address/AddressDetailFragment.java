/*
 * Edits an existing delivery address, or creates a new one when no Address arrives in the
 * arguments. onCreate reads that argument and builds the presenter, and initView fills the form
 * from it. Tapping the building row asks the presenter for dorm and building lists, and its
 * success callback opens a two-level picker that writes mDorm and mBuilding. The save handler
 * validates the form and hands the values to the presenter, whose success callback pops the back
 * stack. Presenter callbacks are ignored once the fragment is no longer visible.
 */
package sh.diqi.store.fragment.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.presenter.impl.AddressDetailPresenter;
import sh.diqi.core.ui.view.IAddressDetailView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;

public class AddressDetailFragment extends BaseFragment implements IAddressDetailView {

    public static final String ARG_ADDRESS = "arg_address";
    @InjectView(R.id.name)
    EditText mName;
    @InjectView(R.id.mobile)
    EditText mMobile;
    @InjectView(R.id.campus)
    TextView mCampus;
    @InjectView(R.id.building)
    TextView mArea;
    OptionsPopupWindow mOptionsPicker;
    @InjectView(R.id.address)
    TextView mDetail;
    @InjectView(R.id.nav_right_text_button)
    TextView mSaveButton;

    /**
     * Null when creating a new address; otherwise it also supplies the unmasked mobile number on
     * save.
     */
    Address mAddress;
    /**
     * Dorm and building chosen for the address. They are set from the existing address in initView
     * or from the picker, and both must be non-empty for save to proceed.
     */
    String mDorm;
    String mBuilding;
    @InjectView(R.id.nav_title)
    TextView mTitle;

    private AddressDetailPresenter mAddressPresenter;

    public static AddressDetailFragment newInstance(Address address) {
        AddressDetailFragment fragment = new AddressDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_detail;
    }

    @OnClick(R.id.building)
    void onAreaClicked() {
        mAddressPresenter.getBuilding("");
    }

    @OnClick(R.id.nav_back_button)
    void onBackButtonClicked() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.nav_right_text_button)
    void onSaveButtonClicked() {
        String name = mName.getEditableText().toString();
        String mobile = mMobile.getEditableText().toString();
        // A mobile containing '*' is the masked value shown for an existing address, so the stored
        // original number is submitted instead. For a new address this yields null, which then
        // goes to the mobile check.
        if (mobile.contains("*")) {
            mobile = mAddress == null? null: mAddress.getOriginMobile();
        }
        String address = mDetail.getEditableText().toString();
        // Checks run in order and only the first failure is reported: name, mobile, dorm and
        // building, then the detail text.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请填写收货人名称", Toast.LENGTH_SHORT).show();
        } else if (!CheckUtil.isValidMobile(null, mobile)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mDorm) || TextUtils.isEmpty(mBuilding)) {
            Toast.makeText(getActivity(), "请选择宿舍", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(getActivity(), "请填写详细地址", Toast.LENGTH_SHORT).show();
        } else {
            mAddressPresenter.submitAddress("", mAddress, name, mobile, mDorm, mBuilding, address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAddress = (Address)getArguments().getSerializable(ARG_ADDRESS);
        }
        mAddressPresenter = new AddressDetailPresenter(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSaveButton.setText("保存");
        mSaveButton.setVisibility(View.VISIBLE);
        // Clears the mobile field on focus, so a masked number is replaced by a fresh entry rather
        // than edited.
        mMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMobile.setText("");
                }
            }
        });
        if (mAddress != null) {
            mTitle.setText("编辑收货地址");
            mName.setText(mAddress.getName());
            mMobile.setText(mAddress.getMobile());
            mCampus.setText(mAddress.getCampus());
            // Shown as dorm and building separated by a space, matching the text the picker
            // writes.
            mArea.setText(mAddress.getDorm() + " " + mAddress.getBuilding());
            mDetail.setText(mAddress.getAddress());
            mDorm = mAddress.getDorm();
            mBuilding = mAddress.getBuilding();
        } else {
            mCampus.setText(CampusManager.instance().getCampusName());
            mTitle.setText("新增收货地址");
        }
    }

    /**
     * Shows a picker whose second column depends on the first: buildingList.get(i) holds the
     * buildings of dormList.get(i).
     */
    private void showPicker(final ArrayList<String> dormList, final ArrayList<ArrayList<String>> buildingList) {
        mOptionsPicker = new OptionsPopupWindow(getActivity());
        mOptionsPicker.setPicker(dormList, buildingList, true);
        mOptionsPicker.setSelectOptions(0, 0);
        mOptionsPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Selections made after the fragment is hidden are dropped. For options1 = 1 and
                // option2 = 2, the dorm is dormList.get(1) and the building is
                // buildingList.get(1).get(2); only the first two indices are read.
                if (isVisible()) {
                    mDorm = dormList.get(options1);
                    mBuilding = buildingList.get(options1).get(option2);
                    mArea.setText(mDorm + " " + mBuilding);
                }
            }
        });
        mOptionsPicker.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the popup so it does not stay attached to a window once the fragment stops.
        if (mOptionsPicker != null) {
            mOptionsPicker.dismiss();
        }
    }

    @Override
    public void submitAddressSuccess() {
        // Navigates back only while the fragment is still on screen, so a late response cannot pop
        // some other fragment.
        if (getActivity() != null && isVisible() && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void submitAddressFailed(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message == null? "提交失败": message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getBuildingSuccess(ArrayList<String> dromList, ArrayList<ArrayList<String>> buildingList) {
        if (getActivity() != null && isVisible()) {
            showPicker(dromList, buildingList);
        }
    }

    @Override
    public void getBuildingFailed(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message == null? "加载失败": message, Toast.LENGTH_SHORT).show();
        }
    }
}
